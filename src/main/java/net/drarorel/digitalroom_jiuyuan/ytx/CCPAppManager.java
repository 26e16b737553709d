/*
 * Static holder for the logged-in call user, plus a dialog offering a video or voice call to a
 * given account. SDKCoreHelper reads the stored user when it logs in and clears it on logout.
 */
package net.drarorel.digitalroom_jiuyuan.ytx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.ytx.core.ClientUser;
import net.drarorel.digitalroom_jiuyuan.ytx.ui.SDKCoreHelper;

/**
 * 云通讯的应用侧管理：保存当前登录用户；弹出呼叫菜单（视频通话/语音通话）。
 */
public class CCPAppManager {
    /**
     * Shared across the app; null means nobody is logged in.
     */
    private static ClientUser sClientUser;

    public static void setClientUser(ClientUser user) {
        sClientUser = user;
    }

    public static ClientUser getClientUser() {
        return sClientUser;
    }

    /**
     * 向专家发起通话的菜单。
     *
     * @param nickName 对方显示名
     * @param account  对方云通讯账号（用户名）
     * @param realName 对方姓名
     * @param level    专家级别
     */
    public static void showCallMenu(final Context context, final String nickName, final String account,
                                    final String realName, final String level) {
        final String[] items = {"视频通话", "语音通话"};
        // The title falls back to the nickname when the real name is null or empty.
        new AlertDialog.Builder(context)
                .setTitle(realName == null || realName.length() == 0 ? nickName : realName)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The checks run in order: login, then target account, then connection.
                        // The first failure picks the message. The last branch is reached only
                        // when all three pass. Each message ends with the chosen item's label, so
                        // item 1 reads as a voice call.
                        if (sClientUser == null) {
                            ToastUtil.showMessage("请先登录");
                        } else if (account == null || account.length() == 0) {
                            ToastUtil.showMessage("对方账号为空，无法呼叫");
                        } else if (!SDKCoreHelper.isConnected()) {
                            ToastUtil.showMessage("通话服务未连接，暂时无法" + items[which]);
                        } else {
                            ToastUtil.showMessage("本机没有通话界面，无法" + items[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
