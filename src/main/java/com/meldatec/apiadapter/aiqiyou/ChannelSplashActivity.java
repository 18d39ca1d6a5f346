/*
 * Plays a timed slideshow of the images in the asset folder aiqiyou_splash on a full-screen view.
 * onCreate lists the folder into mImages and puts mView in a centered layout. It then starts a
 * Timer that runs SplashTask at once and every 1500 ms after. The task reads mAssets, mView and
 * mImages and advances mImageIndex, so these package-private fields are the state the two classes
 * share.
 */
package com.meldatec.apiadapter.aiqiyou;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.Timer;

public class ChannelSplashActivity extends Activity {

    AssetManager mAssets;
    ImageView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new ImageView(this);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAssets = getAssets();
        try {
            // Names come back relative to the folder, so SplashTask adds the folder prefix; the
            // order of this array is the display order.
            mImages = mAssets.list("aiqiyou_splash");
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout ll = new LinearLayout(this);
        ll.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(ll, fullScreenParams);
        ll.addView(mView);

        Timer timer = new Timer();
        // The task gets the timer so it can cancel it after the last image.
        SplashTask task = new SplashTask(this, timer);
        // 立即开始，每1.5秒执行一次
        timer.schedule(task, 0, 1500);

        //隐藏虚拟按键
        hideVirtualButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideVirtualButtons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Index of the next image to show; only SplashTask reads and advances it, always on the UI
     * thread.
     */
    int mImageIndex = 0;
    String[] mImages;
}
