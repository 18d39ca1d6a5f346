/*
 * Package-private clickable span with the same behaviour as ArticleLinkSpan, but it opens a
 * different fixed article page. It launches an ACTION_VIEW intent from the login activity's
 * context and colours its text with the "bg_procotol" colour resource.
 */
package com.cytatec.game.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ProtocolLinkSpan extends ClickableSpan {
    final LoginActivity loginActivity;

    ProtocolLinkSpan(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View widget) {
        // An ActivityNotFoundException is swallowed, so the tap has no effect when no viewer app
        // is available.
        try {
            loginActivity.context.startActivity(
                    new Intent("android.intent.action.VIEW", Uri.parse("https://portal.example/article/detail/68")));
        } catch (ActivityNotFoundException e) {
        }

    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The default link styling is applied first, and then the colour below replaces its link
        // colour.
        super.updateDrawState(ds);
        ds.setColor(loginActivity.context.getResources()
                .getColor(ResourceFinder.getResId("color", "bg_procotol")));
    }
}
