/*
 * Implements IChannel by passing the host framework's lifecycle, account, payment and role calls
 * to GameSDK and GameUI. initApplication reads two manifest meta-data strings and initializes
 * GameSDK. init builds gameUI, whose listener turns SDK callbacks into calls on the event
 * singletons: code 0 for success, 1 for failure. init must therefore run before login, logout, pay
 * or submitRoleInfo. Calls that show SDK UI go through runOnMain, and most lifecycle hooks only
 * log.
 */
package com.meldatec.apiadapter.juyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.meldatec.apiadapter.IChannel;
import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkCallback;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;
import com.meldatec.baselibrary.interfaceevent.ExitEvent;
import com.meldatec.baselibrary.interfaceevent.InitEvent;
import com.meldatec.baselibrary.interfaceevent.PayCreateEvent;
import com.meldatec.baselibrary.interfaceevent.SubmitRoleEvent;
import com.meldatec.baselibrary.interfaceevent.UserLoginEvent;
import com.meldatec.baselibrary.interfaceevent.UserLogoutEvent;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;
import com.cytatec.game.GameSDK;
import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.bean.ExternalBean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ChannelSdkProxy implements IChannel {
  private static final String TAG = "dyna_MCHSdkProxy";
  private Activity mActivity;
  private boolean inited;
  /**
   * Null until init runs; login, logout, pay and submitRoleInfo catch the resulting exception
   * instead of crashing.
   */
  private GameUI gameUI;

  @Override
  public void initApplication(Application application) {
    MyLog.i(TAG, "mCHApplication");
    // Both values are read as strings; a missing key or unreadable meta-data gives "" (see
    // getMetaDataByName).
    String cpid = getMetaDataByName(application, "AQY_XINDONG_APP_CODE", GetMetaData.MetaDataType.META_DATA_STRING);
    String key = getMetaDataByName(application, "AQY_XINDONG_SERVER_KEY", GetMetaData.MetaDataType.META_DATA_STRING);
    GameSDK.getInstance().initSDK(application, cpid, key);
  }

  @Override
  public void attachBaseContext(Application application) {

  }

  @Override
  public void onConfigurationChanged(Application application, Configuration configuration) {
    MyLog.i(TAG, "mChOnConfigurationChanged");
  }

  @Override
  public void onTerminate(Application application) {
    MyLog.i(TAG, "mChOnTerminate");
  }


  @Override
  public void init(final Activity activity) {
    MyLog.i(TAG, "init");
    this.mActivity = activity;

    // Each callback forwards its result to the matching event singleton; the login result only
    // reaches the host through UserLoginEvent.
    gameUI = new GameUI(activity, new GameUIListener() {
      @Override
      public void loginSuccess(ExternalBean userBean) {
        MyLog.e(TAG, "登陆成功 memId=" + userBean.userID);
        Map<String, String> data = new HashMap<String, String>();
        // channel_uid and login_extend both carry the SDK user ID. The ID is also stored in
        // LoginContants before startLogin, so it is already set when the login event is handled.
        data.put("channel_uid", userBean.userID);
        data.put("token", userBean.token);
        data.put("login_extend", userBean.userID);
        LoginContants.getInstance().setChannelUserId(userBean.userID);
        UserLoginEvent.getInstance().startLogin(0, data);
      }
      @Override
      public void loginFail(String msg) {
        MyLog.e(TAG, "登陆失败 code=");
        Map<String, String> data = new HashMap<String, String>();
        // Failure is reported with code 1 and an empty data map; the SDK message is not passed on.
        UserLoginEvent.getInstance().startLogin(1, data);
      }

      @Override
      public void paySuccess(int resultCode) {
        SdkPayResult result = new SdkPayResult();
        MyLog.i(TAG, "sdk支付回调：支付成功");
        result.setErrorCode(0);
        result.setErrorMesage("支付成功");
        double totalFee = 0.0;
        // totalFee + "" turns 0.0 into the string "0.0" for the account field.
        result.setAccount(totalFee+"");
        PayCreateEvent.getInstance().payCallBack(result);
      }

      @Override
      public void logout() {
        //注销回调
        MyLog.e(TAG, "注销onSuccess");
        UserLogoutEvent.getInstance().returnLogoutResult(0);
      }

      @Override
      public void setRoleInfoSuccess() {
        MyLog.d(TAG, "上传角色信息成功  code ");
        SubmitRoleEvent.getInstance().returnRoleResult(0);
      }
    });

    // Init success is reported right after GameUI is built, without waiting for any SDK callback.
    initSuccess(activity);

  }

  /**
   * Marks the proxy as initialized and sends InitEvent a result with code 0.
   */
  private void initSuccess(Activity activity) {
    inited = true;
    SdkInitResult result = new SdkInitResult();
    result.setErrorCode(0);
    result.setErrorMesage("初始化成功");
    InitEvent.getInstance().returnInitResult(result);
    MyLog.d(TAG, "initonSuccess");
  }

  @Override
  public void onResume(Activity activity) {
    MyLog.i(TAG, "onResume");
    // isRXJH is true and is not changed in this class, so this runs on every resume of any
    // activity other than the named main activity. It points GameUI's stored activity references
    // at the resumed one.
    if(isRXJH && !activity.getClass().getName()
        .equals("com.joypiegame.rxjh.MainActivity")){
      // Each field is set in its own try block, so a missing field in one step does not stop the
      // others.
      try {
        Field dialogUtilField = GameUI.class.getDeclaredField("dialogUtil");
        dialogUtilField.setAccessible(true);
        // The dialog helper's activity field is reached through the helper object held in GameUI's
        // dialogUtil field.
        Object dialogUtil = dialogUtilField.get(gameUI);
        Field dialogActivityField = dialogUtil.getClass().getDeclaredField("把黑夜当作温暖却难以入眠");
        dialogActivityField.setAccessible(true);
        dialogActivityField.set(dialogUtil, activity);
      } catch (NoSuchFieldException | IllegalAccessException e) {
        e.printStackTrace();
      }

      try {
        Field mActivityField = GameUI.class.getDeclaredField("mActivity");
        mActivityField.setAccessible(true);
        mActivityField.set(gameUI, activity);
      } catch (NoSuchFieldException | IllegalAccessException e) {
        e.printStackTrace();
      }

      try {
        Field mGameViewField = GameUI.class.getDeclaredField("mGameView");
        mGameViewField.setAccessible(true);
        Object mGameView = mGameViewField.get(gameUI);
        // The game view keeps its own activity reference, set here the same way as the dialog
        // helper's.
        Field mActivtyFieldInGameView = mGameView.getClass().getDeclaredField("只好对自己说晚安无人在身边");
        mActivtyFieldInGameView.setAccessible(true);
        mActivtyFieldInGameView.set(mGameView, activity);
      } catch (NoSuchFieldException | IllegalAccessException e) {
        e.printStackTrace();
      }
      // onResume runs on the main thread, so this handler posts there; the float view is shown
      // 2000 ms after the resume.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          gameUI.showFloatView();
        }
      },2000);
    }
  }

  public void onPause(Activity activity) {
    MyLog.i(TAG, "onPause");
  }


  public void onStop(Activity activity) {
    MyLog.i(TAG, "onStop");
  }


  public void onDestroy(Activity activity) {
    MyLog.i(TAG, "onDestroy");
  }

  @Override
  public void onStart(Activity activity) {
    MyLog.i(TAG, "onStart");

  }


  public void onRestart(Activity activity) {
    MyLog.i(TAG, "onRestart");
  }


  public void handleIntent(Activity activity, Intent intent) {
    MyLog.i(TAG, "handleIntent");
  }


  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    MyLog.i(TAG, "onActivityResult");
  }


  public void onBackPressed(Activity activity) {
    MyLog.i(TAG, "onBackPressed");
  }


  @Override
  public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    MyLog.i(TAG, "onConfigurationChanged-activity");
  }


  @Override
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    MyLog.i(TAG, "onRequestPermissionsResult");
  }

  @Override
  public void login(Activity activity) {
    MyLog.e(TAG, "login");
    // showLogin runs on the UI thread; an exception is only logged, and no login event is sent.
    runOnMain(activity, new ISdkCallback() {
      @Override
      public void run() {
        try{
          gameUI.showLogin();
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void logout(Activity activity) {
    MyLog.i(TAG, "logout");
    runOnMain(activity, new ISdkCallback() {
      @Override
      public void run() {
        try{
          gameUI.logout();
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    });

  }

  @Override
  public void exit(Activity activity) {
    MyLog.i(TAG, "exit");
    runOnMain(activity, new ISdkCallback() {
      @Override
      public void run() {
        // Only the confirm button reports exit (code 0) to ExitEvent; cancel has no listener and
        // just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("退出")
            .setMessage("是否退出游戏?")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                ExitEvent.getInstance().returnExitResult(0);
              }
            }).setNegativeButton("取消", null)
            .show();
      }
    });
  }

  @Override
  public void pay(final Activity activity, PayCreateEntity order, GamePropsInfo propsInfo) {
    MyLog.i(TAG, "pay");
    try {
      String cpTransNo = "";

      // The order number comes from the server order when one exists. Otherwise it is
      // gameOrderId_xgsdk_extend when both are non-empty, for example "G100" and "s1" give
      // "G100_xgsdk_s1". Failing that it is the game order ID alone.
      if (order!=null) {
        cpTransNo = order.getOrderNo();
      } else if (!TextUtils.isEmpty(propsInfo.getGameOrderId()) && !TextUtils
              .isEmpty(propsInfo.getExtend())) {
        cpTransNo = propsInfo.getGameOrderId() + "_" + "xgsdk_" + propsInfo.getExtend();
      } else {
        cpTransNo = propsInfo.getGameOrderId();
      }
      String prices ="";
      // The price is turned into its string form by concatenation. It is passed as both the first
      // and seventh argument, with the quantity fixed at "1".
      prices +=propsInfo.getPropsPrice();
      String quantity = "1";
      gameUI.showPay(prices,
              propsInfo.getServerId(),
              propsInfo.getPropsId(),
              propsInfo.getPropsName(),
              propsInfo.getPropsDesc(),
              quantity,
              prices,
              propsInfo.getRoleName(),
              propsInfo.getRoleLevel(),
              propsInfo.getRoleId(),
              cpTransNo,
              ""
              );
    } catch (Exception e) {
      // Any exception is logged and reported to PayCreateEvent as a failed pay.
      Log.d(TAG,"yichang==");
      e.printStackTrace();
      SdkPayResult result = new SdkPayResult();
      result.setErrorCode(1);
      result.setErrorMesage("支付失败");
      PayCreateEvent.getInstance().payCallBack(result);
    }
  }

  @Override
  public void queryRealname(Activity activity) {
    MyLog.i(TAG, "queryRealname");
  }


  /**
   * 向渠道SDK上传角色信息：区服编号、区服名称、角色名称、角色等级、角色编号
   *
   * @param roleInfo 角色信息
   */
  @Override
  public void submitRoleInfo(final Activity activity, RolesInfo roleInfo) {
    // The submit type is only logged; every type sends the same setRoleInfo call. Success is
    // reported later by the listener's setRoleInfoSuccess, not here.
    MyLog.i(TAG, "submitRoleInfo "+ roleInfo.getSubmitType());
    try {
      gameUI.setRoleInfo(roleInfo.getZoneId(), roleInfo.getZoneName(), roleInfo.getRoleName(), roleInfo.getLeval(), roleInfo.getRoleId());
      MyLog.i(TAG, "上传角色执行完毕:");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With an activity, the callback is posted to its UI thread, or runs at once if already there.
   * With a null activity, it runs inline on the calling thread.
   */
  private void runOnMain(final Activity activity, final ISdkCallback sdkCallback) {
    if (activity!=null){
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          sdkCallback.run();
        }
      });
    }else{
      sdkCallback.run();
    }
  }

  /**
   * Returns the named application meta-data value as a string. The INT type uses getInt, which
   * gives 0 for a missing key, and the STRING type defaults to "".
   */
  public String getMetaDataByName(Application application, String name, GetMetaData.MetaDataType type) {
    String value = "";
    try {
      //AndroidManifest.xml中meta-data的定义位于application里，因此必须通过PackageItemInfo.meta-data来获取
      ApplicationInfo appInfo =
          application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
      // Any other type leaves value as "".
      switch (type) {
        case META_DATA_INT:
          int resInt = appInfo.metaData.getInt(name);
          value = String.valueOf(resInt);
          break;
        case META_DATA_STRING:
          String resStr = appInfo.metaData.getString(name, "");
          value = resStr;
          break;
      }

    } catch (Exception e) {
      MyLog.w(TAG, name + "=" + value);
    }

    return value;
  }


  /**
   * Gates the activity re-binding in onResume; it is set only here.
   */
  private boolean isRXJH = true;
}
