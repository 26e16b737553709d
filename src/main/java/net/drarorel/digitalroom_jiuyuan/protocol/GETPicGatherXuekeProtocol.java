/*
 * Requests PicGatherCatalogBean entries, filtered by code when one is given, and passes the parsed
 * list to the caller's Page callback. The raw body is logged, converted by URLConstants.parseData
 * and then parsed by Gson. Each reply replaces mList, and nothing stops overlapping loads.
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
import net.drarorel.digitalroom_jiuyuan.model.PicGatherCatalogBean;

import okhttp3.Call;
import okhttp3.Response;

public class GETPicGatherXuekeProtocol {

	private Gson gson;
	private Page.NetWorkCallBack<PicGatherCatalogBean> mNetWorkCallBack;

	private List<PicGatherCatalogBean> mList;	
	private String mUrl;

	public GETPicGatherXuekeProtocol(String url,Page.NetWorkCallBack<PicGatherCatalogBean> netWorkCallBack) {
		mUrl=url;
		mNetWorkCallBack=netWorkCallBack;
		gson=new Gson();
	}

	public void load(String code) {
		Map<String, String> params = new HashMap<>();
		// A null code throws here. An empty code omits the parameter entirely, whereas "7" is sent
		// as code=7.
		if (!code.equals("")) {
			params.put("code", code);
		}
		// Default parameters are put last and win over a key of the same name.
		URLConstants.addDefaultParams(params);
		OkHttpUtils.get().url(mUrl).params(params).build()
				.execute(new Callback<List<PicGatherCatalogBean>>() {

					@Override
					public List<PicGatherCatalogBean> parseNetworkResponse(Response response) throws Exception {
						String json = response.body().string();
						LogUtils.e(json);
						json = URLConstants.parseData(json);
						if (mList==null) {
							mList = new ArrayList<PicGatherCatalogBean>();
						}
						Type type = new TypeToken<List<PicGatherCatalogBean>>() {
						}.getType();
						// The parse runs on parseData's output; if that text is not a JSON array,
						// Gson throws and the caller gets onError.
						mList = gson.fromJson(json, type);
						return mList;
					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(e);
						mNetWorkCallBack.onError(call, e);
					}

					@Override
					public void onResponse(List<PicGatherCatalogBean> response) {
						mNetWorkCallBack.onResponse(response);
					}

				});
	}
}
