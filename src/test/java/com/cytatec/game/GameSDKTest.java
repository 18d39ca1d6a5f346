/*
 * Checks that initSDK leaves a 16-character AES key. Then, once the main looper has run, the toast
 * that ToastUtil.show posts is the latest one, holds the given text, is the same object as
 * ToastUtil.toast and has bottom gravity.
 */
package com.cytatec.game;

import android.app.Application;
import android.widget.Toast;

import com.hint.toast.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {

    @Test
    public void initSdkThenToastShows() {
        Application app = RuntimeEnvironment.getApplication();
        GameSDK.getInstance().initSDK(app, "1001", "server-key");
        assertEquals(16, GameSDK.getInstance().getAES_KEY().length());

        ToastUtil.show("登录成功");
        // Runs queued main-thread tasks before the toast is read.
        ShadowLooper.idleMainLooper();

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertSame(ToastUtil.toast, toast);
        // Masking the gravity lets a combined value such as BOTTOM|CENTER_HORIZONTAL pass.
        assertTrue((toast.getGravity() & android.view.Gravity.BOTTOM) != 0);
    }
}
