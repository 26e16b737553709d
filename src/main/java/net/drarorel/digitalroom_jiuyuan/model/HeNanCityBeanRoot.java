/*
 * Envelope holding a list of HeNanCityBean entries in data, with a plain setter and getter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 河南地区（市/县）列表的返回体。
 */
public class HeNanCityBeanRoot {

    private List<HeNanCityBean> data;

    public void setData(List<HeNanCityBean> data) {
        this.data = data;
    }

    public List<HeNanCityBean> getData() {
        return data;
    }
}
