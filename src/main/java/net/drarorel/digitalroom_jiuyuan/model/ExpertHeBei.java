/*
 * Serializable entry for one expert in the video consultation list: login name, real name, unit,
 * phone, title, expertise and photo link, each with plain accessors.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 专家列表项（视频问专家 / ExpertsRoot.data）。
 */
public class ExpertHeBei implements Serializable {

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    private String realName;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    private String unit;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Phone number kept as text, so leading zeros and separators survive.
     */
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    private String zhiCheng;

    public void setZhiCheng(String zhiCheng) {
        this.zhiCheng = zhiCheng;
    }

    public String getZhiCheng() {
        return zhiCheng;
    }

    private String expertise; // 擅长

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public String getExpertise() {
        return expertise;
    }

    /**
     * Named imageUrl here, while Expert uses imgUrl, so the two types do not share this field
     * name.
     */
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
