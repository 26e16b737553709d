/*
 * Leaf of the course theme tree: a code and a name, with no further children.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 慕课三级主题。
 */
public class Thirdthemelist {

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
