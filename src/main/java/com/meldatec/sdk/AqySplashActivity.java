/*
 * Abstract full-screen splash screen whose subclasses implement onSplashStop to carry on once the
 * splash ends. onCreate either hands off to the ChannelManager super splash or shows its own
 * image. With the super splash, it waits for the onsplashstop broadcast to call onSplashStop. With
 * its own image, it shows an asset picture for two seconds before calling it. The receiver field
 * links the registration made in onCreate to its removal in onDestroy.
 */
package com.meldatec.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldatec.baselibrary.reflection.ChannelManager;

import java.io.InputStream;

public abstract class AqySplashActivity extends Activity {

    private ImageView mView;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is added, so the window style is
        // set before either splash path runs.
        setWindowStyle();
        if (ChannelManager.getInstance().hasSuperSplash()) {
            //注册一个写好的广播接收管理类，
            registerOnstopReceiver();
            ChannelManager.getInstance().startActivity(this, 0);
        } else {
            startSplash();
        }
    }

    /**
     * Empty and final, so subclasses cannot override it. It runs after onSplashStop on both local
     * splash paths.
     */
    final void hideVirtualButtons() {
    }

    /**
     * 设置窗口风格
     */
    public void setWindowStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //移除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }


    private void registerOnstopReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldatec.onsplashstop");
        //闪屏结束时收到广播，执行onSplashStop()方法
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                //执行接收到广播时的方法。
                onSplashStop();
            }
        };
        // The receiver stays registered until onDestroy, so a broadcast that arrives later still
        // calls onSplashStop.
        registerReceiver(receiver, intentFilter);
    }

    private void startSplash() {
        // 初始化视图
        mView = new ImageView(this);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);// 设置容器里的控件居中显示
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The image is added through addContentView inside a centring LinearLayout that fills the
        // window.
        addContentView(linearLayout, params);
        linearLayout.addView(mView);
        try {
            AssetManager assetManager = getAssets();
            String iname = "aqy_splash/aiqiyou_splash.jpg";
            // Landscape picks aiqiyou_splash2.jpg. Portrait keeps aiqiyou_splash.jpg.
            if (isCurOriLand(AqySplashActivity.this)) {
                iname = "aqy_splash/aiqiyou_splash2.jpg";
            }
            try (InputStream inputStream = assetManager.open(iname)) {
                mView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            }
            mView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The callback is posted on the view, so onSplashStop runs on the main thread about
            // 2000 ms after the image is set.
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSplashStop();
                    hideVirtualButtons();
                }
            }, 2000);

        } catch (Exception e) {
            // If the asset is missing or decoding fails, the delay is skipped and onSplashStop
            // runs at once.
            e.printStackTrace();
            onSplashStop();
            hideVirtualButtons();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is set only on the super-splash path. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public abstract void onSplashStop();

    private boolean isCurOriLand(Context context) {
        // Starts as true, so an undefined orientation or an exception falls back to the landscape
        // image.
        boolean isLand = true;
        try {
            Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                isLand = true;
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                isLand = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLand;
    }
}
