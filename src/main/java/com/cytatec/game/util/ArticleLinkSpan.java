/*
 * Clickable text span that opens a fixed article page through an ACTION_VIEW intent, launched from
 * the login activity's context. It draws its text in the colour resource named "bg_procotol",
 * which ResourceFinder looks up by name.
 */
package com.cytatec.game.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ArticleLinkSpan extends ClickableSpan {

    final LoginActivity loginActivity;

    public ArticleLinkSpan(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View widget) {
        // If no installed app can handle the VIEW intent, the exception is caught and the click
        // does nothing.
        try {
            loginActivity.context.startActivity(
                    new Intent("android.intent.action.VIEW", Uri.parse("https://portal.example/article/detail/70")));
        } catch (ActivityNotFoundException e) {
        }

    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first, so the colour set next overrides
        // the default link colour.
        super.updateDrawState(ds);
        ds.setColor(loginActivity.context.getResources()
                .getColor(ResourceFinder.getResId("color", "bg_procotol")));
    }
}
