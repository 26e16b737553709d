/*
 * Holds a sign-in history response: an int flag, a reason text and the list of sign-in times.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 服务器签到记录的返回体：list 为签到时间列表。
 */
public class SignLogRoot {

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

    /**
     * Null until set, so an empty history may leave it null rather than an empty list.
     */
    private List<SignTime> list;

    public void setList(List<SignTime> list) {
        this.list = list;
    }

    public List<SignTime> getList() {
        return list;
    }
}
