/*
 * Top of a three-level catalog: it holds the second-level entries, and each of those holds its own
 * third-level list.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 农技信息目录的返回体：data 为二级目录列表。
 */
public class NjInfoCatelogBean implements Serializable {

    /**
     * Null until set, so check it before iterating.
     */
    private List<NjInfoSecondCatelogBean> data;

    public void setData(List<NjInfoSecondCatelogBean> data) {
        this.data = data;
    }

    public List<NjInfoSecondCatelogBean> getData() {
        return data;
    }
}
