/*
 * Derives Chinese calendar labels for one instant. The constructor fixes the solar date in GMT+8
 * and the lunar year, month, day and leap flag from ICU's ChineseCalendar; the getters turn these
 * into stem-branch year, month and day, zodiac animal, solar term and a combined text. Month stems
 * and terms rely on termDay and its per-term minute table.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历：农历年月日（由 ICU 的 ChineseCalendar 换算）、干支年月日、生肖、节气。
 * 干支月按“节”换月，干支年按农历年。
 */
public class Lunar {
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};
    /** 各节气距小寒的分钟数（回归年内） */
    private static final int[] TERM_INFO = {0, 21208, 42467, 63836, 85337, 107014, 128867, 150921,
            173149, 195551, 218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494, 397447,
            419210, 440795, 462224, 483532, 504758};
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

    private final int solarYear;
    private final int solarMonth; // 0-11
    private final int solarDay;
    private final int lunarYear;
    private final int lunarMonth; // 1-12
    private final int lunarDay;
    private final boolean leapMonth;

    public Lunar(long millis) {
        Calendar solar = Calendar.getInstance(CHINA);
        solar.setTimeInMillis(millis);
        solarYear = solar.get(Calendar.YEAR);
        solarMonth = solar.get(Calendar.MONTH);
        solarDay = solar.get(Calendar.DAY_OF_MONTH);

        // android.icu classes need API level 24 or later.
        ChineseCalendar chinese = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+8"),
                android.icu.util.ULocale.CHINA);
        chinese.setTimeInMillis(millis);
        // ICU 的扩展年 1 对应公元前 2637 年
        lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        // ICU counts months from 0 and marks a leap month with IS_LEAP_MONTH instead of a separate
        // month number.
        lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    private static String cyclical(int index) {
        // Folds any int, negative too, into 0..59; stem and branch then cycle together. Example:
        // -1 gives 59, GAN[9]+ZHI[11], 癸亥; 0 gives 甲子.
        int i = ((index % 60) + 60) % 60;
        return GAN[i % 10] + ZHI[i % 12];
    }

    /** 某年第 n 个节气（0 为小寒）在当月的日期 */
    private static int termDay(int year, int n) {
        // The day is read in UTC, not in the GMT+8 used for the solar date.
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1900, Calendar.JANUARY, 6, 2, 5, 0);
        long millis = (long) (31556925974.7 * (year - 1900)) + TERM_INFO[n] * 60000L + base.getTimeInMillis();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** 生肖 */
    public String getAnimalString() {
        // Same offset as getCyclicaYear, so animal and branch agree; e.g. lunarYear 4 gives index
        // 0, 鼠.
        return ANIMALS[(((lunarYear - 4) % 12) + 12) % 12];
    }

    /** 干支年（按农历年） */
    public String getCyclicaYear() {
        return cyclical(lunarYear - 4);
    }

    /** 干支月（按节气中的“节”换月） */
    public String getCyclicaMonth() {
        // Example: January 1900 gives 0+0+12 = 12, 丙子, before that month's first term, and 13, 丁丑,
        // from it on.
        int index = (solarYear - 1900) * 12 + solarMonth + 12;
        // Term solarMonth*2 is the first of the month's two terms in TERMS, e.g. 小寒 for January
        // and 立春 for February.
        if (solarDay >= termDay(solarYear, solarMonth * 2)) {
            index++;
        }
        return cyclical(index);
    }

    /** 干支日（1900-01-01 为甲戌日） */
    public String getCyclicaDay() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(solarYear, solarMonth, solarDay);
        // Whole days from the epoch at UTC midnight plus fixed offsets; a negative remainder
        // before the epoch is folded back by cyclical.
        long days = c.getTimeInMillis() / 86400000L + 25567 + 10;
        return cyclical((int) (days % 60));
    }

    /** 当天的节气，不是节气时为空串 */
    public String getTermString() {
        // TERMS holds two entries per month, so month m checks entries 2m and 2m+1; other days
        // give an empty string.
        if (solarDay == termDay(solarYear, solarMonth * 2)) {
            return TERMS[solarMonth * 2];
        }
        if (solarDay == termDay(solarYear, solarMonth * 2 + 1)) {
            return TERMS[solarMonth * 2 + 1];
        }
        return "";
    }

    private String getLunarMonthString() {
        return (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
    }

    private String getLunarDayString() {
        // Days 10 and 20 are special-cased because the general rule would give 十十 and 廿十; e.g. 9
        // gives 初九 and 21 gives 廿一.
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        return DAY_TENS[lunarDay / 10] + DAY_UNITS[(lunarDay - 1) % 10];
    }

    /** 如“丙午年冬月初九”：干支年 + “年” + 农历月 + “月” + 农历日 */
    public String getLunarDateString() {
        return getCyclicaYear() + "年" + getLunarMonthString() + "月" + getLunarDayString();
    }
}
