/*
 * First-level course theme with a code, a name and its second-level themes, each with plain
 * accessors.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 慕课一级主题，含二级主题列表。
 */
public class Mu_FirstTheme {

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
     * Null until set, so code listing the second-level themes must check it.
     */
    private List<Secondthemelist> secondthemelist;

    public void setSecondthemelist(List<Secondthemelist> secondthemelist) {
        this.secondthemelist = secondthemelist;
    }

    public List<Secondthemelist> getSecondthemelist() {
        return secondthemelist;
    }
}
