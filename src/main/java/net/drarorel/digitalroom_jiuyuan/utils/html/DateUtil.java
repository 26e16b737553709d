/*
 * Formats epoch milliseconds as a date or date-time string and compares two yyyy-MM-dd strings by
 * their parsed instants.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。日期格式 yyyy-MM-dd，日期时间格式 yyyy-MM-dd HH:mm:ss。
 */
public class DateUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String getDateFromMillis(long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone.
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date(millis));
    }

    public static String getDateTimeFromMillis(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 日期 one 是否晚于日期 two（都是 yyyy-MM-dd，同一天返回 false）。无法解析时返回 false。
     */
    public static boolean isDateOneBigger(String one, String two) {
        if (one == null || two == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
        try {
            // Parsing reads only the leading yyyy-MM-dd, so trailing text such as a time is
            // ignored and does not affect the comparison.
            Date d1 = format.parse(one.trim());
            Date d2 = format.parse(two.trim());
            return d1.getTime() > d2.getTime();
        } catch (ParseException e) {
            return false;
        }
    }
}
