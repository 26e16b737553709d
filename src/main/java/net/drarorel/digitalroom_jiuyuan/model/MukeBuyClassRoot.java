/*
 * Holds only the data part of a course-buy response; there are no flag or reason fields here.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 一课通购买信息的返回体（{flag, reason, data}）。
 */
public class MukeBuyClassRoot {

    private MukeBuyClass data;

    public void setData(MukeBuyClass data) {
        this.data = data;
    }

    public MukeBuyClass getData() {
        return data;
    }
}
