/*
 * Loads the channel id and domain URL from the app's manifest meta-data into one process-wide
 * object, and decides whether MyLog output is on. readConfig fills each public field only while it
 * is empty. It tries the aqy_-prefixed key first and then the bare key. Every lookup goes through
 * getMetaDataByName, which fetches the ApplicationInfo once and keeps it. isTestPacket reads
 * gameChannelId, so its answer depends on readConfig having run first.
 */
package com.meldatec.baselibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

/**
 * 读取AndroidrMainfest.xml 中的metadata
 */
public class GetMetaData {
    private final static String TAG = "dyna_GetMetaData";
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static GetMetaData instance = null;
    private final String xiguPrefix = "xigu_";
    private final String aqyPrefix = "aqy_";
    /**
     * Filled by the first successful lookup and reused for every later call, whatever Context is
     * passed then.
     */
    private ApplicationInfo applicationInfo;
    public String gameChannelId = "";
    public String sdkDemainUrl = "";


    private GetMetaData() {
    }

    /**
     * The second null check under the class lock means two threads racing on the first call still
     * end up with a single instance.
     */
    public static GetMetaData getInstance() {
        if (instance == null) {
            synchronized (GetMetaData.class) {
                if (instance == null) {
                    instance = new GetMetaData();
                }
            }
        }
        return instance;
    }


    /**
     * 读取配置
     */
    public void readConfig(Context context, boolean isDebug) {
        // Runs only while no value is held, so calling readConfig again keeps the first channel id
        // found.
        if (TextUtils.isEmpty(gameChannelId)) {
            gameChannelId = getMetaDataByName(context, aqyPrefix + "game_channel_id", MetaDataType.META_DATA_STRING);
            if (TextUtils.isEmpty(gameChannelId)) {
                gameChannelId = getMetaDataByName(context, "game_channel_id", MetaDataType.META_DATA_STRING);
            }
            try {
                // Removes the aqy_ and xigu_ prefixes wherever they occur in the value, so
                // "aqy_123" becomes "123".
                gameChannelId = gameChannelId.replaceAll(aqyPrefix, "");
            } catch (Throwable t) {
            }
            try {
                gameChannelId = gameChannelId.replaceAll(xiguPrefix, "");
            } catch (Throwable t) {
            }
        }


        // Uses the same fallback order as the channel id, aqy_demain_url before demain_url, but
        // strips no prefix.
        if (TextUtils.isEmpty(sdkDemainUrl)) {
            sdkDemainUrl = getMetaDataByName(context, aqyPrefix + "demain_url", MetaDataType.META_DATA_STRING);
            if (TextUtils.isEmpty(sdkDemainUrl)) {
                sdkDemainUrl = getMetaDataByName(context, "demain_url", MetaDataType.META_DATA_STRING);
            }
        }
        // getInt yields 0 for a missing key, so debugValue is "0" rather than empty; the isDebug argument
        // is used only when the lookup itself failed and returned "".
        String debugValue = getMetaDataByName(context, "DEBUG", MetaDataType.META_DATA_INT);
        if (!TextUtils.isEmpty(debugValue)) {
            // Only the exact value "1" turns logging on, and any other number turns it off,
            // whatever isDebug says.
            MyLog.isDebug = "1".equals(debugValue);
        } else {
            MyLog.isDebug = isDebug;
        }
        // The presence of test.txt in the app's external files dir also turns the log on; if that
        // dir is unavailable the exception is swallowed and the earlier value stays.
        try {
            String externalFilesPath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
            String path = externalFilesPath + "/test.txt";
            File f = new File(path);
            MyLog.isDebug = MyLog.isDebug || f.exists();
        } catch (Throwable t) {
        }
    }

    /**
     * 是否测试包
     */
    public boolean isTestPacket() {
        // Returns true for "0" or an empty id, and the field starts as "", so before readConfig
        // this always reports a test package.
        return gameChannelId.equals("0") || TextUtils.isEmpty(gameChannelId);
    }

    /**
     * MetaData
     */

    public String getMetaDataByName(Context context, String mataDataName, MetaDataType type) {
        String tempStr = "";
        // If fetching fails, the method returns "" and leaves the cache null, so the next call
        // tries again.
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (Exception e) {
                MyLog.w(TAG, mataDataName + " 获取失败,请检查配置信息");
                return tempStr;
            }
        }
        // An app whose manifest has no meta-data has no bundle: every value is then "".
        if (applicationInfo.metaData == null) {
            return tempStr;
        }
        switch (type) {
            case META_DATA_STRING:
                // A key that is absent gives the default "" rather than null.
                tempStr = applicationInfo.metaData.getString(mataDataName, "");
                break;
            case META_DATA_INT:
                tempStr = String.valueOf(applicationInfo.metaData.getInt(mataDataName));
                break;
        }
        // Every successful lookup, even an empty one, is logged at warning level when logging is
        // on.
        MyLog.w(TAG, mataDataName + "=" + tempStr);
        return tempStr;
    }


    /**
     * 获得metaData的类型
     */
    public enum MetaDataType {
        /**
         * Chooses whether the Bundle value is read with getString or with getInt.
         */
        META_DATA_STRING, META_DATA_INT
    }


}
