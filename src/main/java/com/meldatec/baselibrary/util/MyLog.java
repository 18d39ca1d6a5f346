/*
 * Global logging wrapper. v, i, d, w and e forward to android.util.Log only while the static
 * isDebug flag is true, and each tag gets a fixed prefix that includes the SDK version. onSuccess
 * and onFailed log at error level whatever the flag says.
 */
package com.meldatec.baselibrary.util;

import android.util.Log;

import com.meldatec.sdk.AqyApi;

/**
 * 
 * 全局日志工具类
 */
public class MyLog {

	/**
	 * Set by GetMetaData.readConfig and false until then, so messages logged earlier are dropped.
	 */
	public static boolean isDebug;

	/**
	 * Built once when the class loads, so the first use of MyLog also calls AqyApi.getInstance().
	 */
	private static final String TAG = "xgfenfa_sdk_"+AqyApi.getInstance().sdkVerision()+" ";

	public static void v(String tag, String msg) {
		if (isDebug) {
			Log.v(TAG + tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(TAG + tag, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(TAG + tag, msg);
	}

	public static void w(String tag, String msg) {
		if (isDebug)
			Log.w(TAG + tag, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(TAG + tag, msg);
	}
	
	public static void onSuccess(){
			Log.e(TAG + "test", "onSuccess");
	}
	
	public static void onFailed(){
			Log.e(TAG + "test", "onFailed");
	}


}
