/*
 * Relays log messages to Android's Log. Error messages can also appear as a long Toast, using the
 * context and flag stored by Init, so Init must run before e is called with toasts enabled.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class CnkiLog {
    static Context mCxt;
    static boolean toast;
    static public void Init(Context context, boolean toastit) {
        mCxt = context;
        toast = toastit;
    }
    static public void e(String tag, String msg) {
        Log.e(tag, msg);
        if (toast)
            Toast.makeText(mCxt, msg, Toast.LENGTH_LONG).show();
    }

    static public void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
