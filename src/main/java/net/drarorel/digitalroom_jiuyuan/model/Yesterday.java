/*
 * Holds yesterday's weather: date, weekday, high, low, fx, fl and type, all as text. It is
 * Serializable because the whole weather answer is passed as an Intent extra.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 天气返回体中昨天的天气，字段同 Forecast。
 */
public class Yesterday implements Serializable {

    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    private String week;

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeek() {
        return week;
    }

    /**
     * High and low are text, so parse out any number before comparing; as strings, "10" sorts
     * before "9".
     */
    private String high;

    public void setHigh(String high) {
        this.high = high;
    }

    public String getHigh() {
        return high;
    }

    private String low;

    public void setLow(String low) {
        this.low = low;
    }

    public String getLow() {
        return low;
    }

    /**
     * fx and fl are kept as received, with no parsing.
     */
    private String fx;

    public void setFx(String fx) {
        this.fx = fx;
    }

    public String getFx() {
        return fx;
    }

    private String fl;

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getFl() {
        return fl;
    }

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
