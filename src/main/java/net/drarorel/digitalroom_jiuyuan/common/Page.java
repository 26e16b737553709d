/*
 * Loads a paged list over GET: init fills a parameter map with default entries, optional user
 * entries and the page size, then fetches page 1, and each nextPage call fetches the page at
 * mPageIndex with the same map. Every response body is read as a JSON object and its page count is
 * taken from the top level. mMode then picks a URLConstants extractor, and the extracted array is
 * turned into objects of mClass with Gson. Results and errors go to the one NetWorkCallBack given
 * to the constructor.
 */
package net.drarorel.digitalroom_jiuyuan.common;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页列表加载（GET 请求，参数在查询串中），与 PostPage 对应。
 * mode 决定分页参数名和返回数据的解析方式：
 * 0: pageIndex，parseData（flag/data）
 * 1: pageNo，parsebookData（success/rows），书城、智能问答
 * 2: parsejiangData（RightFlag/UserRedeemList），兑奖记录
 * 3: parseMuData（R/Data），慕课课程、评价；评价另有 mu_class_totalcount、mu_class_tags
 * 4: parseDatiRankData（flag "0"/rankList），答题排行
 * 5/6/7: parseMuData（R/Data），我的邀请 / 已通过的邀请 / 邀请的课程，总数记入 SharedPreferences
 * 其他 mode：列表为 null（与 PostPage 相同）。
 * mode 3、5、6、7 的 Data 可以是数组，也可以是对象 {"list":[...],"totalPage":n,"totalCount":m,"tags":"a;b"}。
 */
public class Page<T> {

    private NetWorkCallBack<T> mNetWorkCallBack;
    private Class<T> mClass;
    private String mUrl;
    /**
     * Next page to request, 1-based; init resets it to 1 and only a successful response advances
     * it.
     */
    private int mPageIndex;
    private int mPageSize;
    private int mMode;
    private int mTotalPage;
    private Map<String, String> mParams;

    private static final String TOTAL_PAGE_KEY = "totalPage";
    private static final String PAGE_INDEX_KEY = "pageIndex";
    private static final String BOOKPAGE_INDEX_KEY = "pageNo";
    private static final String PAGE_SIZE_KEY = "pageSize";

    /** 慕课评价总数（mode 3） */
    public String mu_class_totalcount = "0";
    /** 慕课评价标签，";" 分隔（mode 3） */
    public String mu_class_tags = "";

    /**
     * Nothing is requested until init is called; pageSize is both sent as a parameter and used to
     * derive page counts from totals.
     */
    public Page(int pageSize, int mode, String url, Class<T> aClass, NetWorkCallBack<T> netWorkCallBack) {
        mPageSize = pageSize;
        mMode = mode;
        mUrl = url;
        mClass = aClass;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void init() {
        init(null);
    }

    public void init(Map<String, String> params) {
        init(false, params);
    }

    public void init(boolean user) {
        init(user, null);
    }

    /**
     * 从第一页重新开始。user 为 true 时带上登录用户参数。
     */
    public void init(boolean user, Map<String, String> params) {
        // A non-null params map is kept itself, not copied, so default, user and page keys are
        // written into the caller's map.
        mPageIndex = 1;
        if (params == null) {
            mParams = new HashMap<>();
        } else {
            mParams = params;
        }
        URLConstants.addDefaultParams(mParams);
        if (user) {
            URLConstants.addUserParams(mParams);
        }
        mParams.put(PAGE_SIZE_KEY, mPageSize + "");
        loadData();
    }

    /**
     * 加载下一页
     */
    public void nextPage() {
        // Calling nextPage before any init starts a plain listing without extra or user
        // parameters.
        if (mParams == null) {
            init();
            return;
        }
        loadData();
    }

    /**
     * 是否已经是最后一页（第一次返回之前也为 true）
     */
    public boolean isLastPage() {
        return mPageIndex > mTotalPage;
    }

    private void loadData() {
        // Mode 1 sends the index as pageNo and the rest as pageIndex; the put replaces the
        // previous page's value.
        if (mMode == 1) {
            mParams.put(BOOKPAGE_INDEX_KEY, mPageIndex + "");
        } else {
            mParams.put(PAGE_INDEX_KEY, mPageIndex + "");
        }

        OkHttpUtils
                .get()
                .url(mUrl)
                .params(mParams)
                .build()
                .execute(new Callback<List<T>>() {
                    @Override
                    public List<T> parseNetworkResponse(Response response) throws Exception {
                        // A body that is not a JSON object makes the JSONObject constructor throw
                        // before any list is built.
                        String str = response.body().string();
                        LogUtil.e("listen", "get the data:" + str);
                        JSONObject jsonObject = new JSONObject(str);
                        // Top-level counts are read first, so for modes 3, 5, 6 and 7 a count
                        // inside Data replaces this one.
                        readTotalPage(jsonObject);
                        switch (mMode) {
                            case 0:
                                return parseList(URLConstants.parseData(str));
                            case 1:
                                return parseList(URLConstants.parsebookData(str));
                            case 2:
                                return parseList(URLConstants.parsejiangData(str));
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                                return parseMuList(URLConstants.parseMuData(str));
                            case 4:
                                return parseList(URLConstants.parseDatiRankData(str));
                            // An unknown mode still reaches onResponse with null, and the index
                            // advances.
                            default:
                                return null;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<T> t) {
                        // 成功后才翻页，失败后 nextPage 会重新请求同一页
                        mPageIndex++;
                        mNetWorkCallBack.onResponse(t);
                    }
                });
    }

    /**
     * 页数：依次取 totalPage、totalCount、pageCount、RecordCount 中第一个有值的；都没有时保留上次的值。
     */
    private void readTotalPage(JSONObject object) throws Exception {
        // Totals round up to pages: totalCount 45 with pageSize 10 gives (45 + 9) / 10 = 5; a
        // pageSize of 0 or less uses the total as it is.
        if (!object.isNull(TOTAL_PAGE_KEY)) {
            mTotalPage = object.getInt(TOTAL_PAGE_KEY);
        } else if (!object.isNull("totalCount")) {
            int totalCount = object.getInt("totalCount");
            mTotalPage = mPageSize > 0 ? (totalCount + mPageSize - 1) / mPageSize : totalCount;
        } else if (!object.isNull("pageCount")) {
            mTotalPage = object.getInt("pageCount");
        } else if (!object.isNull("RecordCount")) {
            mTotalPage = object.getInt("RecordCount");
        }
    }

    private List<T> parseList(String data) throws Exception {
        // Gives null, not an empty list, when the extractor returns null or the text null.
        if (data == null || data.equals("null")) {
            return null;
        }
        return toList(new JSONArray(data));
    }

    private List<T> toList(JSONArray array) {
        List<T> results = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            // Each element goes back to JSON text and is parsed on its own into mClass.
            results.add(gson.fromJson(array.optString(i), mClass));
        }
        return results;
    }

    /**
     * 慕课接口的 Data：数组直接解析；对象时列表在 list 中，并带页数、总数和标签。
     */
    private List<T> parseMuList(String data) throws Exception {
        if (data == null || data.equals("null")) {
            return null;
        }
        String trimmed = data.trim();
        // A bare array has no totals, so the page count stays as readTotalPage left it and nothing
        // is stored.
        if (trimmed.startsWith("[")) {
            return toList(new JSONArray(trimmed));
        }
        JSONObject object = new JSONObject(trimmed);
        // -1 marks a missing total; totalCount and lowercase totalcount are both accepted.
        int totalCount = -1;
        if (!object.isNull("totalCount")) {
            totalCount = object.getInt("totalCount");
        } else if (!object.isNull("totalcount")) {
            totalCount = object.getInt("totalcount");
        }
        if (!object.isNull(TOTAL_PAGE_KEY)) {
            mTotalPage = object.getInt(TOTAL_PAGE_KEY);
        } else if (!object.isNull("pageCount")) {
            mTotalPage = object.getInt("pageCount");
        } else if (totalCount >= 0 && mPageSize > 0) {
            mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
        }
        if (mMode == 3) {
            // Mode 3 rewrites both public fields on every object response, falling back to 0 and
            // empty tags.
            mu_class_totalcount = (totalCount >= 0 ? totalCount : 0) + "";
            mu_class_tags = object.isNull("tags") ? "" : object.getString("tags");
        } else if (totalCount >= 0) {
            // Modes 5 and 6 have their own keys and mode 7 uses the last one; a missing total
            // stores nothing.
            String key = mMode == 5 ? "ykt_my_inv_total" : mMode == 6 ? "ykt_my_pass_total" : "ykt_my_class_total";
            SharedPreferences.getInstance().putInt(key, totalCount);
        }
        JSONArray list = object.optJSONArray("list");
        if (list == null) {
            // 没有 list 时取第一个数组字段
            Iterator<String> keys = object.keys();
            while (keys.hasNext() && list == null) {
                list = object.optJSONArray(keys.next());
            }
        }
        // Unlike parseList, an object without any array field yields an empty list, not null.
        return list == null ? new ArrayList<T>() : toList(list);
    }

    /**
     * Single receiver for every page request of this Page: failures arrive with the call and
     * cause, successes with the parsed list, which may be null.
     */
    public interface NetWorkCallBack<T> {
        public void onError(Call call, Exception e);

        public void onResponse(List<T> t);
    }
}
