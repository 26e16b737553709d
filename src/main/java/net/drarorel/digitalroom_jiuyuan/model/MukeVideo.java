/*
 * Holds one course row: a numeric id, a name, a cover image address, a price and whether the user
 * has bought it. It is Serializable, so the object can be stored or passed whole.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 慕课课程列表项。
 */
public class MukeVideo implements Serializable {

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int classId;

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassId() {
        return classId;
    }

    private String className;

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    private String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Price is a double, so sums of prices can show binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Defaults to false, meaning not bought, when it is never set.
     */
    private boolean isBuy;

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public boolean getIsBuy() {
        return isBuy;
    }
}
