/*
 * Serializable holder for one daily saying and its author details, with a plain setter and getter
 * for each field.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 一言一句（每日一句）列表项。
 */
public class DailyAWord implements Serializable {

    private String name; // 作者

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The author's unit, kept as free text.
     */
    private String unit; // 单位

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    private String wellArea; // 领域

    public void setWellArea(String wellArea) {
        this.wellArea = wellArea;
    }

    public String getWellArea() {
        return wellArea;
    }

    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Kept as the raw string received; no date parsing happens here.
     */
    private String insertTime;

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }
}
