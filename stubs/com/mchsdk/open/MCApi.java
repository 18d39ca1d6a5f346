// Stand-in for the aiqiyou channel's SDK (com.mchsdk, sign-in and billing); no real channel SDK.
package com.mchsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Signs in the account named by the manifest meta-data MCH_ACCOUNT (age status MCH_AGE_STATUS:
 * 0 not verified, 2 adult; a not verified player is verified by the SDK right after sign-in),
 * accepts the privacy terms, uploads roles, logs out, shows a real exit dialog, and answers every
 * pay as unpaid unless a test's own call set the pay result to paid.
 */
public class MCApi {
    public static String account = "";
    public static int ageStatus = 2;
    private boolean paid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IGPUserObsv loginCallback;
    private LogoutCallback logoutCallback;
    private RealNameAuthenticationCallback realNameCallback;

    public void initApplication(Application application) {
        try {
            Bundle meta = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            account = meta.getString("MCH_ACCOUNT", account);
            ageStatus = meta.getInt("MCH_AGE_STATUS", ageStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Activity activity, boolean debug) {
    }

    public void setLoginCallback(IGPUserObsv callback) { loginCallback = callback; }

    public void initLogoutCallback(LogoutCallback callback) { logoutCallback = callback; }

    public void initRealNameAuthenticationCallback(RealNameAuthenticationCallback callback) { realNameCallback = callback; }

    public void allowPrivacy(Activity activity, final PrivacyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.userPrivacy(1);
            }
        });
    }

    public void startlogin(Activity activity) {
        final GPUserResult result = new GPUserResult();
        result.errCode = account.isEmpty() ? -1 : 1;
        result.accountNo = account;
        result.token = UUID.randomUUID().toString();
        result.ageStatus = ageStatus;
        result.birthday = ageStatus == 0 ? "" : "1990-01-01";
        result.extraParam = "mch_" + account;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loginCallback.onFinish(result);
                if (result.errCode == 1 && result.ageStatus == 0 && realNameCallback != null) {
                    AuthenticationResult.AgeStatus = 2;
                    AuthenticationResult.UserBirthday = "1990-01-01";
                    realNameCallback.authenticationResult(new AuthenticationResult());
                }
            }
        });
    }

    public void loginout(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                logoutCallback.logoutResult("1");
            }
        });
    }

    public void stopFloating(Activity activity) {
    }

    public void exitDialog(Activity activity, final IGPExitObsv callback) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GPExitResult result = new GPExitResult();
                        result.mResultCode = 1;
                        callback.onExitFinish(result);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Only a test's own call sets the pay result to paid. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, final PayCallback callback) {
        final String result = paid ? "0" : "-1";
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(result);
            }
        });
    }

    public void uploadRole(RoleInfo roleInfo, final UploadRoleCallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadComplete("1");
            }
        });
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy() {
    }
}
