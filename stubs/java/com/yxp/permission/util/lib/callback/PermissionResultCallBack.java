// Stand-in for the yxp permission library's com.yxp.permission.util.lib.callback.PermissionResultCallBack:
// the outcome of a runtime-permission request.
package com.yxp.permission.util.lib.callback;

public interface PermissionResultCallBack {

    /** 所请求的权限全部已授予 */
    void onPermissionGranted();

    /** 已授予的权限 */
    void onPermissionGranted(String... permissions);

    /** 被拒绝且选了"不再询问"(不必再解释)的权限 */
    void onPermissionDenied(String... permissions);

    /** 被拒绝、应向用户说明理由的权限 */
    void onRationalShow(String... permissions);
}
