package com.meldatec.example;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.meldatec.apiadapter.aiqiyou.ChannelSplashActivity;
import com.meldatec.stub.DistributionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -Pexample test): starts the stand-ins, then runs AqyApplication and the
 * example game under Robolectric as a player would, tapping each button in turn. It asserts
 * nothing; the game prints each SDK result.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        DistributionServer.start(DistributionServer.PORT);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        if (shadowOf(game).peekNextStartedActivity() != null) {
            Robolectric.buildActivity(ChannelSplashActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        }
        play(5000);
        for (Button button : new Button[]{game.login, game.pay, game.role, game.logout, game.exit}) {
            System.out.println("[example] tap " + button.getText());
            button.performClick();
            play(1500);
        }
        AlertDialog exitDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play(500);
    }

    /** Lets the game run for a while: the main looper handles what the SDK's threads post. */
    private static void play(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
