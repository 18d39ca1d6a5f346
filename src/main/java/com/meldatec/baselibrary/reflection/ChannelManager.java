/*
 * Finds and holds the channel adapter that the rest of the SDK calls through. initChannel reads
 * the channel package name and splash flag from assets and falls back to a default package. It
 * then loads that package's ChannelSdkProxy by reflection and keeps it as an IChannel; getChannel
 * returns null until this succeeds. startActivity and hasSuperSplash read the values initChannel
 * stores, so initChannel must run first.
 */
package com.meldatec.baselibrary.reflection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.meldatec.apiadapter.IChannel;
import com.meldatec.baselibrary.util.MyLog;
import com.meldatec.baselibrary.util.XGAssetsUtils;

import java.lang.reflect.Method;

public class ChannelManager {
    private String TAG = "ExtendManager";
    private String channel_name;//渠道包的包名
    private String hasSuperSplash;//渠道是否有自己的闪屏
    private IChannel channel;

    /**
     * 静态内部类持有单例，懒加载且线程安全
     */
    private static class SingletonHolder{private static final ChannelManager INSTANCE = new ChannelManager();}
    public static final ChannelManager getInstance() {return SingletonHolder.INSTANCE;}

    public boolean hasSuperSplash() {
        // Only the exact string "1" counts; null, empty or "true" all give false.
        return !TextUtils.isEmpty(hasSuperSplash) && hasSuperSplash.equals("1");
    }

    public void startActivity(Activity act, int requestCode) {
        try {
            // The splash class is looked up in the same channel package as the proxy. A missing
            // class or a failed launch is printed and ignored, so no activity is started and no
            // result follows.
            Class<?> activityClazz = Class.forName(channel_name + ".ChannelSplashActivity");
            Intent intent = new Intent(act, activityClazz);
            act.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public IChannel getChannel() {
        return channel;
    }

    public void initChannel(Application application) {
        MyLog.d(TAG, "initChannel");
        // Once a channel is held, later calls return at once. After a failed attempt the whole
        // lookup runs again.
        if (channel == null) {
            channel_name = XGAssetsUtils.getInstance().getChannelName(application);
            hasSuperSplash = XGAssetsUtils.getInstance().hasSuperSplash(application);
            if (TextUtils.isEmpty(channel_name)) {
                channel_name = "com.meldatec.apiadapter.channel";
            }

            if(!TextUtils.isEmpty(channel_name)) {
                String class_name = channel_name + ".ChannelSdkProxy";
                Class<?> proxyClass = null;
                if (TextUtils.isEmpty(class_name)) {
                    MyLog.e(TAG, "invokeGetInstance: the class_name is blank");
                } else {
                    try {
                        proxyClass = Class.forName(class_name);
                    } catch (ClassNotFoundException e) {
                        MyLog.e(TAG, "invokeGetInstance: do not find " + class_name);
                    }

                    try {
                        // getDeclaredMethod also finds a private getInstance, which is why
                        // setAccessible is called. Invoking with a null target works only if the
                        // method is static.
                        Method m = proxyClass.getDeclaredMethod("getInstance");
                        m.setAccessible(true);
                        channel = (IChannel) m.invoke(null);
                    } catch (NoSuchMethodException e) {
                        // Without a getInstance method, the class is built through its no-argument
                        // constructor instead.
                        try {
                            channel = (IChannel) proxyClass.newInstance();
                        } catch (Exception e1) {
                            MyLog.e(TAG, "glass.newInstance(): do not find " + class_name);
                        }
                    } catch (Exception e) {
                        MyLog.e(TAG, "glass.getInstance(): do not find " + class_name);
                    }

                    if (channel == null) {
                        MyLog.e(TAG, class_name + " is not empty.");
                    }
                }
            }
        }
    }
}
