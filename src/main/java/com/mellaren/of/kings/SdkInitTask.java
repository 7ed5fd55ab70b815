package com.mellaren.of.kings;

import android.os.AsyncTask;

import cn.uc.gamesdk.UCGameSdk;

/** Creates the UC SDK instance off the main thread, before COK uses it. */
public class SdkInitTask extends AsyncTask<Object, Void, Void>
{
    @Override
    protected Void doInBackground(Object... params) {
        UCGameSdk.defaultSdk();
        return null;
    }
}
