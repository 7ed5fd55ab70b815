package org.hcg.IF;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.cocos2dx.ext.Native;
import org.hcg.stac.empire.publish.IPublishChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The game's main activity. The running instance is kept for the static entry points that the
 * native game calls. Work for the native game runs on one game (GL) thread.
 */
public abstract class IF extends Activity
{
    private static IF instance = null;

    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static IF getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public abstract IPublishChannel getPublishImpl();

    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IF.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void runOnGLThread(Runnable work) {
        glThread.execute(work);
    }

    /**
     * Resets the native game to the given platform UID (empty: no account) and clears its token.
     */
    public void resetGameForChangeAccount(final String uid) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Native.nativeSetPlatformUID(uid);
                Native.nativeSetPlatformToken("", "");
            }
        });
    }
}
