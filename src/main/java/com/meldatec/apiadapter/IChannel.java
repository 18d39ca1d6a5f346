/*
 * Declares the calls a channel adapter receives: Application lifecycle hooks that take the
 * Application, the SDK actions (init, login, logout, exit, pay, role submit, real-name query) that
 * take the game's Activity, and the Activity lifecycle, intent, result, back-key and permission
 * callbacks.
 */
package com.meldatec.apiadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;

/**
 * What a channel adapter (the ChannelSdkProxy that ChannelManager loads) implements.
 */
public interface IChannel {

    void initApplication(Application application);

    void attachBaseContext(Application application);

    /**
     * Overloaded: this form takes the Application, the later one an Activity.
     */
    void onConfigurationChanged(Application application, Configuration newConfig);

    void onTerminate(Application application);

    void init(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    /**
     * pay gets the server's create-order answer together with the game's item info.
     */
    void pay(Activity activity, PayCreateEntity entity, GamePropsInfo propsInfo);

    void submitRoleInfo(Activity activity, RolesInfo rolesInfo);

    void queryRealname(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void handleIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
