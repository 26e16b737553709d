/*
 * Downloads a list of ProvinceBean records using only the shared default parameters and passes the
 * Gson-parsed list to the caller's callback. Each call sends its own request, and its result
 * replaces mList.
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

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceBean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取练习所需的城市数据
 * 
 */
public class GETDaTiCityProtocol {

	private Gson gson;
	private Page.NetWorkCallBack<ProvinceBean> mNetWorkCallBack;

	private List<ProvinceBean> mList;	
	private String mUrl;

	public GETDaTiCityProtocol(String url,Page.NetWorkCallBack<ProvinceBean> netWorkCallBack) {
		mUrl=url;
		mNetWorkCallBack=netWorkCallBack;
		gson=new Gson();
	}

	public void load() {
		HashMap<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		OkHttpUtils.get().url(mUrl).params(params).build()
				.execute(new Callback<List<ProvinceBean>>() {

					@Override
					public List<ProvinceBean> parseNetworkResponse(Response response) throws Exception {
						String json = response.body().string();
						if (mList==null) {
							mList=new ArrayList<ProvinceBean>();
						}
						Type type = new TypeToken<List<ProvinceBean>>() {
						}.getType();
						// The body is parsed as a JSON array of ProvinceBean. A body that is not
						// valid JSON makes Gson throw, so the request ends in onError instead of
						// onResponse.
						mList = gson.fromJson(json, type);
						
						return mList;
					}

					@Override
					public void onError(Call call, Exception e) {
						// Errors are logged and forwarded unchanged, so the caller sees the same
						// Call and exception.
						LogUtils.e(e);
						mNetWorkCallBack.onError(call, e);
					}

					@Override
					public void onResponse(List<ProvinceBean> response) {
						mNetWorkCallBack.onResponse(response);
					}

				});
	}
}
