/*
 * Leaf of the catalog tree: only a code and a name, with no further children.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 农技信息三级目录。
 */
public class NjInfoThirdCatelogBean implements Serializable {

    /**
     * The code is a String, the same type as the second level's code.
     */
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
}
