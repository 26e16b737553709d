/*
 * Loads a paged list by repeated POST requests: init resets paging to page 1, builds the parameter
 * map with default params, optional user params and the page size, then fetches the first page,
 * and nextPage reuses that same map for the following page. Each response sets the total page
 * count from whichever count key it carries, and the mode picks how the list text is extracted
 * before Gson turns each element into T. A successful response advances the page index and hands
 * the list to the callback, so isLastPage compares that index with the total. init must run before
 * nextPage, since the map is created only there.
 */
package net.drarorel.digitalroom_jiuyuan.common;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.activity.HitEggActivity;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostPage<T> {

    private NetWorkCallBack<T> mNetWorkCallBack;
    private Class<T> mClass;
    private String mUrl;
    /**
     * The page the next request will ask for; it advances only in onResponse, so after an error
     * nextPage asks for the same page again.
     */
    private int mPageIndex;
    private int mPageSize;
    private Map<String, String> mParams;
    private static final String TOTAL_PAGE_KEY = "totalPage";
    private static final String PAGE_INDEX_KEY = "pageIndex";
    private static final String BOOKPAGE_INDEX_KEY = "pageNo";
    private static final String PAGE_SIZE_KEY = "pageSize";
    /**
     * Stays 0 until a response carries a count key, so right after init isLastPage already returns
     * true (index 1 > 0).
     */
    private int mTotalPage;
    // 1: book list (pageNo, parsebookData), 0: default (pageIndex, parseData), 2: parseZajiangData
    private int mMode;

    /**
     * mode selects the paging key and how the response list is parsed.
     */
    public PostPage(int pageSize, int mode,String url, Class<T> aClass, NetWorkCallBack<T> netWorkCallBack) {
        mPageSize = pageSize;
        mUrl = url;
        mClass = aClass;
        mNetWorkCallBack = netWorkCallBack;
        mMode=mode;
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

    public void init(boolean user, Map<String, String> params) {
        mPageIndex = 1;
        if (params == null) {
            this.mParams = new HashMap<>();
        } else {
            // A caller's map is used as is, so the default, user and paging entries are written
            // into it.
            this.mParams = params;
        }
        URLConstants.addDefaultParams(mParams);
        if (user) {
            URLConstants.addUserParams(mParams);
        }
        mParams.put(PAGE_SIZE_KEY, mPageSize + "");
        loadData();
    }

    /**
     * 加载快下一页
     */
    public void nextPage() {
        loadData();
    }

    /**
     * 判断是否为最后一页
     */
    public boolean isLastPage() {
        // Example: with totalPage 3, three successful loads leave the index at 4, giving true.
        if (mPageIndex > mTotalPage) {
            return true;
        } else {
            return false;
        }
    }

    private void loadData() {
        // The mode is fixed at construction, so the map only ever holds one of the two paging
        // keys.
        if(mMode==1){
            mParams.put(BOOKPAGE_INDEX_KEY, mPageIndex + "");
        }else{
            mParams.put(PAGE_INDEX_KEY, mPageIndex + "");
        }

        OkHttpUtils
                .post()
                .url(mUrl)
                .params(mParams)
                .build()
                .execute(new Callback<List<T>>() {
                    @Override
                    public List<T> parseNetworkResponse(Response response) throws Exception {
                        String str = response.body().string();

                        LogUtil.e("listen", "get the data:" + str);
                        JSONObject jsonObject = new JSONObject(str);
                        // Keys are tried in this order and the first non-null one wins; if none is
                        // present, the previous total is kept.
                        if (!jsonObject.isNull(TOTAL_PAGE_KEY)) {
                            mTotalPage = jsonObject.getInt(TOTAL_PAGE_KEY);
                        } else if (!jsonObject.isNull("totalCount")) {
                            int totalCount = jsonObject.getInt("totalCount");
                            // Rounds up: totalCount 45 with pageSize 10 gives (45 + 9) / 10 = 5
                            // pages; a pageSize of 0 would divide by zero here.
                            mTotalPage = (totalCount + mPageSize - 1) / mPageSize;
                        } else if (!jsonObject.isNull("pageCount")) {
                            mTotalPage = jsonObject.getInt("pageCount");
                        }else if (!jsonObject.isNull("RecordCount")) {
                            // RecordCount is taken as the page total without dividing by the page
                            // size, and it is also passed to setRecordCount.
                            mTotalPage  = jsonObject.getInt("RecordCount");
                            setRecordCount(mTotalPage);
                        }
                        List<T> results = new ArrayList<>();
                    // Every mode turns the extracted text into a JSON array and maps each
                    // element's string with Gson onto mClass.
                    if(mMode==1){
                        String bookstr = URLConstants.parsebookData(str);
                        JSONArray bookjsonarray = new JSONArray(bookstr);
                        Gson bookgson = new Gson();
                        for (int i = 0; i < bookjsonarray.length(); i++) {

                            T t = bookgson.fromJson(bookjsonarray.getString(i), mClass);
                            results.add(t);
                        }
                        return results;
                    }else if(mMode==0){
                        String bookstr = URLConstants.parseData(str);
                        JSONArray bookjsonarray = new JSONArray(bookstr);
                        Gson bookgson = new Gson();
                        for (int i = 0; i < bookjsonarray.length(); i++) {
                            T t = bookgson.fromJson(bookjsonarray.getString(i), mClass);
                            results.add(t);
                        }
                        return results;
                    }else if(mMode==2){
                        String bookstr = parseMode2Data(str);
                        // A missing or literal "null" list makes mode 2 return null, so the
                        // callback can receive a null list.
                        if(bookstr!=null){
                            if(!bookstr.equals("null")){
                                JSONArray bookjsonarray = new JSONArray(bookstr);
                                Gson bookgson = new Gson();
                                for (int i = 0; i < bookjsonarray.length(); i++) {
                                    T t = bookgson.fromJson(bookjsonarray.getString(i), mClass);
                                    results.add(t);
                                }
                                return results;
                            }else{
                                return null;
                            }
                        }else{
                            return null;
                        }

                    }
                        // Any mode other than 0, 1 or 2 yields a null list.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                        // Errors are logged, then forwarded; the page index is left unchanged.
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<T> t) {
                        // Incremented before the callback runs, and also when the list is null or
                        // empty.
                        mPageIndex++;
                        mNetWorkCallBack.onResponse(t);
                    }

                });
    }

    /** The list text of a mode 2 answer. */
    protected String parseMode2Data(String str) throws Exception {
        // Subclasses can override this to change how the mode 2 list text is found.
        return URLConstants.parseZajiangData(str);
    }

    /** Keeps a RecordCount answer's count. */
    protected void setRecordCount(int count) {
        // Stores the count in a static field of HitEggActivity, shared by every instance.
        HitEggActivity.count = count;
    }

    public interface NetWorkCallBack<T> {
        public void onError(Call call, Exception e);

        public void onResponse(List<T> t);
    }
}
