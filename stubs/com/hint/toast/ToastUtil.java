// Stand-in for the toast helper library com.hint.toast (no registry serves it): only the members
// the SDK calls, showing real android.widget.Toast toasts.
package com.hint.toast;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatec.game.PayActivity;
import com.cytatec.game.PayModeMatcher;
import com.hint.toast.helper.ContextHelper;

public final class ToastUtil {

    public static DisplayHolder displayHolder;
    public static PayModeMatcher payModeMatcher;
    public static PayActivity payActivity;
    /** The toast in use, set by createToast from the one given to setToast. */
    public static Toast toast;
    private static Toast nextToast;
    private static ContextHelper contextHelper;
    private static Application application;

    private ToastUtil() {
    }

    public static void setContextHelper(ContextHelper helper) {
        contextHelper = helper;
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setDisplayHolder(DisplayHolder holder) {
        displayHolder = holder;
    }

    public static void setPayModeMatcher(PayModeMatcher matcher) {
        payModeMatcher = matcher;
    }

    public static void setPayActivity(PayActivity style) {
        payActivity = style;
    }

    /** True when the app may not post notifications, so a plain toast might not show. */
    public static boolean needsCompat(Context context) {
        return Build.VERSION.SDK_INT >= 24 && !((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    public static void setToast(Toast t) {
        nextToast = t;
    }

    public static void setView(View view) {
        nextToast.setView(view);
    }

    /** A text view with the id Toast.setText looks for, so the plain setText call fills it. */
    public static View createView(Context context) {
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad);
        view.setBackground(background);
        return view;
    }

    public static void createToast() {
        toast = nextToast;
        payModeMatcher.attach(toast);
    }

    public static void show(CharSequence text) {
        payModeMatcher.show(text);
    }
}
