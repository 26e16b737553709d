/*
 * Response envelope for a single daily saying: an integer status flag, a reason text and one
 * DailyAWord, each with plain accessors and 0 or null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 随机一条每日一句的返回体（{flag, reason, data}）。
 */
public class DailyRoot {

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

    private DailyAWord data;

    public void setData(DailyAWord data) {
        this.data = data;
    }

    public DailyAWord getData() {
        return data;
    }
}
