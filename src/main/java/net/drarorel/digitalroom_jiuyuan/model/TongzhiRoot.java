/*
 * Holds a notice list response: an int flag, a reason text and the notices themselves.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 通知列表的返回体（{flag, reason, data}）。
 */
public class TongzhiRoot {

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
     * Null until set, so iterating it without a check throws a NullPointerException.
     */
    private List<TongzhiBean> data;

    public void setData(List<TongzhiBean> data) {
        this.data = data;
    }

    public List<TongzhiBean> getData() {
        return data;
    }
}
