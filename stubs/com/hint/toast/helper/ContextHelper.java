// Stand-in for com.hint.toast.helper.ContextHelper of the toast helper library (no registry
// serves it): holds the application the toasts are made for.
package com.hint.toast.helper;

import android.app.Application;

public class ContextHelper {

    public final Application application;

    public ContextHelper(Application application) {
        this.application = application;
    }
}
