/*
 * One second-level catalog node: a code, a display name and the third-level children beneath it.
 * It is Serializable like the levels above and below it, so the whole tree can be serialized.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 农技信息二级目录，data 为三级目录。
 */
public class NjInfoSecondCatelogBean implements Serializable {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The children of this node. The field is null until set, so a node with no third level may
     * leave it null rather than empty.
     */
    private List<NjInfoThirdCatelogBean> data;

    public void setData(List<NjInfoThirdCatelogBean> data) {
        this.data = data;
    }

    public List<NjInfoThirdCatelogBean> getData() {
        return data;
    }
}
