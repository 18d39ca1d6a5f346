// Stand-in for com.hint.toast.LoginFallback of the toast helper library (no registry serves it):
// the plain toast, used when notifications are allowed; a plain android.widget.Toast.
package com.hint.toast;

import android.content.Context;
import android.widget.Toast;

public class LoginFallback extends Toast {

    public LoginFallback(Context context) {
        super(context);
    }
}
