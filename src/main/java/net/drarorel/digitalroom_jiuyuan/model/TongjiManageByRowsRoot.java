/*
 * Holds a per-row admin statistics response: an int flag, a reason text and the list of rows.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 按行统计（管理员）的返回体（{flag, reason, data}），data 元素为 TongjiManageByRowsData。
 */
public class TongjiManageByRowsRoot {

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
     * Null until set, so guard before iterating, because an empty result may leave it unset.
     */
    private List<TongjiManageByRowsData> data;

    public void setData(List<TongjiManageByRowsData> data) {
        this.data = data;
    }

    public List<TongjiManageByRowsData> getData() {
        return data;
    }
}
