/*
 * Holds the status part of a sign-in response: an int flag and a reason text, with no payload.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 签到、查询签到的返回体（{flag, reason}）。
 */
public class QianDaoRoot {

    /**
     * An int, so a missing flag reads as 0.
     */
    private int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    private String reason;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
