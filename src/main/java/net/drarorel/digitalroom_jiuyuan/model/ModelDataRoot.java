/*
 * Envelope of the model categories: an integer flag plus a list of first-level FirstModel entries,
 * both with plain accessors.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 模型分类数据的返回体：flag 为 1 时 data 为一级分类列表。
 */
public class ModelDataRoot {

    private int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    private List<FirstModel> data;

    public void setData(List<FirstModel> data) {
        this.data = data;
    }

    public List<FirstModel> getData() {
        return data;
    }
}
