/*
 * Holds two Strings, thname and yearqi, as given; yearqi is a single String, so splitting it into
 * parts is left to the caller.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ShuWuReadQiKanQiListBean {

    private String thname;
    private String yearqi;

    public void setThname(String thname) {
        this.thname = thname;
    }

    public String getThname() {
        return thname;
    }

    public void setYearqi(String yearqi) {
        this.yearqi = yearqi;
    }

    public String getYearqi() {
        return yearqi;
    }
}
