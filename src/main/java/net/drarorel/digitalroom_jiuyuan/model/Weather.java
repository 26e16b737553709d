package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 天气接口的返回体：cityInfo 为城市信息，data 为当前天气、预报和昨天的天气。
 * Serializable: MainFragment hands it to WeatherMoreActivity as an Intent extra, so every nested
 * type is Serializable too.
 */
public class Weather implements Serializable {

    private CityInfo cityInfo;

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * 城市信息。
     */
    public static class CityInfo implements Serializable {

        private String city;

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }
    }
}
