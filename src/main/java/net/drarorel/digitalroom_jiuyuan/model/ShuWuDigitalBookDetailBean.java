/*
 * Groups a book's base info with its list of ShuWuDigitalBookZhangJieBean entries, both held by
 * reference.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

public class ShuWuDigitalBookDetailBean implements Serializable {

    private ShuWuDigitalBookBaseInfoBean baseinfo;
    /**
     * Java serialization of this bean succeeds only if the List implementation passed in is itself
     * Serializable, as ArrayList is; both the element type and the base-info type are.
     */
    private List<ShuWuDigitalBookZhangJieBean> zhangList;

    public ShuWuDigitalBookBaseInfoBean getBaseinfo() {
        return baseinfo;
    }

    public void setBaseinfo(ShuWuDigitalBookBaseInfoBean baseinfo) {
        this.baseinfo = baseinfo;
    }

    public List<ShuWuDigitalBookZhangJieBean> getZhangList() {
        return zhangList;
    }

    public void setZhangList(List<ShuWuDigitalBookZhangJieBean> zhangList) {
        this.zhangList = zhangList;
    }
}
