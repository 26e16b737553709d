/*
 * Holds one city as a code and a display name, both Strings that stay null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 慕课地区（市）。
 */
public class MukeCityData {

    /**
     * Kept as a String, so leading zeros in a code survive.
     */
    private String citycode;

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCitycode() {
        return citycode;
    }

    private String cityname;

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCityname() {
        return cityname;
    }
}
