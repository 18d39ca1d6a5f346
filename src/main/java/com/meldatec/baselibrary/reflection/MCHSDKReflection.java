/*
 * Forwards the SDK's public calls and the host's Application and Activity lifecycle callbacks to
 * the IChannel held by ChannelManager, so ChannelManager.initChannel has to run before any of them
 * can succeed. Every forward is wrapped in a try/catch that logs the exception and returns false,
 * and returns true when the channel call comes back normally. A missing channel lands in the same
 * catch. init, login, pay and submitRoleInfo first check GetMetaData's test-package flag and, when
 * it is set, answer locally without touching the channel.
 */
package com.meldatec.baselibrary.reflection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.meldatec.apiadapter.IChannel;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.entity.SdkLoginResult;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;
import com.meldatec.baselibrary.interfaceevent.InitEvent;
import com.meldatec.baselibrary.interfaceevent.UserLoginEvent;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;
import com.meldatec.baselibrary.util.SplashToast;

public class MCHSDKReflection {
    private static final String TAG = "dyna_MCHSDKReflection";
    private static final String MULTIDEX = "android.support.multidex.MultiDex";
    private static final Boolean IS_UN_LINE = false;
    private Boolean isReflection = true;

    /**
     * 静态内部类持有单例，懒加载且线程安全
     */
    private static class SingletonHolder{private static final MCHSDKReflection INSTANCE = new MCHSDKReflection();}

    /**
     * Each public method reads the channel from ChannelManager on every call, so a channel set
     * after this instance exists is still picked up.
     */
    public static final MCHSDKReflection getInstance() {return SingletonHolder.INSTANCE;}

    private MCHSDKReflection() {}

    private boolean reflection() {
        if (isReflection && ChannelManager.getInstance().getChannel() != null) {
            return true;
        }else {
            MyLog.e(TAG, "libInterface load fail");
            return false;
        }
    }

    /**
     * The splash toast is shown before the channel is reached. If the toast throws, the channel's
     * initApplication is skipped and false is returned.
     */
    public boolean initApplication(final Application application) {
        try {
            SplashToast.show(application);
            ChannelManager.getInstance().getChannel().initApplication(application);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean attachBaseContext(final Application application, final Context con) {
        try {
            ChannelManager.getInstance().getChannel().attachBaseContext(application);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean onTerminate(final Application application) {
        try {
            ChannelManager.getInstance().getChannel().onTerminate(application);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    /**
     * Application-level counterpart of the Activity overload further down; the two call separate
     * IChannel methods of the same name.
     */
    public boolean onConfigurationChanged(final Application application, final Configuration newConfig) {
        try {
            ChannelManager.getInstance().getChannel().onConfigurationChanged(application, newConfig);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    /**
     * In a test package the channel is never initialised: a fixed success goes to InitEvent and
     * false is returned. Otherwise true means only that channel.init returned without throwing.
     */
    public boolean init(final Activity activity) {
        MyLog.e(TAG, "init");

        if (GetMetaData.getInstance().isTestPacket()) {
            SdkInitResult initResult = new SdkInitResult();
            initResult.setErrorCode(0);
            initResult.setErrorMesage("初始化成功");
            InitEvent.getInstance().returnInitResult(initResult);
            return false;
        } else {
            try {
                IChannel channel = ChannelManager.getInstance().getChannel();
                channel.init(activity);
            } catch (Exception exception) {
                Log.e(TAG, exception.toString());
                return false;
            }
            return true;
        }
    }

    public boolean login(final Activity activity) {
        MyLog.e(TAG, "login");
        // A test package reports user id and token "tester" straight to the login listener,
        // bypassing startLogin, so LoginContants is not updated on this path.
        if (GetMetaData.getInstance().isTestPacket()) {
            SdkLoginResult loginResult = new SdkLoginResult();
            loginResult.setErrorCode(0);
            loginResult.setErrorMesage("登录成功");
            loginResult.setUserId("tester");
            loginResult.setToken("tester");
            UserLoginEvent.getInstance().returnLoginResult(loginResult);
            return true;
        }
        try {
            // No result object is built here; true only says that the channel's login call
            // returned without throwing.
            ChannelManager.getInstance().getChannel().login(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean pay(final Activity activity, final PayCreateEntity payCreateEntity, final GamePropsInfo gamePropsInfo) {
        MyLog.e(TAG, "pay");

        // A test package only shows a toast confirming that the order call is wired up, and
        // returns false; neither the order nor the item data is used.
        if (GetMetaData.getInstance().isTestPacket()) {
            Toast.makeText(activity, "发起订单接口接入成功", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            try {
                // payCreateEntity and gamePropsInfo are handed over as they are; this class does
                // not check them.
                ChannelManager.getInstance().getChannel().pay(activity, payCreateEntity, gamePropsInfo);
            } catch (Exception exception) {
                Log.e(TAG, exception.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Has no test-package branch, so a test build still needs a working channel here.
     */
    public boolean queryRealname(Activity activity) {
        MyLog.e(TAG, "queryRealname");
        try {
            ChannelManager.getInstance().getChannel().queryRealname(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean submitRoleInfo(final Activity activity, final RolesInfo rolesInfo) {
        MyLog.e(TAG, "submitRoleInfo");
        // Same test-package pattern as pay: a toast, no channel call, and a false return.
        if (GetMetaData.getInstance().isTestPacket()) {
            Toast.makeText(activity, "角色上报接口接入成功", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            try {
                ChannelManager.getInstance().getChannel().submitRoleInfo(activity, rolesInfo);
            } catch (Exception exception) {
                Log.e(TAG, exception.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Like queryRealname, logout and exit always go to the channel, whether or not this is a test
     * package.
     */
    public boolean logout(final Activity activity) {
        MyLog.e(TAG, "logout");
        try {
            ChannelManager.getInstance().getChannel().logout(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean exit(final Activity activity) {
        MyLog.e(TAG, "exit");
        try {
            ChannelManager.getInstance().getChannel().exit(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    /**
     * The lifecycle forwards from here on pass their arguments through unchanged and differ only
     * in the IChannel method they call. Each returns false when no channel has been set, because
     * the null dereference is caught.
     */
    public boolean onResume(final Activity activity) {
        try {
            ChannelManager.getInstance().getChannel().onResume(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean onPause(final Activity activity) {
        try {
            ChannelManager.getInstance().getChannel().onPause(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean onStop(final Activity activity) {
        try {
            ChannelManager.getInstance().getChannel().onStop(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean onDestroy(final Activity activity) {
        try {
            ChannelManager.getInstance().getChannel().onDestroy(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean onStart(final Activity activity) {
        try {
            ChannelManager.getInstance().getChannel().onStart(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    public boolean onRestart(final Activity activity) {
        try {
            ChannelManager.getInstance().getChannel().onRestart(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    /**
     * Forwards the intent unchanged; nothing in this class inspects it.
     */
    public boolean handleIntent(final Activity activity, final Intent intent) {
        try {
            ChannelManager.getInstance().getChannel().handleIntent(activity, intent);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    /**
     * Every requestCode is passed on; nothing here filters for a particular request.
     */
    public boolean onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        try {
            ChannelManager.getInstance().getChannel().onActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    /**
     * permissions and grantResults are passed on as the same array references.
     */
    public boolean onRequestPermissionsResult(final Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        try {
            ChannelManager.getInstance().getChannel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    /**
     * The channel sees the back press, but the boolean says only whether the call threw, not
     * whether the press was consumed.
     */
    public boolean onBackPressed(final Activity activity) {
        try {
            ChannelManager.getInstance().getChannel().onBackPressed(activity);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }

    /**
     * Activity overload; the Application overload above calls a different IChannel method of the
     * same name.
     */
    public boolean onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        try {
            ChannelManager.getInstance().getChannel().onConfigurationChanged(activity, newConfig);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        return true;
    }
}
