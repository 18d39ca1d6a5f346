package com.meldatec.sdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatec.game.view.ParentView;
import com.cytatec.stub.GameAccountServer;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.stub.DistributionServer;

import org.robolectric.RuntimeEnvironment;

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

    public static GamePropsInfo props() {
        GamePropsInfo props = new GamePropsInfo();
        props.setPropsPrice(600);
        props.setServerId("s1");
        props.setServerName("一区");
        props.setPropsId("p60");
        props.setPropsName("60元宝");
        props.setPropsDesc("元宝");
        props.setRoleId("r1");
        props.setRoleName("勇者");
        props.setRoleLevel("10");
        props.setExtend("ext");
        props.setGameOrderId("G100");
        return props;
    }

    public static RolesInfo role() {
        RolesInfo role = new RolesInfo();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setBalance("0");
        role.setLeval("10");
        role.setVipLevel("1");
        role.setZoneId("s1");
        role.setZoneName("一区");
        role.setGuildName("无");
        role.setSubmitType("levelUp");
        role.setRoleCombat("100");
        role.setRoleGender("男");
        role.setPartyId("0");
        role.setPartyRoleName("无");
        role.setPartyRoleId("0");
        role.setProfessionId("1");
        role.setProfession("战士");
        role.setFriendList("无");
        role.setRoleCreateTime("1700000000");
        return role;
    }

    /** The game-account SDK's floating "账号" button on the activity, or null. */
    public static View floatButton(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            if (v instanceof TextView && "账号".contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    /**
     * Tops the logged-in player's platform coins up by that many yuan as a player would (floating
     * button, 钱包, 充值, 支付宝), then marks the order paid at the game-account stand-in.
     */
    public static void topUp(Activity activity, String yuan) throws Exception {
        floatButton(activity).performClick();
        ParentView menu = (ParentView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        menu.parentGroup.getChildAt(3).performClick();
        view(menu, "game_wallet_topup").performClick();
        ((EditText) view(menu, "game_topup_amount")).setText(yuan);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // activities started before the top-up (the splash) are not its pay page
        }
        view(menu, "game_topup_alipay").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String page = shadowOf(activity).getNextStartedActivity().getDataString();
        GameAccountServer.start(18082).markPaid(page.substring(page.indexOf("orderId=") + "orderId=".length()));
    }

    private static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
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
