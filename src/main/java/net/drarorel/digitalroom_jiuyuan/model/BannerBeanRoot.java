/*
 * Carries the banner list of one response in data, with a plain setter and getter; data is null
 * until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 首页轮播图列表的返回体，data 为轮播图数组。
 */
public class BannerBeanRoot {

    private List<BannerBean> data;

    public void setData(List<BannerBean> data) {
        this.data = data;
    }

    public List<BannerBean> getData() {
        return data;
    }
}
