// Stand-in for the yxp permission library's com.yxp.permission.util.lib.PermissionUtil: checks runtime
// permissions with ContextCompat and asks for the missing ones through a headless fragment, so the
// result reaches the callback without the Activity forwarding onRequestPermissionsResult.
package com.yxp.permission.util.lib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final String FRAGMENT_TAG = "com.yxp.permission.util.lib.PermissionFragment";
    private static PermissionUtil sInstance;

    public static synchronized PermissionUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionUtil();
        }
        return sInstance;
    }

    public void request(Activity activity, String[] permissions, PermissionResultCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callBack.onPermissionGranted(permissions);
            callBack.onPermissionGranted();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.request(permissions, missing.toArray(new String[missing.size()]), callBack);
    }

    /** 把 Android 给出的结果分成已授予 / 需说明理由 / 已拒绝 三类交给回调 */
    static void dispatchResult(Activity activity, String[] asked, String[] permissions, int[] grantResults,
                               PermissionResultCallBack callBack) {
        List<String> granted = new ArrayList<>();
        List<String> rational = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : asked) {
            int idx = -1;
            for (int i = 0; i < permissions.length; i++) {
                if (p.equals(permissions[i])) {
                    idx = i;
                }
            }
            boolean ok = idx >= 0 && idx < grantResults.length
                    ? grantResults[idx] == PackageManager.PERMISSION_GRANTED
                    : ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            if (ok) {
                granted.add(p);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                rational.add(p);
            } else {
                denied.add(p);
            }
        }
        if (!granted.isEmpty()) {
            callBack.onPermissionGranted(granted.toArray(new String[granted.size()]));
        }
        if (rational.isEmpty() && denied.isEmpty()) {
            callBack.onPermissionGranted();
            return;
        }
        if (!rational.isEmpty()) {
            callBack.onRationalShow(rational.toArray(new String[rational.size()]));
        }
        if (!denied.isEmpty()) {
            callBack.onPermissionDenied(denied.toArray(new String[denied.size()]));
        }
    }

    /** 无界面的 Fragment,只负责申请权限并接收结果 */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private String[] mAsked;
        private PermissionResultCallBack mCallBack;

        void request(String[] asked, String[] missing, PermissionResultCallBack callBack) {
            mAsked = asked;
            mCallBack = callBack;
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallBack == null) {
                return;
            }
            PermissionResultCallBack callBack = mCallBack;
            mCallBack = null;
            dispatchResult(getActivity(), mAsked, permissions, grantResults, callBack);
        }
    }
}
