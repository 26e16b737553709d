/*
 * Pairs a ShuWuReadQiKanBaseInfoBean with one ShuWuReadQiKanQiListBean; qiList holds a single
 * object, not a collection, and unlike the digital book detail bean this class is not
 * Serializable.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ShuWuQiKanDetailBean {

    private ShuWuReadQiKanBaseInfoBean baseinfo;
    private ShuWuReadQiKanQiListBean qiList;

    public void setBaseinfo(ShuWuReadQiKanBaseInfoBean baseinfo) {
        this.baseinfo = baseinfo;
    }

    public ShuWuReadQiKanBaseInfoBean getBaseinfo() {
        return baseinfo;
    }

    public void setQiList(ShuWuReadQiKanQiListBean qiList) {
        this.qiList = qiList;
    }

    public ShuWuReadQiKanQiListBean getQiList() {
        return qiList;
    }

}
