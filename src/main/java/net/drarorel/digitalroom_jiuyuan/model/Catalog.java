/*
 * One named catalog group holding its list of Sections and a separately stored count.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class Catalog {

    private String catalogName;
    private List<Sections> sections;
    /**
     * Set on its own rather than computed from sections.size(), so the count and the real list
     * length can differ.
     */
    private int count;

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setSections(List<Sections> sections) {
        this.sections = sections;
    }

    public List<Sections> getSections() {
        return sections;
    }
}
