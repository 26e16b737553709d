/*
 * Leaf of the province, city and county hierarchy, holding just a county code and name with plain
 * accessors; both are null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 地区级联中的县。
 */
public class CountyData {

    private String countyCode;

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    private String countyName;

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyName() {
        return countyName;
    }
}
