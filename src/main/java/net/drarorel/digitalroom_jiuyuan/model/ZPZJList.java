/*
 * Holds one row of an award list: a person's name, province, city, honour name and award time, all
 * as strings. No value is parsed or checked. Unlike WorkLog and the other record beans shown here,
 * it is not Serializable.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * @description  平台长精灵列表
 */

public class ZPZJList {
    private String RealName;//姓名
    private String Province;//省
    private String City;//市
    private String RewardName;//荣誉名
    /**
     * No date format is enforced; whatever string is set is returned unchanged, and an unset value
     * reads as null.
     */
    private String DateTime;//获奖时间

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getProvince() {
        return Province;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCity() {
        return City;
    }

    public void setRewardName(String RewardName) {
        this.RewardName = RewardName;
    }

    public String getRewardName() {
        return RewardName;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public String getDateTime() {
        return DateTime;
    }
}
