/*
 * Lazily built singleton whose holder class creates the one instance on the first getInstance. The
 * application hooks pass the Application on to ChannelManager and MCHSDKReflection.
 * initApplication reads the config through GetMetaData before the channel is set up, and
 * initChannel is called from both attachBaseContext and initApplication.
 */
package com.meldatec.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.meldatec.baselibrary.constant.SdkVersion;
import com.meldatec.baselibrary.reflection.ChannelManager;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.baselibrary.util.GetMetaData;

/**
 * The application side of the SDK: reads the settings, loads the channel and forwards the
 * application callbacks to it. Also holds the game's activity that every server request uses.
 */
public class AqyApi {

    /**
     * Null until setActivity runs; getActivity returns whatever was last set.
     */
    private Activity mActivity;

    /**
     * Class loading builds INSTANCE once, on first access to the holder, without explicit locking.
     */
    private static class SingletonHolder{private static final AqyApi INSTANCE = new AqyApi();}

    private AqyApi() {}

    public static AqyApi getInstance() {return SingletonHolder.INSTANCE;}

    public String sdkVerision() {
        return SdkVersion.version;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void attachBaseContext(Application application, Context base) {
        ChannelManager.getInstance().initChannel(application);
        MCHSDKReflection.getInstance().attachBaseContext(application, base);
    }

    public void initApplication(Application application) {
        GetMetaData.getInstance().readConfig(application, false);
        ChannelManager.getInstance().initChannel(application);
        MCHSDKReflection.getInstance().initApplication(application);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        MCHSDKReflection.getInstance().onConfigurationChanged(application, newConfig);
    }

    public void onTerminate(Application application) {
        MCHSDKReflection.getInstance().onTerminate(application);
    }
}
