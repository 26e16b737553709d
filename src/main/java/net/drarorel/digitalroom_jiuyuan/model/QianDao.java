/*
 * Holds sign-in state: isSignToday is a String rather than a boolean, and signNum is an int that
 * reads 0 until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * @title: 签到
 */
public class QianDao {

    /**
     * 判断是否该天已经签到
     */
    private String isSignToday;

    public void setIsSignToday(String isSignToday) {
        this.isSignToday = isSignToday;
    }

    public String getIsSignToday() {
        return isSignToday;
    }

    /**
     * 已经连续签到了几天
     */
    private int signNum;

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public int getSignNum() {
        return signNum;
    }

}
