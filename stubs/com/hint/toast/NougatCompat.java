// Stand-in for com.hint.toast.NougatCompat of the toast helper library (no registry serves it):
// the toast used on Android 7.1.1 (API 25); a plain android.widget.Toast.
package com.hint.toast;

import android.content.Context;
import android.widget.Toast;

public class NougatCompat extends Toast {

    public NougatCompat(Context context) {
        super(context);
    }
}
