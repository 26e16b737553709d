/*
 * Runs a speech-recognition pre-check on a background thread and collects errors (missing runtime
 * permissions, unreadable app info, bad parameters) and warnings (missing manifest keys) into two
 * lists. checkAsr clears both lists, runs the three checks in order under this object's lock, then
 * posts a message with what set to MSG_CHECK_DONE and obj set to this object. The receiver then
 * calls obtainErrorMessage, which takes the same lock, so it cannot read the lists while a later
 * check is half done.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音识别启动前的自检：权限、清单中的百度语音 APP_ID/API_KEY/SECRET_KEY、识别参数。
 * 在子线程检查，完成后向 handler 发送 what=100、obj=本对象的消息，再用 obtainErrorMessage() 取结果。
 */
public class RecAutoCheck {
    public static final int MSG_CHECK_DONE = 100;

    private final Context mContext;
    private final Handler mHandler;
    private final boolean mEnableOffline;
    /**
     * Both lists are rebuilt on each checkAsr run and are only touched while this object's lock is
     * held.
     */
    private final List<String> mErrors = new ArrayList<>();
    private final List<String> mWarnings = new ArrayList<>();

    public RecAutoCheck(Context context, Handler handler, boolean enableOffline) {
        mContext = context;
        mHandler = handler;
        mEnableOffline = enableOffline;
    }

    public void checkAsr(final Map<String, Object> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock spans the clear and all three checks, so a concurrent
                // obtainErrorMessage sees either the previous result or the complete new one.
                synchronized (RecAutoCheck.this) {
                    mErrors.clear();
                    mWarnings.clear();
                    checkPermissions();
                    checkAppInfo();
                    checkParams(params);
                }
                // Without a handler the check still runs but nobody is notified; the result can
                // still be read through obtainErrorMessage.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(MSG_CHECK_DONE, RecAutoCheck.this);
                    mHandler.sendMessage(msg);
                }
            }
        }, "RecAutoCheck").start();
    }

    private void checkPermissions() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                mErrors.add("缺少权限：" + permission);
            }
        }
    }

    private void checkAppInfo() {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String[] keys = {"com.baidu.speech.APP_ID", "com.baidu.speech.API_KEY", "com.baidu.speech.SECRET_KEY"};
            for (String key : keys) {
                // A key counts as missing when it is absent, null, or blank after trimming; a
                // numeric APP_ID still passes because String.valueOf turns it into text.
                if (meta == null || meta.get(key) == null || String.valueOf(meta.get(key)).trim().length() == 0) {
                    mWarnings.add("清单中没有 " + key + "，请在参数中传入");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            mErrors.add("读取应用信息失败：" + e.getMessage());
        }
    }

    private void checkParams(Map<String, Object> params) {
        if (params == null) {
            mErrors.add("识别参数为空");
            return;
        }
        Object decoder = params.get("decoder");
        // Any decoder value other than the string "0" counts as offline. For example, decoder=2
        // with offline disabled is an error, while a missing decoder passes.
        if (decoder != null && !"0".equals(String.valueOf(decoder)) && !mEnableOffline) {
            mErrors.add("decoder=" + decoder + " 需要离线识别，但未开启离线");
        }
    }

    /**
     * 检查结果：没有问题时为“识别自检通过”。
     */
    public synchronized String obtainErrorMessage() {
        if (mErrors.isEmpty() && mWarnings.isEmpty()) {
            return "识别自检通过";
        }
        StringBuilder sb = new StringBuilder();
        for (String error : mErrors) {
            sb.append("[错误] ").append(error).append('\n');
        }
        for (String warning : mWarnings) {
            sb.append("[提示] ").append(warning).append('\n');
        }
        // Errors always come before warnings, and trim drops the final newline.
        return sb.toString().trim();
    }
}
