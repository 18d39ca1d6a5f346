/*
 * Base class for layout-backed screens: each constructor inflates the layout named by
 * getLayoutName, runs initViews, and then adds the inflated root as a child of this LinearLayout.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytatec.game.util.ResourceFinder;

public abstract class GameBaseView extends LinearLayout {

    public Context context;
    public View rootView;

    public GameBaseView(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(ResourceFinder.getResId("layout", getLayoutName()), null);
        // initViews runs inside the superclass constructor, before subclass field initializers. A
        // subclass field given an initializer would overwrite what initViews assigned. This
        // constructor also leaves context null.
        initViews();
        addView(rootView);
    }

    public GameBaseView(Context context, ViewGroup contentParent) {
        super(context);
        this.context = context;
        // Passing contentParent with false applies the parent's layout params without attaching
        // the root to it.
        rootView = LayoutInflater.from(context).inflate(ResourceFinder.getResId("layout", getLayoutName()), contentParent, false);
        initViews();
        addView(rootView);
    }

    abstract String getLayoutName();

    abstract void initViews();

    /**
     * Does nothing by default; subclasses override it to reset their fields.
     */
    void clearInputs() {}

    // An id of -1 yields null instead of a lookup.
    public final <T extends View> T findView(int id) {
        return (id == -1) ? null : (T) rootView.findViewById(id);
    }
}
