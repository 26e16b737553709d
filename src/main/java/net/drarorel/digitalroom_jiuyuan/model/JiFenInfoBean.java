/*
 * Holds one user's points record as strings: identity, the chain of regions from province down to
 * village plus a company, total and remaining points, and a rank at each region level. Each
 * private field is written and read only through its own setter and getter, with no checks.
 * Nothing ties the remaining points to the total or keeps the five ranks consistent with one
 * another. Fields left unset stay null.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class JiFenInfoBean {

    private String I_Id;
    private String I_UserId;
    private String I_UserName;
    private String I_Province;//省
    private String I_City;//市
    private String I_County;//县
    private String I_Country;//乡
    private String I_Village;//村
    private String I_Company;//公司
    /**
     * Points are kept as text, so callers comparing or summing them must parse first; a null or
     * non-numeric value fails at that step rather than when it is set.
     */
    private String I_Integration_All;//总积分
    private String I_Integration_Surplus;//剩余积分
    /**
     * One rank per region level, matching the five region fields above. Each is stored on its own,
     * so a village rank of "1" and a province rank of "230" can sit side by side with no
     * cross-check.
     */
    private String province_sort;//省排序
    private String city_sort;//市排序
    private String county_sort;//县排序
    private String country_sort;//乡排序
    private String village_sort;//村排序

    public void setI_Id(String I_Id) {
        this.I_Id = I_Id;
    }

    public String getI_Id() {
        return I_Id;
    }

    public void setI_UserId(String I_UserId) {
        this.I_UserId = I_UserId;
    }

    public String getI_UserId() {
        return I_UserId;
    }

    public void setI_UserName(String I_UserName) {
        this.I_UserName = I_UserName;
    }

    public String getI_UserName() {
        return I_UserName;
    }

    public void setI_Province(String I_Province) {
        this.I_Province = I_Province;
    }

    public String getI_Province() {
        return I_Province;
    }

    public void setI_City(String I_City) {
        this.I_City = I_City;
    }

    public String getI_City() {
        return I_City;
    }

    public void setI_County(String I_County) {
        this.I_County = I_County;
    }

    public String getI_County() {
        return I_County;
    }

    public void setI_Country(String I_Country) {
        this.I_Country = I_Country;
    }

    public String getI_Country() {
        return I_Country;
    }

    public void setI_Village(String I_Village) {
        this.I_Village = I_Village;
    }

    public String getI_Village() {
        return I_Village;
    }

    public void setI_Company(String I_Company) {
        this.I_Company = I_Company;
    }

    public String getI_Company() {
        return I_Company;
    }

    public void setI_Integration_All(String I_Integration_All) {
        this.I_Integration_All = I_Integration_All;
    }

    public String getI_Integration_All() {
        return I_Integration_All;
    }

    /**
     * Any string is accepted, including one larger than the total; no relation between the two
     * point fields is enforced.
     */
    public void setI_Integration_Surplus(String I_Integration_Surplus) {
        this.I_Integration_Surplus = I_Integration_Surplus;
    }

    public String getI_Integration_Surplus() {
        return I_Integration_Surplus;
    }

    public void setProvince_sort(String province_sort) {
        this.province_sort = province_sort;
    }

    public String getProvince_sort() {
        return province_sort;
    }

    public void setCity_sort(String city_sort) {
        this.city_sort = city_sort;
    }

    public String getCity_sort() {
        return city_sort;
    }

    public void setCounty_sort(String county_sort) {
        this.county_sort = county_sort;
    }

    public String getCounty_sort() {
        return county_sort;
    }

    public void setCountry_sort(String country_sort) {
        this.country_sort = country_sort;
    }

    public String getCountry_sort() {
        return country_sort;
    }

    public void setVillage_sort(String village_sort) {
        this.village_sort = village_sort;
    }

    public String getVillage_sort() {
        return village_sort;
    }
}
