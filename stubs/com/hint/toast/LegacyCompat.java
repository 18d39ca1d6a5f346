// Stand-in for com.hint.toast.LegacyCompat of the toast helper library (no registry serves it):
// the toast used when notifications are blocked; a plain android.widget.Toast.
package com.hint.toast;

import android.content.Context;
import android.widget.Toast;

public class LegacyCompat extends Toast {

    public LegacyCompat(Context context) {
        super(context);
    }
}
