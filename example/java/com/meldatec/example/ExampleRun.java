package com.meldatec.example;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cytatec.stub.GameAccountServer;
import com.meldatec.apiadapter.aiqiyou.ChannelSplashActivity;
import com.meldatec.stub.DistributionServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        GameAccountServer.start(18082);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        if (shadowOf(game).peekNextStartedActivity() != null) {
            Robolectric.buildActivity(ChannelSplashActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        }
        play(5000);
        for (Button button : new Button[]{game.login, game.pay, game.role, game.logout, game.exit}) {
            System.out.println("[example] tap " + button.getText());
            button.performClick();
            play(1500);
            answerGameAccountDialog();
        }
        AlertDialog exitDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play(500);
    }

    /**
     * On the juyou channel the game-account SDK shows its own dialogs: the player logs in with a new
     * account, fills the real-name form and enters the game, and pays with platform coins, which a new
     * account does not have: the run prints the toast the player sees.
     */
    private static void answerGameAccountDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (find(dialog, "et_account") != null) {
            System.out.println("[example] login dialog: new account, password pass01");
            ((EditText) find(dialog, "et_account")).setText("player" + System.currentTimeMillis());
            ((EditText) find(dialog, "et_password")).setText("pass01");
            find(dialog, "btn_login").performClick();
            play(1500);
            System.out.println("[example] real-name form, then enter the game");
            ((EditText) find(dialog, "et_real_name")).setText("张三");
            ((EditText) find(dialog, "et_id_number")).setText("11010519491231002X");
            find(dialog, "btn_verify").performClick();
            play(1500);
            find(dialog, "btn_realname_next").performClick();
            play(1500);
            find(dialog, "btn_enter_game").performClick();
            play(1500);
        } else if (find(dialog, "fl_pay_type_ptb") != null) {
            System.out.println("[example] pay dialog: platform coins");
            find(dialog, "fl_pay_type_ptb").performClick();
            find(dialog, "btn_pay").performClick();
            play(1500);
            System.out.println("[example] the player sees: " + ShadowToast.getTextOfLatestToast());
            if (dialog.isShowing()) {
                System.out.println("[example] the player closes the pay dialog");
                find(dialog, "tv_pay_close").performClick();
            }
        }
    }

    private static View find(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    /** Lets the game run for a while: the main looper's clock moves on and it handles what was posted. */
    private static void play(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
