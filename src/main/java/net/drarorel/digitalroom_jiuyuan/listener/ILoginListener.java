/*
 * Contract for pushing a login status string out to the objects that register for it.
 */
package net.drarorel.digitalroom_jiuyuan.listener;

/**
 * 描述	：登录通知接口
 */

public interface ILoginListener {
    public void notifyAllActivity(String status);

}
