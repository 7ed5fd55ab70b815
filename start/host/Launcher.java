/*
 * Runs the one Robolectric test either from main or as a plain JUnit test. The test points
 * Native's server-URL property at a local GameServer and resolves the package's launcher activity
 * from the package manager. It brings that activity through setup and drains the main looper. It
 * then prints the visible text of the activity's view tree and of every dialog still showing. The
 * server is stopped in finally, even if the launch throws.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import gameserver.GameServer;

import org.cocos2dx.ext.Native;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the Android host's part. Starts the game-server stand-in on a free port of 127.0.0.1,
 * launches the app's launcher activity under Robolectric as the launcher would, and prints what the
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // JUnitCore honours @RunWith, so Robolectric supplies the Android classes even when this
        // is started from main.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the port actually bound.
        GameServer server = new GameServer(0);
        // This is set before the activity starts, because Native's URL getters read the property
        // when called and give an empty string if it is unset.
        System.setProperty(Native.SERVER_URL_PROPERTY, server.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // This is null if the manifest declares no launcher activity, and the next line then
            // throws NullPointerException.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            // Runs the tasks already posted to the main looper, so work posted with Handler.post
            // shows before printing.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("== " + activityClass.getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The isShowing check keeps out dialogs that were shown and later dismissed.
                if (dialog.isShowing()) {
                    System.out.println("== dialog ==");
                    print(dialog.getWindow().getDecorView());
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first, pre-order walk: a view that is not VISIBLE (INVISIBLE or GONE) is skipped with
     * its whole subtree, and a TextView with empty text prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                // Button is a TextView subclass, so buttons are bracketed, for example "[ OK ]",
                // to tell them apart from labels.
                System.out.println(view instanceof Button ? "[ " + text + " ]" : text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
