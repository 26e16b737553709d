/*
 * Shows a weather detail screen built from a Weather object passed as the "weather" intent extra,
 * along with today's solar and lunar date. When the object has data, initView puts a card for
 * yesterday and the first two forecast days in the first row, and forecast days three to five in
 * the second. addview and addyesterday build each card as a gray vertical LinearLayout of white
 * labels, with an icon chosen by setWeatherImg. The header date comes from the device clock
 * through getDate, not from the forecast text. The lunar labels come from a Lunar built on the
 * current time.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.Data;
import net.drarorel.digitalroom_jiuyuan.model.Forecast;
import net.drarorel.digitalroom_jiuyuan.model.Weather;
import net.drarorel.digitalroom_jiuyuan.model.Yesterday;
import net.drarorel.digitalroom_jiuyuan.utils.html.Lunar;

public class WeatherMoreActivity extends AppBaseActivity implements View.OnClickListener {
    LinearLayout forcastlayout;
    LinearLayout forcastlayout1;
    TextView date, day, tv_ganzhi_year, tv_ganzhi_yue, tv_nongli_day;
    Weather mWeather = null;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WeatherMoreActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weathermore);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.weatherdetail);
        forcastlayout = findViewById(R.id.forcastlayout);
        forcastlayout1 = findViewById(R.id.forcastlayout1);
        date = findViewById(R.id.date);
        day = findViewById(R.id.day);
        tv_ganzhi_year = findViewById(R.id.tv_ganzhi_year);
        tv_ganzhi_yue = findViewById(R.id.tv_ganzhi_yue);
        tv_nongli_day = findViewById(R.id.tv_nongli_day);
        Intent intent = getIntent();
        // Stays null when the activity is started without a "weather" extra, as the static
        // startActivity above does; then only the lunar labels get filled.
        mWeather = (Weather) intent.getSerializableExtra("weather");
        if (mWeather != null) {
            Data data = mWeather.getData();
            if (data != null) {
                List<Forecast> forlist = data.getForecast();
                WindowManager wm = this.getWindowManager();
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();
                // Flag -1 marks the yesterday card so that it gets the 昨天 suffix.
                forcastlayout.addView(addyesterday(data.getYesterday(), -1, width));
                // The two loops read indexes 0 to 4, so the forecast list must hold at least five
                // entries, or get throws IndexOutOfBoundsException.
                for (int i = 0; i < 2; i++) {
                    // Indexes 0 and 1 get the 今天 and 明天 suffixes and the larger top margin inside
                    // addview.
                    View view = addview(forlist.get(i), i, width);
                    forcastlayout.addView(view);
                }
                for (int i = 2; i < 5; i++) {
                    View view = addview(forlist.get(i), i, width);
                    forcastlayout1.addView(view);
                }
            }
        }
        Lunar lunar = new Lunar(System.currentTimeMillis());
        if (mWeather != null && mWeather.getData() != null) {
            // Only forecast entry 0 is read here: its week text goes into the header, while
            // date_long serves just as a null check.
            String date_long = mWeather.getData().getForecast().get(0).getDate();
            String week = mWeather.getData().getForecast().get(0).getWeek();
            if (date_long != null) {
                int length = date_long.length();
                // getDate() returns yyyy.MM.dd, 10 characters, so substring(8, 10) is the
                // two-digit day and substring(0, 7) is yyyy.MM without the trailing dot.
                length = getDate().length();
                day.setText(getDate().substring(length - 2, length));
                date.setText(getDate().substring(0, length - 3) + "  " + week + " " + lunar.getTermString());
            }
        }
        Calendar calendar = Calendar.getInstance();
        int length = lunar.getLunarDateString().length();
        // Drops the first three characters of the lunar date string, so that string must be at
        // least three characters long.
        tv_nongli_day.setText(lunar.getLunarDateString().substring(3, length));//农历月
        tv_ganzhi_yue.setText(lunar.getCyclicaMonth() + "月" + lunar.getCyclicaDay() + "日");
        tv_ganzhi_year.setText(lunar.getCyclicaYear() + (lunar.getAnimalString()) + "年");
    }


    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Builds one forecast card. Its width is a third of the screen minus the dp_8 gap, with half
     * that gap as the right margin, so three cards fit in a row. On a 1080 px screen with dp_8 at
     * 24 px, each card is 336 px wide with a 12 px margin, 3 × 348 = 1044 px.
     */
    private View addview(Forecast forecast, int flag, int width) {
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.dp_25);
        int paddingLeftfgdz = getResources().getDimensionPixelSize(R.dimen.dp_8);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width / 3 - paddingLeftfgdz, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout layout1 = new LinearLayout(this);
        // Flags 0 and 1 sit in the first row and get the full dp_25 top margin; flags 2 to 4 sit
        // in the second row and get half of it.
        if (flag <= 1) {
            params2.setMargins(0, paddingLeft, paddingLeftfgdz / 2, 0);
        } else {
            params2.setMargins(0, paddingLeft / 2, paddingLeftfgdz / 2, 0);
        }
        layout1.setLayoutParams(params2);
        layout1.setBackgroundColor(Color.GRAY);
        layout1.setGravity(Gravity.CENTER_HORIZONTAL);
        layout1.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams paramstype = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon is a square with dp_25 pixels on each side.
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(paddingLeft, paddingLeft);
        TextView date = new TextView(this);
        TextView type = new TextView(this);
        TextView week = new TextView(this);
        ImageView image = new ImageView(this);
        TextView temp = new TextView(this);
        TextView wind = new TextView(this);

        date.setTextColor(Color.WHITE);
        type.setTextColor(Color.WHITE);
        week.setTextColor(Color.WHITE);
        temp.setTextColor(Color.WHITE);
        wind.setTextColor(Color.WHITE);
        date.setLayoutParams(params);
        type.setLayoutParams(paramstype);
        week.setLayoutParams(params);
        image.setLayoutParams(params1);
        temp.setLayoutParams(params);
        wind.setLayoutParams(params);
        int length = forecast.getDate().length();
        int length2 = forecast.getHigh().length();
        int length3 = forecast.getLow().length();
        // The flag picks the suffix: 0 adds today, 1 adds tomorrow, and any other value leaves the
        // plain date.
        if (flag == 0) {
            date.setText(forecast.getDate() + "(今天)");
        } else if (flag == 1) {
            date.setText(forecast.getDate() + "(明天)");
        } else {
            date.setText(forecast.getDate());
        }
        week.setText(forecast.getWeek());
        setWeatherImg(forecast.getType(), image);
        type.setText(forecast.getType());
        // substring(2, …) drops the first two characters of the high and low strings, and a string
        // shorter than two characters throws StringIndexOutOfBoundsException. The label reads
        // high/low.
        temp.setText(forecast.getHigh().substring(2, length2) + "/" + forecast.getLow().substring(2, length3));
        // The wind text is fl followed directly by fx, with no separator.
        wind.setText(forecast.getFl() + forecast.getFx());
        type.setPadding(paddingLeftfgdz / 2, 0, 0, 0);
        // The order of addView calls sets the vertical order: date, week, type, icon, temperature,
        // wind.
        layout1.addView(date);
        layout1.addView(week);
        layout1.addView(type);
        layout1.addView(image);
        layout1.addView(temp);
        layout1.addView(wind);
        return layout1;
    }

    /**
     * Same card layout as addview, but for the Yesterday model and always with the first-row
     * margin.
     */
    private View addyesterday(Yesterday yesterday, int flag, int width) {
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.dp_25);
        int paddingLeftfgdz = getResources().getDimensionPixelSize(R.dimen.dp_8);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width / 3 - paddingLeftfgdz, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout layout1 = new LinearLayout(this);
        params2.setMargins(0, paddingLeft, paddingLeftfgdz / 2, 0);
        layout1.setLayoutParams(params2);
        layout1.setBackgroundColor(Color.GRAY);
        layout1.setGravity(Gravity.CENTER_HORIZONTAL);
        layout1.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams paramstype = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(paddingLeft, paddingLeft);
        TextView date = new TextView(this);
        TextView type = new TextView(this);
        TextView week = new TextView(this);
        ImageView image = new ImageView(this);
        TextView temp = new TextView(this);
        TextView wind = new TextView(this);

        date.setTextColor(Color.WHITE);
        type.setTextColor(Color.WHITE);
        week.setTextColor(Color.WHITE);
        temp.setTextColor(Color.WHITE);
        wind.setTextColor(Color.WHITE);
        date.setLayoutParams(params);
        type.setLayoutParams(paramstype);
        week.setLayoutParams(params);
        image.setLayoutParams(params1);
        temp.setLayoutParams(params);
        wind.setLayoutParams(params);
        int length = yesterday.getDate().length();
        int length2 = yesterday.getHigh().length();
        int length3 = yesterday.getLow().length();
        // For flag -1 both branches set the same 昨天 suffix whatever the date length; any other
        // flag leaves the date label empty.
        if (flag == -1 && length == 2) {
            date.setText(yesterday.getDate() + "(昨天)");
        } else if (flag == -1) {
            date.setText(yesterday.getDate() + "(昨天)");
        }
        setWeatherImg(yesterday.getType(), image);
        type.setText(yesterday.getType());
        week.setText(yesterday.getWeek());
        temp.setText(yesterday.getHigh().substring(2, length2) + "/" + yesterday.getLow().substring(2, length3));
        wind.setText(yesterday.getFl() + yesterday.getFx());
        type.setPadding(paddingLeftfgdz / 2, 0, 0, 0);
        layout1.addView(date);
        layout1.addView(week);
        layout1.addView(type);
        layout1.addView(image);
        layout1.addView(temp);
        layout1.addView(wind);
        return layout1;
    }

    /**
     * Maps a weather type string to a background drawable. The first matching branch wins, so
     * order matters. "雨夹雪" contains both 雨 and 雪 and stops at the sleet branch before any rain
     * check, while "大雨" fails the no-大 test and falls through to heavy rain. A type that matches
     * no branch leaves the view without a background set here.
     */
    private void setWeatherImg(String type, ImageView imageView) {
        if (type.equals("多云")) {
            imageView.setBackgroundResource(R.drawable.weather_duoyun);
        } else if (type.equals("晴")) {
            imageView.setBackgroundResource(R.drawable.weather_qing);
        } else if (type.equals("阴")) {
            imageView.setBackgroundResource(R.drawable.weather_yin);
        } else if (type.contains("霾")) {
            imageView.setBackgroundResource(R.drawable.weather_mai);
        } else if (type.contains("尘") || type.contains("沙")) {
            imageView.setBackgroundResource(R.drawable.weather_fuchen);
        } else if (type.contains("雾")) {
            imageView.setBackgroundResource(R.drawable.weather_wu);
        } else if (type.contains("雨") && type.contains("雪")) {//雨夹雪
            imageView.setBackgroundResource(R.drawable.weather_yujiaxue);
        } else if (type.contains("雨") && !type.contains("大")) {
            imageView.setBackgroundResource(R.drawable.weather_xiaoyu);
        } else if (type.contains("大") && type.contains("雨")) {
            imageView.setBackgroundResource(R.drawable.weather_dayu);
        } else if (type.contains("小") && type.contains("雪")) {
            imageView.setBackgroundResource(R.drawable.weather_xiaoxue);
        } else if (type.contains("大") && type.contains("雪") || type.contains("雪")) {
            imageView.setBackgroundResource(R.drawable.weather_daxue);
        }
    }

    /**
     * Formats the device's current time in the default time zone as yyyy.MM.dd; the header code in
     * initView depends on this fixed 10-character shape.
     */
    private String getDate() {
        Long now = System.currentTimeMillis();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return sDateFormat.format(new Date(now));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // The back icon closes the screen without setting a result.
            finish();
        }
    }
}
