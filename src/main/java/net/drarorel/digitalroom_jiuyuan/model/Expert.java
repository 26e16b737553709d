/*
 * Serializable profile of one expert: account and display names, level, photo link, personal and
 * academic details, registration time, introduction, adoption rate and follow state, each with a
 * plain setter and getter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 专家列表项（专家在线）。
 */
public class Expert implements Serializable {

    /**
     * Held apart from the display name in expertName.
     */
    private String expertUserName;

    public void setExpertUserName(String expertUserName) {
        this.expertUserName = expertUserName;
    }

    public String getExpertUserName() {
        return expertUserName;
    }

    private String expertName;

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertName() {
        return expertName;
    }

    private String expertLevel;

    public void setExpertLevel(String expertLevel) {
        this.expertLevel = expertLevel;
    }

    public String getExpertLevel() {
        return expertLevel;
    }

    /**
     * Photo address kept as received text.
     */
    private String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    private String sex;

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    private String xueLi; // 学历

    public void setXueLi(String xueLi) {
        this.xueLi = xueLi;
    }

    public String getXueLi() {
        return xueLi;
    }

    private String zhiCheng; // 职称

    public void setZhiCheng(String zhiCheng) {
        this.zhiCheng = zhiCheng;
    }

    public String getZhiCheng() {
        return zhiCheng;
    }

    private String zhuanYe; // 专业

    public void setZhuanYe(String zhuanYe) {
        this.zhuanYe = zhuanYe;
    }

    public String getZhuanYe() {
        return zhuanYe;
    }

    private String politicsStatus; // 政治面貌

    public void setPoliticsStatus(String politicsStatus) {
        this.politicsStatus = politicsStatus;
    }

    public String getPoliticsStatus() {
        return politicsStatus;
    }

    private String studyDirection; // 研究方向

    public void setStudyDirection(String studyDirection) {
        this.studyDirection = studyDirection;
    }

    public String getStudyDirection() {
        return studyDirection;
    }

    private String unit;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Registration time is kept as raw text; no date parsing is done here.
     */
    private String registerTime;

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    private String introduction;

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * A float fraction, so 0.85 stands for 85%; showing it as a percentage is left to the caller.
     */
    private float adoptionRates; // 采纳率，0~1

    public void setAdoptionRates(float adoptionRates) {
        this.adoptionRates = adoptionRates;
    }

    public float getAdoptionRates() {
        return adoptionRates;
    }

    /**
     * An int that defaults to 0 when never set; only 1 is documented as followed.
     */
    private int isAttention; // 1 表示已关注

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsAttention() {
        return isAttention;
    }
}
