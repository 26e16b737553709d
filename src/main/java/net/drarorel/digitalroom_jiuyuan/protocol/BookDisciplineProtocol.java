/*
 * Fetches a list of BookFirstDiscipline items from a URL supplied by the caller. It uses
 * SharedPreferences as a cache keyed by that URL. A cached list is parsed and delivered first.
 * Then a GET with the default parameters runs, and its transformed body is written back to the
 * same key. Because mList holds whatever was parsed first, a load can call onResponse twice, from
 * cache and then from the network.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.BookFirstDiscipline;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  专业
 */
public class BookDisciplineProtocol {

    private String mUrl;
    private Page.NetWorkCallBack<BookFirstDiscipline> mNetWorkCallBack;

    public BookDisciplineProtocol(String url, Page.NetWorkCallBack<BookFirstDiscipline> netWorkCallBack) {
        this.mUrl = url;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * mList keeps the first list parsed by this instance, from the cache or the network, and later
     * loads reuse it.
     */
    private List<BookFirstDiscipline> mList;
    public void load(){
        String cacheListString = SharedPreferences.getInstance().getString(mUrl,null);
        if(cacheListString!=null){
            Gson gson = new Gson();
            mList = gson.fromJson(cacheListString,new TypeToken<List<BookFirstDiscipline>>(){}.getType());
            // The cached copy is delivered at once, before the network request starts, so the
            // callback can fire synchronously inside load.
            mNetWorkCallBack.onResponse(mList);
        }
        HashMap<String,String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);

        String url = mUrl;
        OkHttpUtils.get()//
                .url(url)
                .params(map)
                .build()//
                .execute(new Callback<List<BookFirstDiscipline>>() {
                    @Override
                    public List<BookFirstDiscipline> parseNetworkResponse(Response response) throws Exception {
                        String text = response.body().string();
                        // The raw body goes through URLConstants.parsebookData before it is stored
                        // and parsed. The cache therefore holds the transformed text, which is the
                        // same form the cache branch above parses.
                        text = URLConstants.parsebookData(text);

                        SharedPreferences.getInstance().putString(mUrl,text);
                        // The network text is parsed only when nothing was loaded before. For
                        // example, if the cache held list A and the server now returns B, B is
                        // stored but this response returns A. B is seen on the next load on a
                        // fresh instance.
                        if(mList==null){
                            Gson gson = new Gson();
                            mList = gson.fromJson(text,new TypeToken<List<BookFirstDiscipline>>(){}.getType());
                        }

                        return mList;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                        // A network failure after a cache hit still reaches onError, even though
                        // the callback has already received the cached list.
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<BookFirstDiscipline> response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
