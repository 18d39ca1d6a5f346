/*
 * Lifecycle callback that reopens the "pay" type choice when a payment is pending and the outer
 * LoginActivity's context resumes.
 */
package com.cytatec.game.util;

import android.app.Activity;

final class PayResumeCallback extends ActivityLifecycleAdapter {
    final LoginActivity outer;
    PayResumeCallback( LoginActivity outer ) {
        this.outer = outer;
    }

    @Override
    public final void onActivityResumed( Activity activity ) {
        if ( !LoginActivity.paying ) {
            return;
        }

        if ( activity != outer.context ) {
            return;
        }

        // Clearing the static flag first means later resumes do nothing until paying is set again.
        LoginActivity.paying = false;
        LoginActivity.openPayType( outer, "pay" );
    }
}
