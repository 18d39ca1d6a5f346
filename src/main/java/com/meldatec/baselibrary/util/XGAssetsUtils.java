/*
 * Reads the JSON asset aqychannelinfo.txt once and returns single fields from it, such as gameid,
 * aqy_channel_name and hasSuperSplash. The first Analysis call loads the text into info, and each
 * call after that parses the cached text again to pick out one key. A failed read caches "", so
 * the file is not read again, and every later lookup returns "".
 */
package com.meldatec.baselibrary.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取assets文件工具类 读取文件
 */
public class XGAssetsUtils {
    private static final String TAG = "XGAssetsUtils_aqy";
    private static XGAssetsUtils instance;
    /**
     * Null means the asset has not been read yet, while "" means the read failed.
     */
    private  String info;


    public static XGAssetsUtils getInstance() {
        if (instance == null) {
            instance = new XGAssetsUtils();
        }
        return instance;
    }

    /**
     * 获取gameid
     *
     * @param context
     * @return
     */
    public String getGameID(Context context) {
        return Analysis(context, "gameid");
    }


    /**
     * 获得渠道名称
     *
     * @param context
     * @return
     */
    public String getChannelName(Context context) {
        return Analysis(context, "aqy_channel_name");
    }



    /**
     * 是否支持超级闪屏
     *
     * @param context
     * @return
     */
    public String hasSuperSplash(Context context) {
        return Analysis(context, "hasSuperSplash");
    }

    /**
     * 解析返回结果
     *
     * @param context
     * @param key
     * @return
     */
    private String Analysis(Context context, String key) {
        String value;
        // Loads the file only on the first call. Later calls reuse info without touching assets.
        if (info == null) {
            info = getStr(context);
            MyLog.w(TAG, "读取信息：" + info);
        }
        try {
            // An empty text or a missing key throws JSONException, which turns into an empty value
            // instead of an error.
            JSONObject jsonObject = new JSONObject(info);
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(TAG, "游戏参数解析失败");
            value = "";
        }
        return value;
    }

    /**
     * 读取assets文本
     *
     * @param context
     * @return
     */
    private String getStr(Context context) {
        Resources resources = context.getResources();
        AssetManager asset = resources.getAssets();
        try {
            InputStream is = asset.open("aqychannelinfo.txt");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String str;
            StringBuilder sb = new StringBuilder();
            while ((str = br.readLine()) != null) {
                // Joins the lines with newlines, which is whitespace to the JSON parser and does
                // not change the parsed result.
                sb.append(str + "\n");
            }
            br.close();
            isr.close();
            is.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.e(TAG, "文件读取失败");
            return "";
        }
    }
}
