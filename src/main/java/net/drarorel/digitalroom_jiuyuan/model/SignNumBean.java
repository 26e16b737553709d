/*
 * Holds two sign-in day counts as ints, both 0 until set; the setters accept any int, so nothing
 * keeps continueSignNum at or below totalSignNum or rejects negatives.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/***
 * 功能：
 * 签到天数实体类
 */
public class SignNumBean {
    /**连续签到天数**/
    private int continueSignNum;
    /**总签到天数**/
    private int totalSignNum;

    public void setContinueSignNum(int continueSignNum) {
        this.continueSignNum = continueSignNum;
    }

    public int getContinueSignNum() {
        return continueSignNum;
    }

    public void setTotalSignNum(int totalSignNum) {
        this.totalSignNum = totalSignNum;
    }

    public int getTotalSignNum() {
        return totalSignNum;
    }


}
