/*
 * Serializable record of one yield entry. It holds title, content, yieldPinZhong, activity time,
 * per-unit and total output with a unit, the submitter with their className and classCode, two
 * attached file paths, a status, the shenhe fields and zhongyangcount. Apart from yieldId, every
 * field is a String with a plain getter and setter, so nothing is parsed, checked or converted
 * here. Every field is a String or an int, so instances can be written with Java serialization. No
 * serialVersionUID is declared, so the runtime computes one from the class shape. Adding, removing
 * or renaming a field therefore makes copies serialized earlier unreadable.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class CeChanTongji implements Serializable{

    /**
     * Primitive int, so an entry whose id was never set reads 0. Only yieldId is not a String.
     */
    private int yieldId;
    private String yieldTitle;
    private String yieldContent;
    private String yieldPinZhong;
    private String yieldActiveTime;//活动时间
    /**
     * Both output values are Strings and are not tied to each other or to unit. Any sum or
     * comparison must first parse them and handle null or non-numeric text.
     */
    private String yieldSingleProduct;//单产
    private String yieldAllProduct;//总产
    private String unit;//单位
    private String insertTime;//插入时间
    private String yieldTypeName;//活动类型
    private String realName;//申报人
    private String className;//单位
    private String classCode;//单位编号

    private String filePath;
    private String exFilePath;
    /**
     * A free-form string. No fixed set of values is enforced here, so any code that branches on it
     * has to match the exact text.
     */
    private String status;//状态
    private String shenheAdvice;//审核意见
    private String shenheName;//审核人名字
    /**
     * Kept as a String like the output figures, so it is null when unset and needs parsing before
     * any numeric use.
     */
    private String zhongyangcount;

    /**
     * A raw string with no date format enforced. Sorting or comparing by it works on the text, not
     * on a parsed date.
     */
    private String shenheDate;//审核日期

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setYieldId(int yieldId) {
        this.yieldId = yieldId;
    }

    public int getYieldId() {
        return yieldId;
    }

    public void setYieldTitle(String yieldTitle) {
        this.yieldTitle = yieldTitle;
    }

    public String getYieldTitle() {
        return yieldTitle;
    }

    public void setYieldContent(String yieldContent) {
        this.yieldContent = yieldContent;
    }

    public String getYieldContent() {
        return yieldContent;
    }

    public void setYieldPinZhong(String yieldPinZhong) {
        this.yieldPinZhong = yieldPinZhong;
    }

    public String getYieldPinZhong() {
        return yieldPinZhong;
    }

    public void setYieldActiveTime(String yieldActiveTime) {
        this.yieldActiveTime = yieldActiveTime;
    }

    public String getYieldActiveTime() {
        return yieldActiveTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setYieldTypeName(String yieldTypeName) {
        this.yieldTypeName = yieldTypeName;
    }

    public String getYieldTypeName() {
        return yieldTypeName;
    }

    public void setYieldSingleProduct(String yieldSingleProduct) {
        this.yieldSingleProduct = yieldSingleProduct;
    }

    public String getYieldSingleProduct() {
        return yieldSingleProduct;
    }

    public void setYieldAllProduct(String yieldAllProduct) {
        this.yieldAllProduct = yieldAllProduct;
    }

    public String getYieldAllProduct() {
        return yieldAllProduct;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setExFilePath(String exFilePath) {
        this.exFilePath = exFilePath;
    }

    public String getExFilePath() {
        return exFilePath;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setShenheAdvice(String shenheAdvice) {
        this.shenheAdvice = shenheAdvice;
    }

    public String getShenheAdvice() {
        return shenheAdvice;
    }

    public void setShenheName(String shenheName) {
        this.shenheName = shenheName;
    }

    public String getShenheName() {
        return shenheName;
    }

    public void setShenheDate(String shenheDate) {
        this.shenheDate = shenheDate;
    }

    public String getShenheDate() {
        return shenheDate;
    }

    public String getZhongyangcount() {
        return zhongyangcount;
    }

    public void setZhongyangcount(String zhongyangcount) {
        this.zhongyangcount = zhongyangcount;
    }
}
