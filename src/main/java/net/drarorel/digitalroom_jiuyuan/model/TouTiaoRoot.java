/*
 * Holds a headline list response: an int flag, a reason text and the list of TouTiao items.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 农业头条列表的返回体（{flag, reason, data}）。
 */
public class TouTiaoRoot {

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
    private List<TouTiao> data;

    public void setData(List<TouTiao> data) {
        this.data = data;
    }

    public List<TouTiao> getData() {
        return data;
    }
}
