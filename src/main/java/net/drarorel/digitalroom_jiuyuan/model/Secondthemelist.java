/*
 * One second-level course theme: a code, a name and its third-level themes, forming a two-level
 * theme tree.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 慕课二级主题，含三级主题列表。
 */
public class Secondthemelist {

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
     * Null until set, so a theme with no sub-themes may leave it null rather than empty.
     */
    private List<Thirdthemelist> thirdthemelist;

    public void setThirdthemelist(List<Thirdthemelist> thirdthemelist) {
        this.thirdthemelist = thirdthemelist;
    }

    public List<Thirdthemelist> getThirdthemelist() {
        return thirdthemelist;
    }
}
