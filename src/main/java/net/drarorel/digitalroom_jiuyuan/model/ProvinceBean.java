/*
 * Holds one location row that joins a province, a city and a county, each as an id-and-name pair,
 * plus an int ID that reads 0 until set. The region ids are Strings, so they must be compared with
 * equals rather than ==. Nothing here checks that the city or county ids fit together with the
 * province id.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ProvinceBean {
    private int ID;
    private String ProvinceID;
    private String ProvinceName;
    private String CityID;
    private String CityName;
    private String CountyID;
    private String CountyName;

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getID() {
        return ID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setCityID(String CityID) {
        this.CityID = CityID;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCountyID(String CountyID) {
        this.CountyID = CountyID;
    }

    public String getCountyID() {
        return CountyID;
    }

    public void setCountyName(String CountyName) {
        this.CountyName = CountyName;
    }

    public String getCountyName() {
        return CountyName;
    }
}
