/*
 * Looks up a weather city code by city name in the city.json asset, parsing the asset once and
 * keeping the array for later calls. On null input, no match or any error, the result is an empty
 * string.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 天气城市编号查询：读取 assets/city.json（JSON 数组，每项含 city_name 和 city_code），
 * 按城市名称找编号。
 */
public class FileUtils {
    private static final String CITY_FILE = "city.json";
    /**
     * Parsed array shared by all calls; stays null until a load succeeds, so a failed load is
     * retried next time.
     */
    private static JSONArray sCities;

    /**
     * @param cityName 城市名（不带“市”字），如“郑州”
     * @return 天气接口的城市编号；找不到时为空串
     */
    public static String findIdFromJson(Activity activity, String cityName) {
        if (activity == null || cityName == null) {
            return "";
        }
        try {
            JSONArray cities = loadCities(activity);
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                String name = city.optString("city_name");
                // Example: "郑州" matches an entry named "郑州" or "郑州市"; the first match in file
                // order wins.
                if (name.equals(cityName) || name.equals(cityName + "市")) {
                    return city.optString("city_code");
                }
            }
        } catch (Exception e) {
            LogUtil.e("FileUtils", "findIdFromJson: " + e);
        }
        return "";
    }

    /**
     * Synchronized so concurrent first calls read and parse the asset only once.
     */
    private static synchronized JSONArray loadCities(Activity activity) throws Exception {
        if (sCities == null) {
            InputStream in = activity.getAssets().open(CITY_FILE);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                sCities = new JSONArray(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        }
        return sCities;
    }
}
