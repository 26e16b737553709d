/*
 * Holds one section of a course: an id, a name, a duration text and the address to play it, all as
 * Strings.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 慕课课程中的一节（Catalog.sections，MuClassCurVedioRoot.Data）。
 */
public class Sections {

    private String sectionId;

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }

    private String sectionName;

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * The duration is kept as text in whatever format it arrives; nothing here converts it to
     * seconds.
     */
    private String sectionTime;

    public void setSectionTime(String sectionTime) {
        this.sectionTime = sectionTime;
    }

    public String getSectionTime() {
        return sectionTime;
    }

    /**
     * Used as is and null until set, so check it before use.
     */
    private String sectionUrl;

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }
}
