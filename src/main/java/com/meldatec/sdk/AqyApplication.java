/*
 * Application subclass that calls the ChannelApplication superclass first for each lifecycle
 * callback. It then logs the step through MyLog and forwards the same event to the AqyApi
 * singleton.
 */
package com.meldatec.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.meldatec.apiadapter.channel.ChannelApplication;
import com.meldatec.baselibrary.util.MyLog;

public class AqyApplication extends ChannelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.i("AqyApplication", "onCreate");
        // The superclass onCreate has already run when AqyApi receives the application object.
        AqyApi.getInstance().initApplication(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MyLog.i("AqyApplication", "attachBaseContext");
        // Gives AqyApi both the application and the base context it has just been attached with.
        AqyApi.getInstance().attachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.i("AqyApplication", "onConfigurationChanged");
        AqyApi.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MyLog.i("AqyApplication", "onTerminate");
        // Forwards termination to AqyApi only after the superclass handler has returned.
        AqyApi.getInstance().onTerminate(this);
    }
}
