/*
 * Shows short toasts with the application context from any thread, keeping only the latest toast
 * on screen.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huangfei.library.commom.BaseApplication;

/**
 * 全局吐司：用应用的 Context 显示，任何线程都可以调用（不在主线程时转到主线程显示）。
 * 同一时间只保留一个 Toast，新消息替换旧消息。
 */
public class ToastUtil {
    private static Toast sToast;
    /**
     * Bound to the main looper, so posted shows run on the UI thread whichever thread called
     * showMessage.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showMessage(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    /**
     * The resolved string goes through the same thread check as plain text.
     */
    public static void showMessage(int resId) {
        Context context = BaseApplication.getApplication();
        if (context == null) {
            return;
        }
        showMessage(context.getString(resId));
    }

    private static void show(String msg) {
        Context context = BaseApplication.getApplication();
        if (context == null) {
            return;
        }
        if (sToast != null) {
            // Cancelling the previous toast makes rapid messages replace each other instead of
            // queueing.
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
