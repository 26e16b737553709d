/*
 * Holds one sign-in time as received text, with no parsing.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 一次签到的时间。
 */
public class SignTime {

    private String time;

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
