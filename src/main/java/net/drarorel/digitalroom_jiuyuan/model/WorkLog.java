/*
 * Holds one work-log record: its id, title, place, content and date, the creator and unit,
 * coordinates, two file paths, and a review block of status, advice, reviewer and date. Each field
 * has a bare setter and getter with no checks, defaults or conversion. Unset strings therefore
 * read back as null and workId as 0. Instances are Serializable, and WorkLogRoot carries them in a
 * list.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * @description  工作日志bean
 */

public class WorkLog implements Serializable{
    /**
     * workId is the only numeric field; every other value, dates included, is kept as text exactly
     * as it was set.
     */
    private int workId;//工作日志id
    private String workTitle;//工作题目
    private String workPlace;//工作场所
    private String workContent;//工作内容
    private String workTime;//工作日期
    private String unit;//工作单位
    /**
     * The longitude and latitude are stored as text and never parsed here, so a value such as
     * "116.40" must be converted by whoever uses it as a number.
     */
    private String Longitude;//	经度
    private String Latitude;//	维度
    private String insertTime;//	创建时间
    private String filePath;//	JSON文件地址
    private String exFilePath;//	附件地址
    //工作状态
    private String status;
    private String shenheAdvice;//审核意见
    private String shenheName;//审核人姓名
    private String shenheDate;//审核日期

    private String realName;//创建人姓名

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Assigns to the capitalised field Longitude without this., because the lowercase parameter is
     * a different name and does not shadow the field; setLatitude works the same way.
     */
    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLatitude() {
        return Latitude;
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

}
