package org.hcg.IF;

import android.app.Application;
import android.util.Log;

public class UtilApplication extends Application
{
    private static final String TAG = "UtilApplication";

    /** The application (one a process) whose start-up after privacy consent has run. */
    private static Application privacySdkApplication = null;

    /**
     * The start-up that waits for the user's privacy consent. It runs once a process; later calls
     * do nothing.
     */
    public static synchronized void initPrivacySdk(Application application) {
        if (privacySdkApplication == application) {
            return;
        }
        privacySdkApplication = application;
        Log.i(TAG, "initPrivacySdk " + application.getPackageName());
    }
}
