/*
 * Rebuilds the login view with getLoginView and shows it in the activity's shared dialog with a
 * slide-in-from-right animation. This replaces the screen that is showing, such as the reset form.
 */
package com.cytatec.game.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ReturnToLoginClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    ReturnToLoginClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        View view = loginActivity.getLoginView();

        Animation animation = AnimationUtils.loadAnimation(loginActivity.context, ResourceFinder.getResId("anim", "game_slide_in_right"));
        // The animation starts before setContentView, so the view slides in as it becomes the
        // dialog's content.
        view.startAnimation(animation);

        loginActivity.dialog.setContentView(view);
    }
}
