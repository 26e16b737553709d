/*
 * Static helpers with no shared state: two ways to turn HTML into plain text, query-value
 * escaping, phone and e-mail format checks, keyword highlighting, duration parsing, random
 * strings, local IP lookup, a blocking text/xml POST through the OkHttp client, and a
 * letter-on-coloured-tile icon drawable. Several helpers return an empty string, zero or an empty
 * array on null or failing input instead of throwing. The POST executes synchronously and so
 * belongs on a worker thread.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import com.huangfei.library.commom.BaseApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通用工具：HTML 文本处理、校验、关键字高亮、应用图标、IP 地址、简单 POST 等。
 */
public class Util {

    /**
     * 去掉 HTML 标签和实体，返回纯文本（段落换行保留）。
     */
    public static String clearHtml(String html) {
        if (html == null) {
            return "";
        }
        // Html.fromHtml decodes tags and entities, and trim removes surrounding whitespace such as
        // the newlines that block elements leave.
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * 转义会截断或改变查询串的字符（%、&、#、+ 和空格），其余字符原样保留。
     */
    public static String escapeQueryValue(String value) {
        // Percent is replaced first; otherwise the % in the later %26, %23 and so on would be
        // escaped again. Example: "a b&c" becomes "a%20b%26c".
        return value.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B").replace(" ", "%20");
    }

    /**
     * 去掉 HTML 标签，并把常见实体换成对应字符。
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        // <br> forms become newlines before the general tag strip would remove them. &amp; is
        // decoded last, so "&amp;lt;" yields the literal text "&lt;" rather than "<".
        String text = html.replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
        return text.trim();
    }

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
    }

    public static boolean isEmail(String email) {
        return email != null
                && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email.trim());
    }

    /**
     * 把 text 中出现的 keyword 标成 color 颜色（搜索结果高亮）。
     */
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.length() == 0) {
            return ss;
        }
        // Pattern.quote makes the keyword literal, so characters such as '.' or '(' match only
        // themselves; each non-overlapping occurrence gets its own span.
        Matcher m = Pattern.compile(Pattern.quote(keyword)).matcher(ss);
        while (m.find()) {
            ss.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 时长字符串转毫秒："时:分:秒"、"分:秒" 或秒数；空值为 0。
     */
    public static long getMills(String time) {
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        // Each part multiplies the running total by 60 before it is added. Example: "1:02:03.5"
        // gives ((1*60)+2)*60+3.5 = 3723.5 s, returned as 3723500 ms.
        String[] parts = time.trim().split(":");
        double seconds = 0;
        try {
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part.trim());
            }
        } catch (NumberFormatException e) {
            // Any part that is not a number, including the empty part in "1::2", makes the whole
            // result 0.
            return 0;
        }
        // The cast drops any fraction of a millisecond.
        return (long) (seconds * 1000);
    }

    /**
     * Each character is drawn with java.util.Random from 62 letters and digits; a length of zero
     * or less gives an empty string.
     */
    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    /**
     * WiFi 下的 IP 地址；取不到时为空串。
     */
    public static String getLocalIpAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi == null || !wifi.isWifiEnabled()) {
                return "";
            }
            WifiInfo info = wifi.getConnectionInfo();
            // An address of 0 means none is assigned and is treated like no connection.
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip == 0) {
                return "";
            }
            // The int holds the first octet in its lowest byte, so the octets are read from low to
            // high. Example: 0x0100A8C0 gives 192.168.0.1.
            return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本机第一个非回环 IPv4 地址；取不到时为空串。
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system returns them, and the
            // first non-loopback IPv4 address wins, whichever interface it is on.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress address = addrs.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("Util", "getLocalIpAddress: " + e);
        }
        return "";
    }

    /**
     * 同步 POST（在子线程调用），返回响应体；失败时返回空数组。
     */
    public static byte[] httpPost(String url, String entity) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), entity == null ? "" : entity))
                    .build();
            // execute blocks until the response arrives.
            Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    LogUtil.e("Util", "httpPost fail, code " + response.code());
                    return new byte[0];
                }
                return response.body().bytes();
            } finally {
                // The finally block closes the response on both the failure and the success path,
                // after bytes() has read the body.
                response.close();
            }
        } catch (Exception e) {
            LogUtil.e("Util", "httpPost exception: " + e);
            return new byte[0];
        }
    }

    /**
     * 应用图标：圆角色块上写应用名称的第一个字，颜色由名称决定（同名同色）。
     */
    public static Drawable getDrawable(String name) {
        // A null name becomes empty, which gives a blank tile in the first colour because
        // "".hashCode() is 0.
        return new NameIconDrawable(name == null ? "" : name);
    }

    private static final int[] ICON_COLORS = {0xFF4CAF50, 0xFF2196F3, 0xFFFF9800, 0xFFE91E63, 0xFF9C27B0,
            0xFF009688, 0xFF3F51B5, 0xFFF44336, 0xFF795548, 0xFF00BCD4, 0xFF8BC34A, 0xFFFF5722};

    private static class NameIconDrawable extends Drawable {
        private final String mText;
        private final int mColor;
        private final int mSize;
        private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        NameIconDrawable(String name) {
            mText = name.length() > 0 ? name.substring(0, 1) : "";
            // Masking the sign bit keeps the index non-negative even for negative hash codes, and
            // equal names always map to the same colour.
            mColor = ICON_COLORS[(name.hashCode() & 0x7fffffff) % ICON_COLORS.length];
            Context context = BaseApplication.getApplication();
            // Intrinsic size is 40dp; without an application context it falls back to 96 pixels.
            mSize = context == null ? 96 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            mBgPaint.setColor(mColor);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The corner radius is a quarter of the shorter side and the text size half of it, so
            // both scale with whatever bounds the drawable gets.
            float radius = Math.min(b.width(), b.height()) / 4f;
            canvas.drawRoundRect(new RectF(b), radius, radius, mBgPaint);
            mTextPaint.setTextSize(Math.min(b.width(), b.height()) * 0.5f);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative, so subtracting the average of ascent and descent centres the
            // glyphs vertically on the tile.
            float y = b.exactCenterY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mText, b.exactCenterX(), y, mTextPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mBgPaint.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // Only the background paint is filtered, so the white letter keeps its colour.
            mBgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
