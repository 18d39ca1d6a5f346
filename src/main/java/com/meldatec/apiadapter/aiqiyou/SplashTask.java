/*
 * Each timer tick shows the next listed splash asset in the activity's view. The first tick past
 * the end stops the timer, broadcasts the com.meldatec.onsplashstop action and finishes the
 * activity.
 */
package com.meldatec.apiadapter.aiqiyou;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

class SplashTask extends TimerTask {
    private final ChannelSplashActivity activity;
    private final Timer timer;

    SplashTask(ChannelSplashActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Timer ticks run on the timer's own thread, so all view work is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With three images, the ticks at 0, 1.5 and 3 s show indexes 0 to 2, and the tick
                // at 4.5 s finds index 3 and ends the splash.
                if (activity.mImageIndex < activity.mImages.length) {
                    String newFileName = "aiqiyou_splash/" + activity.mImages[activity.mImageIndex++];
                    // The index is already advanced, so a file that fails to open is skipped;
                    // try-with-resources closes the stream either way.
                    try (InputStream newSplashFile = activity.mAssets.open(newFileName)) {
                        activity.mView.setImageBitmap(BitmapFactory.decodeStream(newSplashFile));
                        activity.mView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    timer.cancel();
                    // 发广播，表示闪屏页将不再显示，要继续向下执行
                    Intent intent = new Intent("com.meldatec.onsplashstop");
                    activity.sendBroadcast(intent);
                    activity.finish();
                }
            }
        });
    }
}
