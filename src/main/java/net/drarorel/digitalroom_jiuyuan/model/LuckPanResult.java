/*
 * Holds a draw outcome made of a result string, an int ZJFlag and an error message, each with a
 * plain setter and getter. ZJFlag defaults to 0 and both strings to null until they are set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class LuckPanResult {
    private String result;
    private int ZJFlag;
    private String WrongMsg;

    public void setZJFlag(int ZJFlag) {
        this.ZJFlag = ZJFlag;
    }
    public int getZJFlag() {
        return ZJFlag;
    }

    public void setWrongMsg(String WrongMsg) {
        this.WrongMsg = WrongMsg;
    }
    public String getWrongMsg() {
        return WrongMsg;
    }

    public void setResult(String result) {
        this.result = result;
    }
    public String getResult() {
        return result;
    }
}
