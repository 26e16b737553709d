/*
 * Book catalogue response: a text status flag and the catalogue entries as plain strings; flag is
 * a String here, unlike the integer flags in CityRoot and ModelDataRoot.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 数字图书目录的返回体：flag 为 "1" 时 data 为目录文字列表。
 */
public class DigitalBookCateLogBean {

    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    private List<String> data;

    public void setData(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }
}
