/*
 * Shows one month as a fixed 6-by-7 grid of day cells under a weekday header, starting on Sunday,
 * and redraws the whole grid on every change. showCalendar fills each cell with its date and
 * stores that date as a yyyy-MM-dd tag. It then picks the text colour and background from two maps
 * keyed by that same string. addMarks and setCalendarDayBgColor normalize input dates into that
 * key, update a map and redraw. lastMonth and nextMonth step the month with year rollover, then
 * tell the listener.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到日历：一个月的日期格子（周日开头，6 行 7 列），可前后翻月，可给某些日期打标记
 * （已签到的日子）或设背景。月份从 1 到 12。
 */
public class KCalendar extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    /**
     * The cells are created once in the constructor and reused; showCalendar only rewrites their
     * text, tag, colour and background.
     */
    private final TextView[][] mCells = new TextView[ROWS][7];
    private int mYear;
    /**
     * The month is kept 1-based (1..12), not in Calendar's 0-based form.
     */
    private int mMonth;
    /** 标记：日期(yyyy-MM-dd) -> 标记背景资源，0 表示默认的圆点底 */
    private final Map<String, Integer> mMarks = new HashMap<>();
    /** 单独设置了背景的日期 */
    private final Map<String, Integer> mDayBgs = new HashMap<>();
    private OnCalendarDateChangedListener mListener;

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is 40dp in pixels, so density 3 gives 120 px per row.
        int cellHeight = (int) (40 * context.getResources().getDisplayMetrics().density);

        LinearLayout weekRow = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            // Width 0 with weight 1 splits each row evenly into seven columns.
            weekRow.addView(tv, new LayoutParams(0, cellHeight, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                row.addView(tv, new LayoutParams(0, cellHeight, 1));
                mCells[r][c] = tv;
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 to match the 1..12 month used everywhere
        // here.
        showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    public int getCalendarYear() {
        return mYear;
    }

    public int getCalendarMonth() {
        return mMonth;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        mListener = listener;
    }

    /** 显示某年某月（month 为 1..12） */
    public void showCalendar(int year, int month) {
        mYear = year;
        mMonth = month;
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time fields so that cal is exactly the first of the month.
        cal.clear();
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. A month starting on Wednesday therefore gives 3,
        // the number of leading cells taken from the previous month.
        int firstWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1; // 0 = 周日
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 从格子 0 对应的日期开始（可能是上个月的几天）
        cal.add(Calendar.DAY_OF_MONTH, -firstWeekDay);
        Calendar today = Calendar.getInstance();
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < 7; c++) {
                TextView tv = mCells[r][c];
                int y = cal.get(Calendar.YEAR);
                int m = cal.get(Calendar.MONTH) + 1;
                int d = cal.get(Calendar.DAY_OF_MONTH);
                boolean inMonth = y == year && m == month;
                tv.setText(String.valueOf(d));
                // The tag is the key that applyBackground looks up in both maps, so it must match
                // the format normalize returns.
                tv.setTag(format(y, m, d));
                boolean isToday = y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH) + 1
                        && d == today.get(Calendar.DAY_OF_MONTH);
                tv.setTextColor(!inMonth ? Color.parseColor("#CCCCCC")
                        : isToday ? Color.parseColor("#FF7A2B") : Color.parseColor("#333333"));
                applyBackground(tv, inMonth);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // 一个月最多占 6 行；最后一行全是下个月时隐藏
        boolean lastRowUsed = firstWeekDay + daysInMonth > 35;
        ((LinearLayout) mCells[ROWS - 1][0].getParent()).setVisibility(lastRowUsed ? VISIBLE : GONE);
    }

    /**
     * From January this goes to December of the previous year. The listener is called only after
     * the grid is redrawn.
     */
    public void lastMonth() {
        if (mMonth == 1) {
            showCalendar(mYear - 1, 12);
        } else {
            showCalendar(mYear, mMonth - 1);
        }
        notifyChanged();
    }

    public void nextMonth() {
        if (mMonth == 12) {
            showCalendar(mYear + 1, 1);
        } else {
            showCalendar(mYear, mMonth + 1);
        }
        notifyChanged();
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onCalendarDateChanged(mYear, mMonth);
        }
    }

    /**
     * 给一批日期打标记。日期可以是 "2017-08-28"、"2017/8/28"、带时间的 "2017-08-28 09:10:00"，
     * 或者只有日 "28"（算当前显示的月份）。id 为标记背景资源，0 用默认圆点底。
     */
    public void addMarks(List<String> dates, int id) {
        // A null list does nothing and skips the redraw.
        if (dates == null) {
            return;
        }
        for (String date : dates) {
            String key = normalize(date);
            if (key != null) {
                // A later date with the same key overwrites the earlier id, and dates that fail to
                // normalize are skipped without notice.
                mMarks.put(key, id);
            }
        }
        // The grid is redrawn once, after the whole batch.
        showCalendar(mYear, mMonth);
    }

    /** 给某个日期设背景资源 */
    public void setCalendarDayBgColor(String date, int bgResId) {
        // An unparsable date changes nothing and causes no redraw. A valid one replaces any
        // earlier background for that day.
        String key = normalize(date);
        if (key != null) {
            mDayBgs.put(key, bgResId);
            showCalendar(mYear, mMonth);
        }
    }

    /**
     * A nonzero day background wins over a mark. A mark shows only on days of the displayed month,
     * and it also turns the text white, overriding the colour chosen in showCalendar. Otherwise
     * the background is cleared, so a reused cell loses any old one.
     */
    private void applyBackground(TextView tv, boolean inMonth) {
        String key = (String) tv.getTag();
        Integer bg = mDayBgs.get(key);
        Integer mark = mMarks.get(key);
        // A stored background of 0 counts as none and falls through to the mark check.
        if (bg != null && bg != 0) {
            tv.setBackgroundResource(bg);
        } else if (mark != null && inMonth) {
            if (mark != 0) {
                tv.setBackgroundResource(mark);
            } else {
                // Mark id 0 draws a filled oval in code instead of using a resource.
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.parseColor("#5BBF6B"));
                tv.setBackgroundDrawable(dot);
            }
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackgroundDrawable(null);
        }
    }

    /**
     * Returns the yyyy-MM-dd key, or null. Anything after a space or a 'T' is cut off first. For
     * example, "2017/8/28 09:10" becomes "2017/8/28", splits into 2017, 8 and 28, and gives
     * "2017-08-28", while "5" becomes the 5th of the displayed month.
     */
    private String normalize(String date) {
        if (date == null) {
            return null;
        }
        String s = date.trim();
        int space = s.indexOf(' ');
        if (space > 0) {
            s = s.substring(0, space);
        }
        int t = s.indexOf('T');
        if (t > 0) {
            s = s.substring(0, t);
        }
        // Any of -, /, . or the Chinese year, month and day characters separates fields. A
        // trailing day character leaves no empty last part because split drops trailing empty
        // strings.
        String[] parts = s.split("[-/.年月日]");
        try {
            // Only the first three fields are used; any further fields are ignored.
            if (parts.length >= 3) {
                return format(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } else if (parts.length == 1 && parts[0].length() > 0 && parts[0].length() <= 2) {
                return format(mYear, mMonth, Integer.parseInt(parts[0]));
            }
        } catch (NumberFormatException e) {
            // Non-numeric fields make the whole date unparsable.
            return null;
        }
        return null;
    }

    /**
     * Month and day are zero-padded to two digits, so format(2017, 8, 5) gives "2017-08-05".
     */
    private static String format(int y, int m, int d) {
        return y + "-" + (m < 10 ? "0" + m : "" + m) + "-" + (d < 10 ? "0" + d : "" + d);
    }
}
