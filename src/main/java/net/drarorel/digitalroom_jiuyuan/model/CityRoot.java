/*
 * Wraps the province list with an integer status flag; nothing in this class ties data to a
 * particular flag value.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 省市县三级地区数据的返回体：flag 为 1 时 data 为省列表。
 */
public class CityRoot {

    private int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    private List<ProvinceData> data;

    public void setData(List<ProvinceData> data) {
        this.data = data;
    }

    public List<ProvinceData> getData() {
        return data;
    }
}
