/*
 * Fetches a district list with a GET to the URL given at construction plus the shared default
 * parameters. Gson parses the body into a root object, and its list of MukeCityData goes to the
 * page callback. A reply whose R field is not "1" shows a toast and reaches onResponse as an empty
 * list, not as an error. Transport and parse failures are logged and forwarded to onError.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.MukeCityData;
import net.drarorel.digitalroom_jiuyuan.model.Muke_CityCodeRoot;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 城区列表
 */
public class MukeDistrictsProtocol {
	private String mUrl;
	private List<MukeCityData> mList;
	private Page.NetWorkCallBack<MukeCityData> mNetWorkCallBack;
	private Gson mgson;

	public MukeDistrictsProtocol(String url, Page.NetWorkCallBack<MukeCityData> callBack) {
		mUrl = url;
		mNetWorkCallBack = callBack;
		mgson = new Gson();
	}

	public void load() {
		final HashMap<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		OkHttpUtils.get().url(mUrl).params(params).build().execute(new Callback<List<MukeCityData>>() {
			@Override
			public List<MukeCityData> parseNetworkResponse(Response response) throws Exception {
				String json = response.body().string();
				Muke_CityCodeRoot data = mgson.fromJson(json, Muke_CityCodeRoot.class);
				List<MukeCityData> list =new ArrayList<>();
				// Only an R value of exactly "1" yields the server list; for example, R "0" leaves
				// the new empty ArrayList in place, so the callback still receives a list.
				if (data.getR().equals("1")) {
					list = data.getData();
				} else {
					ToastUtil.showMessage("请求出错");
				}
				return list;
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(e);
				mNetWorkCallBack.onError(call, e);
			}

			@Override
			public void onResponse(List<MukeCityData> response) {
				mNetWorkCallBack.onResponse(response);
			}
		});
	}
}
