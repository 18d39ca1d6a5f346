/*
 * Click listener that swaps two layouts, hiding one and showing the other.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.LinearLayout;

final class ToggleViewListener implements View.OnClickListener {
    final LoginActivity outer;
    final LinearLayout hideLayout;
    final LinearLayout showLayout;
    ToggleViewListener( LoginActivity outer, LinearLayout hideLayout, LinearLayout showLayout ) {
        this.outer = outer;
        this.hideLayout = hideLayout;
        this.showLayout = showLayout;
    }

    @Override
    public final void onClick( View v ) {
        // GONE rather than INVISIBLE drops the hidden layout from layout, so the shown one can
        // take its space; a second click repeats this swap rather than reversing it.
        hideLayout.setVisibility( View.GONE );
        showLayout.setVisibility( View.VISIBLE );
    }
}
