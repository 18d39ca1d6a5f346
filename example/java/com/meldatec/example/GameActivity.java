/*
 * Runs an example host game on top of the channel splash. Once the splash ends, onSplashStop
 * builds a column of five buttons, registers a result listener with each SDK event singleton, and
 * only then starts SDK init. Each button drives one SDK entry point, through either
 * MCHSDKReflection or an event object, and every result comes back through a listener that prints
 * it. The exit listener also finishes the activity. onResume and onPause pass the lifecycle on to
 * the SDK after the framework has handled it.
 */
package com.meldatec.example;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.entity.SdkLoginResult;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkExitListener;
import com.meldatec.baselibrary.event.ISdkInitListener;
import com.meldatec.baselibrary.event.ISdkLoginListener;
import com.meldatec.baselibrary.event.ISdkLogoutListener;
import com.meldatec.baselibrary.event.ISdkPayListener;
import com.meldatec.baselibrary.event.ISdkRoleListener;
import com.meldatec.baselibrary.interfaceevent.ExitEvent;
import com.meldatec.baselibrary.interfaceevent.InitEvent;
import com.meldatec.baselibrary.interfaceevent.PayCreateEvent;
import com.meldatec.baselibrary.interfaceevent.SubmitRoleEvent;
import com.meldatec.baselibrary.interfaceevent.UserLoginEvent;
import com.meldatec.baselibrary.interfaceevent.UserLogoutEvent;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.sdk.AqySplashActivity;

/**
 * An example game: after the splash it inits the SDK, then logs in, pays, submits its role, logs
 * out and exits from its buttons, printing each result.
 */
public class GameActivity extends AqySplashActivity {

    /**
     * These are public and assigned only in onSplashStop, so they stay null until the splash has
     * stopped. The example run reads them after the splash to tap each button in turn.
     */
    public Button login, pay, role, logout, exit;

    @Override
    public void onSplashStop() {
        // The buttons are built in code, so the example needs no layout resources of its own. They
        // stack top to bottom in the order they are created below.
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        login = button(buttons, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCHSDKReflection.getInstance().login(GameActivity.this);
            }
        });
        pay = button(buttons, "支付6元", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePropsInfo props = new GamePropsInfo();
                // The button label reads 6 yuan while the price is 600, so this price is counted
                // in cents.
                props.setPropsPrice(600);
                props.setServerId("s1");
                props.setServerName("一区");
                props.setPropsId("p60");
                props.setPropsName("60元宝");
                props.setPropsDesc("60元宝");
                props.setRoleId("r1");
                props.setRoleName("勇者");
                props.setRoleLevel("10");
                props.setExtend("example");
                // Each tap takes a new order id from the clock: G followed by the current
                // milliseconds. Two taps in the same millisecond would produce the same id.
                props.setGameOrderId("G" + System.currentTimeMillis());
                new PayCreateEvent(GameActivity.this).startPayCreate(props);
            }
        });
        role = button(buttons, "上报角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RolesInfo info = new RolesInfo();
                info.setRoleId("r1");
                info.setRoleName("勇者");
                info.setLeval("10");
                info.setZoneId("s1");
                info.setZoneName("一区");
                info.setRoleCombat("100");
                // The same role info goes first to SubmitRoleEvent and then to the reflection
                // bridge.
                SubmitRoleEvent.getInstance().submitRole(info);
                MCHSDKReflection.getInstance().submitRoleInfo(GameActivity.this, info);
            }
        });
        logout = button(buttons, "注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCHSDKReflection.getInstance().logout(GameActivity.this);
            }
        });
        exit = button(buttons, "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCHSDKReflection.getInstance().exit(GameActivity.this);
            }
        });
        setContentView(buttons);

        // All listeners are registered before startInit at the end. Each one prints its result
        // with a tag naming the call, for example "[example] login: " followed by the result's
        // toString.
        UserLoginEvent.getInstance().setmLoginListener(new ISdkLoginListener() {
            @Override
            public void loginResult(SdkLoginResult result) {
                print("login", result);
            }
        });
        PayCreateEvent.getInstance().setSdkPayListener(new ISdkPayListener() {
            @Override
            public void payResult(SdkPayResult result) {
                print("pay", result);
            }
        });
        SubmitRoleEvent.getInstance().setSdkRoleListener(new ISdkRoleListener() {
            @Override
            public void submitResult(int result) {
                print("role", result);
            }
        });
        UserLogoutEvent.getInstance().setmLoginListener(new ISdkLogoutListener() {
            @Override
            public void logoutResult(int result) {
                print("logout", result);
            }
        });
        ExitEvent.getInstance().setmExitListener(new ISdkExitListener() {
            @Override
            public void exitResult(int result) {
                print("exit", result);
                // The activity finishes only after the SDK has reported its exit outcome, whatever
                // the result code is.
                finish();
            }
        });
        // Init runs last, after every listener is in place. Its own listener is passed directly to
        // startInit rather than registered on a singleton.
        InitEvent.getInstance().startInit(this, new ISdkInitListener() {
            @Override
            public void initResult(SdkInitResult result) {
                print("init", result);
            }
        }, null);
    }

    /**
     * Creates a button, wires its listener and appends it to parent. Returning the button lets
     * onSplashStop keep it in a public field.
     */
    private Button button(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    /**
     * All output goes to standard output with an [example] prefix, so the run's log can be
     * filtered on that prefix.
     */
    private static void print(String what, Object result) {
        System.out.println("[example] " + what + ": " + result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super runs first, so the activity is resumed before the SDK hears of it. onPause below
        // keeps the same order.
        MCHSDKReflection.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MCHSDKReflection.getInstance().onPause(this);
    }
}
