/*
 * Downloads one list of exercise items for a region, kind and kindId and hands it to the caller's
 * Page callback. Every call sends a new request, with no network check and no guard against
 * overlapping loads. The parsed list is kept in mList, which each reply replaces, and exactly that
 * list reaches onResponse.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.ExcerciseBean;

import okhttp3.Call;
import okhttp3.Response;

public class GETDaTiBeanProtocol {

	private Gson gson;
	private Page.NetWorkCallBack<ExcerciseBean> mNetWorkCallBack;

	private List<ExcerciseBean> mList;	
	private String mUrl;

	public GETDaTiBeanProtocol(String url,Page.NetWorkCallBack<ExcerciseBean> netWorkCallBack) {
		mUrl=url;
		mNetWorkCallBack=netWorkCallBack;
		gson=new Gson();
	}

	public void load(String region,String kind,String kindId) {
		Map<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		// The three arguments are put after the default parameters, so they override any default
		// key of the same name.
		params.put("region",region);
		params.put("kind", kind);
		params.put("kindId", kindId);
		OkHttpUtils.get().url(mUrl).params(params).build()
				.execute(new Callback<List<ExcerciseBean>>() {

					@Override
					public List<ExcerciseBean> parseNetworkResponse(Response response) throws Exception {
						String json = response.body().string();
						LogUtils.e(json);
						// A body that is exactly "no" counts as no data. The list becomes null
						// and null is returned.
						if (!json.equals("no")) {
							if (mList==null) {
								mList = new ArrayList<ExcerciseBean>();
							}
							// The TypeToken keeps the element type at runtime so Gson builds
							// ExcerciseBean objects rather than generic maps.
							Type type = new TypeToken<List<ExcerciseBean>>() {
							}.getType();
							mList = gson.fromJson(json, type);
						}else {
							mList=null;
						}
						return mList;
					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(e);
						mNetWorkCallBack.onError(call, e);
					}

					@Override
					public void onResponse(List<ExcerciseBean> response) {
						mNetWorkCallBack.onResponse(response);
					}

				});
	}
}
