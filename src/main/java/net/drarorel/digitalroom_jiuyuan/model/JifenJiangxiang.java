/*
 * Describes one goods item: a name, a path string, and four int values for redeem count, id, type
 * id and points needed. It implements Serializable so instances can go through Java serialization,
 * and every field is a String or an int, which serialize by default.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a field changes that value, and older serialized copies then fail to load.
 */
public class JifenJiangxiang implements Serializable{
    private String GoodsInfo_Name;
    private String GoodsInfo_Path;
    private int GoodsInfo_RedeemNum;
    private int GoodsInfo_ID;
    private int GoodsInfo_TypeID;
    /**
     * The int defaults to 0, so an item whose value was never set reads as needing 0 points.
     */
    private int GoodsInfo_NeedPoints;

    public void setGoodsInfo_Name(String GoodsInfo_Name) {
        this.GoodsInfo_Name = GoodsInfo_Name;
    }
    public String getGoodsInfo_Name() {
        return GoodsInfo_Name;
    }

    public void setGoodsInfo_Path(String GoodsInfo_Path) {
        this.GoodsInfo_Path = GoodsInfo_Path;
    }
    public String getGoodsInfo_Path() {
        return GoodsInfo_Path;
    }

    public void setGoodsInfo_RedeemNum(int GoodsInfo_RedeemNum) {
        this.GoodsInfo_RedeemNum = GoodsInfo_RedeemNum;
    }
    public int getGoodsInfo_RedeemNum() {
        return GoodsInfo_RedeemNum;
    }

    public void setGoodsInfo_ID(int GoodsInfo_ID) {
        this.GoodsInfo_ID = GoodsInfo_ID;
    }
    public int getGoodsInfo_ID() {
        return GoodsInfo_ID;
    }

    public void setGoodsInfo_TypeID(int GoodsInfo_TypeID) {
        this.GoodsInfo_TypeID = GoodsInfo_TypeID;
    }
    public int getGoodsInfo_TypeID() {
        return GoodsInfo_TypeID;
    }

    public void setGoodsInfo_NeedPoints(int GoodsInfo_NeedPoints) {
        this.GoodsInfo_NeedPoints = GoodsInfo_NeedPoints;
    }
    public int getGoodsInfo_NeedPoints() {
        return GoodsInfo_NeedPoints;
    }

}
