/*
 * Holds one selectable province as a numeric id and a name.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 省份（选择省份列表）。
 */
public class Province {

    /**
     * The id is an int, unlike ProvinceData's String code, so the two types are not
     * interchangeable.
     */
    private int provinceId;

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    private String provinceName;

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
