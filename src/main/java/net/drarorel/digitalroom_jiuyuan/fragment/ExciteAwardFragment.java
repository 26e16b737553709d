/*
 * Shows the current user's invitation code and a summary of this period's award. initView fills in
 * the name and photo, and loadData sets up two requests that share the username and aid fields.
 * The code request is sent only when a network is available. Its plain-text reply sets the code
 * line. The award reply is JSON: an "R" of "1" leads to parsing "Data" into ExciteMyAward with
 * Gson, which fills the four award lines.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ExciteMyAward;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteJoinProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteMyAwardProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Screen for the award tab. It keeps no list and no paging state, only bound views, two protocol
 * objects and the values they send.
 */
public class ExciteAwardFragment extends AppBaseFragment {
    private View view;

    private CircleImageView civ_photo;

    private TextView tv_name;

    private TextView tv_code;

    private TextView tv_classpass;

    private TextView tv_classaward;

    private TextView tv_classsendstatus;

    private TextView tv_classgivetime;

    private ExciteJoinProtocol exciteJoinProtocol;

    private ExciteMyAwardProtocol exciteMyAwardProtocol;

    /**
     * Filled in loadData and read by both callbacks when they send their requests. They stay empty
     * strings until loadData runs.
     */
    private String username = "";
    private String aid = "";

    private LinearLayout ll_myaward;
    private TextView tv_myaward;

    /**
     * Read from the stored "ykt_ison" flag in initView, with false when the key was never saved.
     */
    private boolean ison = false;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_excite_award, container, false);

        civ_photo = (CircleImageView) view.findViewById(R.id.civ_photo);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_code = (TextView) view.findViewById(R.id.tv_code);

        tv_classpass = (TextView) view.findViewById(R.id.tv_classpass);
        tv_classaward = (TextView) view.findViewById(R.id.tv_classaward);
        tv_classsendstatus = (TextView) view.findViewById(R.id.tv_classsendstatus);
        tv_classgivetime = (TextView) view.findViewById(R.id.tv_classgivetime);

        tv_name.setText(UserDao.getInstance().getUser().getRealName());

        tv_myaward = (TextView) view.findViewById(R.id.tv_myaward);
        ll_myaward = (LinearLayout) view.findViewById(R.id.ll_myaward);
        MyImageLoader.getInstance().displayImage(UserDao.getInstance().getUser().getUserImageUrl(), civ_photo);

        // getBoolean falls back to false when the key is absent.
        ison = SharedPreferences.getInstance().getBoolean("ykt_ison", false);

        // This visibility pair is set without regard to ison, so the award block always starts
        // shown and the single-line variant hidden.
        tv_myaward.setVisibility(View.GONE);
        ll_myaward.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
        username = UserDao.getInstance().getUser().getUserName();
        // Falls back to "0" when no aid has been stored, and that value is sent as is.
        aid = SharedPreferences.getInstance().getString("ykt_aid", "0");

        // This is only built here. It is fired from the join callbacks below, so the award loads
        // only after the code request finishes, whether it succeeds or fails.
        exciteMyAwardProtocol = new ExciteMyAwardProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.d(response);
                    // The body must be a JSON object. Any parse error, or any getString or
                    // getJSONObject on a missing key, lands in the catch below and only prints a
                    // stack trace.
                    JSONObject jObj = new JSONObject(response);
                    // isNull is true both for a missing "R" and for an explicit JSON null, and
                    // both give the generic toast.
                    if (!jObj.isNull("R")) {
                        // getString turns a number into text, so {"R":1} and {"R":"1"} both pass
                        // this check.
                        if (jObj.getString("R").equals("1")) {
                            JSONObject jsonObject = jObj.getJSONObject("Data");
                            LogUtils.d(jsonObject.toString());
                            ExciteMyAward exciteMyAward = new Gson().fromJson(jsonObject.toString(), ExciteMyAward.class);
                            if (exciteMyAward != null) {
                                tv_classpass.setText("本期成功邀请专家并通过课程：" + exciteMyAward.getCouCount() + "套");

                                // An award counts as unsettled when it is null, empty, or the
                                // literal text "null". For example, a server that writes a missing
                                // value as "null" still shows the unsettled line.
                                if (exciteMyAward.getAward() == null || exciteMyAward.getAward().equals("") || exciteMyAward.getAward().equals("null")) {
                                    tv_classaward.setText("本期奖励：未结算");
                                } else {
                                    tv_classaward.setText("本期奖励：" + exciteMyAward.getAward());
                                }

                                // Only an issue state of exactly 0 reads as not issued. Any other
                                // value, including negative ones, shows the issued line.
                                if (exciteMyAward.getIssueState() == 0) {
                                    tv_classsendstatus.setText("奖励发放状态：未发放");
                                } else {
                                    tv_classsendstatus.setText("奖励发放状态：已发放");
                                }

                                // The issue date uses the same null, empty or "null" test as the
                                // award, with the same unsettled wording.
                                if (exciteMyAward.getIssueDate() == null || exciteMyAward.getIssueDate().equals("") || exciteMyAward.getIssueDate().equals("null")) {
                                    tv_classgivetime.setText("发放时间：未结算");
                                } else {
                                    tv_classgivetime.setText("发放时间：" + exciteMyAward.getIssueDate());
                                }
                            } else {
                                ToastUtil.showMessage("exciteMyAward 解析出错");
                            }
                        } else {
                            // Shows the server's "M" text. If "M" is missing, getString throws and
                            // the catch swallows it, so no toast appears.
                            ToastUtil.showMessage("" + jObj.getString("M"));
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        exciteJoinProtocol = new ExciteJoinProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求有问题");
                // The award is still requested after a failed code request, so the award lines can
                // fill in on their own.
                exciteMyAwardProtocol.load(username, aid);
            }

            @Override
            public void onResponse(String response) {
                // The award request is sent before the reply is checked, so it goes out whichever
                // branch below is taken.
                exciteMyAwardProtocol.load(username, aid);

                // The reply is plain text, not JSON. "fail" gives a toast only, "null" or empty
                // gives no code, and text containing the phrase for "does not exist" gives no code
                // plus a toast. Anything else is shown whole, so a reply of AB12 shows as
                // 邀请码：AB12.
                if (response.equals("fail")) {
                    ToastUtil.showMessage("请求有问题");
                } else if (response.equals("null") || response.equals("")) {
                    tv_code.setText("邀请码：无");
                } else if (response.contains("不存在")) {
                    tv_code.setText("邀请码：无");
                    ToastUtil.showMessage("您还没有参加活动哦");
                } else {
                    tv_code.setText("邀请码：" + response);
                }
            }
        });

        // With no network neither request is sent, so the code and award lines stay as inflated.
        if (NetUtils.isNetworkConnected()) {
            exciteJoinProtocol.load(username, "", aid);
        } else {
            ToastUtil.showMessage("网络错误，请检查网络");
        }


    }
}
