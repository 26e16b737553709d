/*
 * Holds one guidance record: its id, title, guiding unit, guided unit's name, content, effect,
 * feedback and time. It also keeps coordinates, two file paths, and a review block of status,
 * advice, reviewer and date. Its location, file and review fields mirror WorkLog's under the same
 * names, and each field has a bare setter and getter. Three fields apply only to one kind of unit,
 * but the class does not enforce that and stores whatever is set. Instances are Serializable, and
 * ZhidaojiluRoot lists them.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * @description 描述：指导记录
 */
public class Zhidaojilu implements Serializable{
    private int guideId;//	指导记录id
    private String guideTitle;//指导主题
    private String unit;//指导单位
    private String guideSfhName;//	被指导单位名称
    private String njyName;
    private String guidePinZhong;//	指导品种（限品茗单位）
    /**
     * Although it is a head count, this is a String, so "25" comes back as text and must be parsed
     * before any arithmetic. An empty or non-numeric value is not rejected here.
     */
    private String guidePersonCount;//	被指导人数（限品茗单位）
    private String guideZone;//	指导地区（限品茗单位）
    private String guideContent;//	指导内容
    private String guideEffect;//	指导效果
    private String feedBack;//	反馈意见
    private String guideTime;//	指导时间
    private String insertTime;//	创建时间
    /**
     * Unlike in WorkLog, the setters for these two fields take capitalised parameters and assign
     * through this., because the parameter name now shadows the field.
     */
    private String Longitude;//	经度
    private String Latitude;//	维度
    private String filePath;//	JSON文件地址
    private String exFilePath;//	附件地址
    //工作状态
    private String status;
    private String shenheAdvice;//审核意见
    private String shenheName;//审核人姓名
    private String shenheDate;//审核日期

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setNjyName(String njyName) {
        this.njyName = njyName;
    }

    public String getNjyName() {
        return njyName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setGuideSfhName(String guideSfhName) {
        this.guideSfhName = guideSfhName;
    }

    public String getGuideSfhName() {
        return guideSfhName;
    }

    public void setGuidePinZhong(String guidePinZhong) {
        this.guidePinZhong = guidePinZhong;
    }

    public String getGuidePinZhong() {
        return guidePinZhong;
    }

    public void setGuidePersonCount(String guidePersonCount) {
        this.guidePersonCount = guidePersonCount;
    }

    public String getGuidePersonCount() {
        return guidePersonCount;
    }

    public void setGuideZone(String guideZone) {
        this.guideZone = guideZone;
    }

    public String getGuideZone() {
        return guideZone;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideEffect(String guideEffect) {
        this.guideEffect = guideEffect;
    }

    public String getGuideEffect() {
        return guideEffect;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public void setGuideTime(String guideTime) {
        this.guideTime = guideTime;
    }

    public String getGuideTime() {
        return guideTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLatitude() {
        return Latitude;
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

    /**
     * guideId is an int, so a record whose id was never set reports 0.
     */
    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    /**
     * status and the three review fields are set independently. Changing status leaves the advice,
     * reviewer and date untouched.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShenheAdvice() {
        return shenheAdvice;
    }

    public void setShenheAdvice(String shenheAdvice) {
        this.shenheAdvice = shenheAdvice;
    }

    public String getShenheName() {
        return shenheName;
    }

    public void setShenheName(String shenheName) {
        this.shenheName = shenheName;
    }

    public String getShenheDate() {
        return shenheDate;
    }

    public void setShenheDate(String shenheDate) {
        this.shenheDate = shenheDate;
    }
}
