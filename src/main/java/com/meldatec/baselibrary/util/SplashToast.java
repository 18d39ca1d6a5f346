/*
 * Shows a splash image as a short Toast and picks the landscape or portrait asset from the
 * AQY_LANDSCAPE meta-data. show inflates the aqy_toast_splash layout and finds iv_splash by name
 * through XGInflaterUtils. It then loads the image stream from getRes and shows the toast only
 * when a stream was found. Every failure is swallowed, so a missing layout, asset or meta-data
 * value just shows nothing.
 */
package com.meldatec.baselibrary.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

/**
 * 显示Toast闪屏
 *
 */
public class SplashToast {

    public static void show(Application app) {
        try {
            int layout = getLayout(app, "aqy_toast_splash");
            View view = View.inflate(app, layout, null);
            ImageView iv_splsh = (ImageView) view.findViewById(XGInflaterUtils.getIdByName(app, "id", "iv_splash"));
            InputStream inputStream = getRes(app);
            if (inputStream != null) {
                // Try-with-resources closes the asset stream once the bitmap is decoded, before
                // the toast is built.
                try (InputStream in = inputStream) {
                    iv_splsh.setImageBitmap(BitmapFactory.decodeStream(in));
                }
                Toast toast = new Toast(app);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.setGravity(Gravity.FILL, -200, -200);
                toast.show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 获取图片流
     */
    private static InputStream getRes(Application app) {
        InputStream input = null;
        try {
            AssetManager assetManager = app.getAssets();
            String landscapeSetting = getMetaDataByName(app, "AQY_LANDSCAPE", GetMetaData.MetaDataType.META_DATA_STRING);
            // A missing or empty setting returns null, which makes show skip the toast.
            if (TextUtils.isEmpty(landscapeSetting)) {
                return null;
            } else {
                // Values beginning with "h" or "l" pick aiqiyou_splash2.jpg. For example,
                // "landscape" takes that image, while "portrait" takes aiqiyou_splash.jpg.
                boolean landscape = landscapeSetting.startsWith("h") || landscapeSetting.startsWith("l");
                String imgName = landscape ? "aqy_splash/aiqiyou_splash2.jpg" : "aqy_splash/aiqiyou_splash.jpg";
                input = assetManager.open(imgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Unlike GetMetaData, this version queries PackageManager on every call and logs nothing. Any
     * exception, including a manifest with no meta-data bundle, yields "".
     */
    public static String getMetaDataByName(Context context, String mataDataName, GetMetaData.MetaDataType type) {
        String tempStr = "";
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            switch (type) {
                case META_DATA_STRING:
                    tempStr = applicationInfo.metaData.getString(mataDataName, "");
                    break;
                case META_DATA_INT:
                    tempStr = String.valueOf(applicationInfo.metaData.getInt(mataDataName));
                    break;
            }
        } catch (Exception e) {
        }
        return tempStr;
    }


    /**
     * 获取布局文件id
     *
     * @param con
     * @param layoutName
     * @return
     */
    public static int getLayout(Context con, String layoutName) {
        return XGInflaterUtils.getIdByName(con, "layout", layoutName);
    }


}
