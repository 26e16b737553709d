/*
 * One province in a region cascade: a String code, a name and the list of its cities, forming a
 * province-to-city tree.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 地区级联中的省，cityModelList 为其下属的市。
 */
public class ProvinceData {

    private String provinceCode;

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    private String provinceName;

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * The element type is CityData, not MukeCityData. The field is null until set, so check it
     * before iterating over a province that has no cities.
     */
    private List<CityData> cityModelList;

    public void setCityModelList(List<CityData> cityModelList) {
        this.cityModelList = cityModelList;
    }

    public List<CityData> getCityModelList() {
        return cityModelList;
    }
}
