package com.cytatec.game;

import android.content.Context;
import android.view.Gravity;

/**
 * The toast helper's style: toasts sit at the bottom centre, 64dp above the edge.
 */
public class PayActivity {

    private final Context context;

    public PayActivity(Context context) {
        this.context = context;
    }

    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public int getYOffset() {
        return (int) (64 * context.getResources().getDisplayMetrics().density);
    }
}
