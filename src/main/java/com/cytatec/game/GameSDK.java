/*
 * Holds process-wide SDK settings in one eagerly created instance: initSDK stores the application
 * context, app id and server key, reads a promote id from a classpath properties file, and makes a
 * new random AES key and IV that the encryption helpers read back through the getters. It then
 * fills ToastUtil's shared static collaborators, creating each only while its static slot is still
 * null, picks a toast implementation by a compatibility check and API level, builds its view, and
 * applies gravity and a vertical offset. initSDK must run before any getter is read, because the
 * fields stay null until then.
 */
package com.cytatec.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.cytatec.game.encrypt.F1YXSecureRandomUtil;
import com.hint.toast.DisplayHolder;
import com.hint.toast.LegacyCompat;
import com.hint.toast.LoginFallback;
import com.hint.toast.NougatCompat;
import com.cytatec.game.PayModeMatcher;
import com.hint.toast.ToastUtil;
import com.hint.toast.helper.ContextHelper;
import com.cytatec.game.PayActivity;
import com.cytatec.game.util.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class GameSDK {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static GameSDK instance = new GameSDK();
    private Application mContext = null;
    private String APP_ID;
    private String SERVER_KEY;
    private String PROMOTE_ID;

    private String AES_KEY;
    private String AES_IV;
    private Activity mActivity;
    private String R_File_Name;
    public String getAES_IV() {
        return AES_IV;
    }


    public void setAES_IV(String AES_IV) {
        this.AES_IV = AES_IV;
    }
    public Context getContext() {
        return mContext;
    }
    public void setAES_KEY(String aes_key) {
        this.AES_KEY = aes_key;
    }
    public String getAES_KEY() {
        return AES_KEY;
    }
    public String getAPP_ID() {
        return APP_ID;
    }
    public String getSERVER_KEY() {
        return SERVER_KEY;
    }
    public String getPROMOTE_ID(){
        return PROMOTE_ID;
    }////获取推广code
    public String getR_File_Name(){
        return R_File_Name;
    }
    public void setR_File_Name(String R_File_Name){this.R_File_Name=R_File_Name;}

    public void setmActivity(Activity mActivity){this.mActivity=mActivity;}

    public Activity getmActivity(){return mActivity;}

    private GameSDK() {
    }

    public static GameSDK getInstance() {
        return instance;
    }

    /**
     * Each call replaces the key and IV with new random values, so text encrypted before a later
     * call can only be decrypted with the IV saved from before that call.
     */
    public void initSDK(Application context,final String appid,String server_key) {
        this.mContext = context;
        this.APP_ID = appid;
        this.SERVER_KEY = server_key;
        this.PROMOTE_ID=getProperty();
        this.AES_KEY= F1YXSecureRandomUtil.getRandom(16);
        this.AES_IV=F1YXSecureRandomUtil.getRandom(16);
        UserSession.user.context = context;

        ToastUtil.setContextHelper(new ContextHelper(context));
        ToastUtil.init(context);//初始化Application
        // The null checks let a repeated initSDK keep the existing holder and matcher instead of
        // replacing them.
        if (ToastUtil.displayHolder == null) {
            DisplayHolder displayHolder = new DisplayHolder();
            ToastUtil.setDisplayHolder(displayHolder);
            ToastUtil.displayHolder = displayHolder;
        }
        if (ToastUtil.payModeMatcher == null){
            PayModeMatcher payModeMatcher=new PayModeMatcher();
            ToastUtil.setPayModeMatcher(payModeMatcher);
            ToastUtil.payModeMatcher=payModeMatcher;
            // The matcher is attached only to a toast that already exists at this point; the toast
            // set further down is not attached here.
            if (ToastUtil.toast!=null){
                ToastUtil.payModeMatcher.attach(ToastUtil.toast);
            }
        }
        if (ToastUtil.payActivity==null){
            PayActivity payActivity=new PayActivity(context);
            ToastUtil.setPayActivity(payActivity);
        }
        // Three cases: no compatibility needed gives LoginFallback, API 25 (7.1.1) gives
        // NougatCompat, and any other level gives LegacyCompat.
        if (!ToastUtil.needsCompat(context)) {
            // 无需兼容
            ToastUtil.setToast(new LoginFallback(context));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // 7.1.1
            ToastUtil.setToast(new NougatCompat(context));
        } else {
            // API != 25
            ToastUtil.setToast(new LegacyCompat(context));
        }
        // 创建并设置视图
        ToastUtil.setView(ToastUtil.createView(context.getApplicationContext()));


        // The offset is passed as the y value to setGravity below, and the x offset is always 0.
        int gravity=ToastUtil.payActivity.getGravity();
        int yOffset=ToastUtil.payActivity.getYOffset();
        ToastUtil.createToast();
        // From API 17 on, relative gravity is resolved against the view's layout direction, so
        // START and END become LEFT or RIGHT in right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gravity = Gravity.getAbsoluteGravity(gravity,  ToastUtil.toast.getView().getResources()
                            .getConfiguration().getLayoutDirection());
        }
        ToastUtil.toast.setGravity(gravity, 0, yOffset);

    }
    /**
     * The size is cached in sPoint by whichever of the two methods runs first; later calls ignore
     * their context and return the same size, even after the display changes.
     */
    static int getScreenWidth(Context context) {
        if (sPoint == null) {
            sPoint = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getSize(sPoint);
        }
        return sPoint.x;
    }

    static int getScreenHeight(Context context) {
        if (sPoint == null) {
            sPoint = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getSize(sPoint);
        }
        return sPoint.y;
    }
    private static Point sPoint;

    /**
     * Returns "0" when the resource is missing, when loading fails (the properties then stay
     * empty) or when promote_id is absent or empty.
     */
    private String getProperty(){
        URL url = getClass().getResource("/META-INF/f1yx.properties");
        String promoteId="0";
        if (url != null) {
            Properties properties = new Properties();
            try (InputStream in = getClass().getResourceAsStream("/META-INF/f1yx.properties")) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("23333",String.valueOf(properties.getProperty("promote_id")));
            if(!TextUtils.isEmpty(properties.getProperty("promote_id"))){
                Log.d("2333344",properties.getProperty("promote_id"));
                promoteId=properties.getProperty("promote_id");
            }
        }
        return promoteId;
    }
}
