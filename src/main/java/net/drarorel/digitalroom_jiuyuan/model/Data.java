/*
 * Serializable weather block with the current temperature, PM2.5, air quality, a forecast list and
 * yesterday's weather, all kept as received with plain accessors.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 天气返回体中的 data 块：当前温度、空气质量、预报和昨天的天气。
 * Serializable because Weather travels as an Intent extra.
 */
public class Data implements Serializable {

    private String wendu; // 当前温度

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public String getWendu() {
        return wendu;
    }

    /**
     * Kept as text like the temperature, so no number conversion happens here.
     */
    private String pm25;

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm25() {
        return pm25;
    }

    private String quality; // 空气质量

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }

    /**
     * Forecast entries implement Serializable too; the list is null until set.
     */
    private List<Forecast> forecast;

    public void setForecast(List<Forecast> forecast) {
        this.forecast = forecast;
    }

    public List<Forecast> getForecast() {
        return forecast;
    }

    private Yesterday yesterday;

    public void setYesterday(Yesterday yesterday) {
        this.yesterday = yesterday;
    }

    public Yesterday getYesterday() {
        return yesterday;
    }
}
