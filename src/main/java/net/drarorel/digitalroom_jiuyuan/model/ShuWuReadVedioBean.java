/*
 * Holds eleven String fields for one video entry, each passed unchanged through a setter and
 * getter pair with no checks, and each null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ShuWuReadVedioBean {

    private String Code;
    private String Title;
    private String Cover;
    /**
     * VideoUrl is not validated or parsed here, so a malformed or empty value reaches its reader
     * unchanged.
     */
    private String VideoUrl;
    private String LanMu;
    /**
     * Duration and DurationStr are independent; setting Duration does not derive DurationStr, so
     * both must be set if both are read.
     */
    private String Duration;
    private String DurationStr;
    private String Description;
    /**
     * PubTime is raw text, compared only as a String unless parsed.
     */
    private String PubTime;
    /**
     * KeyWord is a single String; no list of keywords is built here.
     */
    private String KeyWord;
    private String BianDao;

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCode() {
        return Code;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setLanMu(String LanMu) {
        this.LanMu = LanMu;
    }

    public String getLanMu() {
        return LanMu;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDurationStr(String DurationStr) {
        this.DurationStr = DurationStr;
    }

    public String getDurationStr() {
        return DurationStr;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setBianDao(String BianDao) {
        this.BianDao = BianDao;
    }

    public String getBianDao() {
        return BianDao;
    }
}
