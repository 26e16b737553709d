/*
 * Posts one usage record for a module to the statistics endpoint and reports the outcome to the
 * given callback. load() checks connectivity, drops the call if a previous one is still running,
 * shows a wait dialog, and sends every argument with null turned into an empty string. The
 * response must carry flag 1; a missing or other flag becomes an exception routed to onError,
 * otherwise onResponse receives an empty string. Both outcomes clear the running flag and close
 * the dialog.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 上报模块使用记录（工作日志、指导记录、测产、答题、视频上传提交，专家的电话/视频/短信咨询）。
 * 专家咨询记录带被咨询专家的用户名、姓名和级别，专家详情页的咨询次数由这些记录统计。
 * 返回 flag 为 1 时成功，否则以 reason 为错误信息。
 */
public class AllTongjiProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * True from dispatch until onError or onResponse; while set, further load() calls return at
     * once without any callback.
     */
    private boolean mIsRunning;

    public AllTongjiProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");
    }

    /**
     * @param userName       当前用户名
     * @param option         操作内容（标题，或咨询方式 phone/vedio/message）
     * @param module         模块代码，如 gzrz、zdjl、nlts、wsp、phone
     * @param realName       当前用户姓名
     * @param zoneCode       当前用户地区编码
     * @param expertUserName 被咨询专家的用户名（非咨询时为空）
     * @param expertRealName 被咨询专家的姓名（非咨询时为空）
     * @param level          专家级别代码（省级、市级、县级专家页各自给出，非咨询时为空）
     */
    public void load(String userName, String option, String module, String realName, String zoneCode,
                     String expertUserName, String expertRealName, String level) {
        // With no network only a toast is shown; the running flag stays clear and the callback is
        // not called.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // Common parameters go in first, so the fields put after them win on any key clash.
        URLConstants.addDefaultParams(params);
        params.put("userName", userName == null ? "" : userName);
        params.put("option", option == null ? "" : option);
        params.put("module", module == null ? "" : module);
        params.put("realName", realName == null ? "" : realName);
        params.put("zoneCode", zoneCode == null ? "" : zoneCode);
        params.put("expertUserName", expertUserName == null ? "" : expertUserName);
        params.put("expertRealName", expertRealName == null ? "" : expertRealName);
        params.put("level", level == null ? "" : level);
        params.put("device", "手机");
        OkHttpUtils.post()
                .url(URLConstants.TONGJI_ALLMANAGE)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The body can be read only once, so the same string is logged and then
                        // parsed.
                        String str = response.body().string();
                        LogUtils.d(str);
                        JSONObject object = new JSONObject(str);
                        // A missing or JSON-null flag is treated as failure; an unparseable body
                        // also throws here and reaches onError.
                        if (object.isNull("flag")) {
                            throw new Exception("上传统计信息失败");
                        }
                        if (object.getInt("flag") != 1) {
                            throw new Exception(object.optString("reason", "上传统计信息失败"));
                        }
                        // Success carries no data; callers get an empty string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is cleared before the caller's onError runs, so that callback
                        // may start another load.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
