package com.mellaren.of.kings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dalrolio.chatservice.model.LiveDataBus;

import gameserver.GameServer;

import org.cocos2dx.ext.Native;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Launches COK as the launcher does, against the game-server stand-in on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    protected GameServer server;
    private final List<ActivityController<COK>> launched = new ArrayList<>();

    @Before
    public void resetGame() throws Exception {
        server = new GameServer(0);
        System.setProperty(Native.SERVER_URL_PROPERTY, server.url());
        Native.uid = "";
        Native.platformUID = "";
        Native.platformToken = "";
        Native.privacyAccepted = null;
        Native.gameQuit = false;
        // COK keeps its login state in statics, which outlive one test in the same class loader.
        ReflectionHelpers.setStaticField(COK.class, "mLoginProcess", false);
        ReflectionHelpers.setStaticField(COK.class, "mInitSuccess", false);
        COK.wdjAccount = false;
        LiveDataBus.get().with("onPrivacyAgreed", Boolean.class).setValue(null);
    }

    @After
    public void closeActivities() {
        for (ActivityController<COK> controller : launched) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    protected COK launch(Intent intent) {
        ActivityController<COK> controller = Robolectric.buildActivity(COK.class, intent).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    protected COK launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Launches, agrees to the privacy dialog and lets the SDK's init event arrive. */
    protected COK launchAndAgree() {
        COK activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return activity;
    }

    /** Logs in through the SDK and waits until the verified account reaches the native game. */
    protected void login() {
        Native.platformUID = "";
        Native.platformToken = "";
        COK.doLogin();
        waitFor("the verified login", () -> !Native.nativeGetPlatformUID().isEmpty() && !Native.platformToken.isEmpty());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many messages logged under the tag contain the text. */
    protected static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }
}
