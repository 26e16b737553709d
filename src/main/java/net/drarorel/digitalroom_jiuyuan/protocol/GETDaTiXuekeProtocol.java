/*
 * Requests a list of Exercise_XueKe records for a level and an id and delivers the Gson-parsed
 * list to the caller's Page callback. Each load sends one request with no connectivity or overlap
 * checks, and each reply replaces mList.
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
import net.drarorel.digitalroom_jiuyuan.model.Exercise_XueKe;

import okhttp3.Call;
import okhttp3.Response;

public class GETDaTiXuekeProtocol {

	private Gson gson;
	private Page.NetWorkCallBack<Exercise_XueKe> mNetWorkCallBack;

	private List<Exercise_XueKe> mList;	
	private String mUrl;

	public GETDaTiXuekeProtocol(String url,Page.NetWorkCallBack<Exercise_XueKe> netWorkCallBack) {
		mUrl=url;
		mNetWorkCallBack=netWorkCallBack;
		gson=new Gson();
	}

	public void load(String level, String id) {
		Map<String, String> params = new HashMap<>();
		params.put("level", level);
		params.put("id", id);
		// Defaults are added after level and id, so a default parameter with the same key would
		// replace them.
		URLConstants.addDefaultParams(params);

		OkHttpUtils.get().url(mUrl).params(params).build()
				.execute(new Callback<List<Exercise_XueKe>>() {

					@Override
					public List<Exercise_XueKe> parseNetworkResponse(Response response) throws Exception {
						String json = response.body().string();
						LogUtils.e(json);
						if (mList==null) {
							mList = new ArrayList<Exercise_XueKe>();
						}
						Type type = new TypeToken<List<Exercise_XueKe>>() {
						}.getType();
						// Whatever Gson builds is returned as is, so the caller receives an empty
						// list when the server sends an empty array.
						mList = gson.fromJson(json, type);
						return mList;
					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(e);
						// Transport failures and parse failures both arrive here; they are only
						// logged before being forwarded.
						mNetWorkCallBack.onError(call, e);
					}

					@Override
					public void onResponse(List<Exercise_XueKe> response) {
						mNetWorkCallBack.onResponse(response);
					}

				});
	}
}
