package com.meldatec.sdk;

import android.os.Looper;

import com.meldatec.stub.DistributionServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the distribution stand-in and a wait that runs the main looper until the
 * SDK's asynchronous answer has arrived.
 */
public class SdkTestSupport {

    public static DistributionServer server() throws Exception {
        return DistributionServer.start(DistributionServer.PORT);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The game's activity: a subclass of the SDK's splash activity, as a game supplies it. */
    public static class GameActivity extends AqySplashActivity {
        public boolean splashStopped;

        @Override
        public void onSplashStop() {
            splashStopped = true;
        }
    }
}
