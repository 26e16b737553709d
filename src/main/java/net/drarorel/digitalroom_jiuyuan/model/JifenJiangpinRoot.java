/*
 * Wraps a goods-list response made of an int flag, an error message and a list of JifenJiangxiang
 * items. The setter stores the given list reference and the getter returns that same reference, so
 * a change made through either is seen by both. The list stays null until it is set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class JifenJiangpinRoot {
    private int RightFlag;
    private String WrongMsg;
    private List<JifenJiangxiang> GoodsInfoList;

    public void setRightFlag(int rightFlag) {
        this.RightFlag = rightFlag;
    }
    public int getRightFlag() {
        return RightFlag;
    }

    public void setWrongMsg(String wrongMsg) {
        this.WrongMsg = wrongMsg;
    }
    public String getWrongMsg() {
        return WrongMsg;
    }

    public void setGoodsInfoList(List<JifenJiangxiang> GoodsInfoList) {
        this.GoodsInfoList = GoodsInfoList;
    }
    public List<JifenJiangxiang> getGoodsInfoList() {
        return GoodsInfoList;
    }

}
