/*
 * One city in the region hierarchy: a code, a name and the counties under it, each reachable
 * through plain accessors.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 地区级联中的市，countyModelList 为其下属的县。
 * Sits inside ProvinceData.cityModelList of the CityRoot answer.
 */
public class CityData {

    private String cityCode;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    private String cityName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Null until set, so code walking from city to county must check it.
     */
    private List<CountyData> countyModelList;

    public void setCountyModelList(List<CountyData> countyModelList) {
        this.countyModelList = countyModelList;
    }

    public List<CountyData> getCountyModelList() {
        return countyModelList;
    }
}
