/*
 * Shows the user's remaining points and their rankings by area next to a grid of prizes, and sends
 * an exchange request when the grid adapter asks for one. loadData builds three network protocols:
 * the prize list, the user's points and rankings, and the exchange post. It starts the first two
 * when the device is online. The adapter asks for an exchange through mHandler, and the handler
 * sends it through the exchange protocol. A successful exchange reloads the points once the user
 * confirms the dialog, so the totals and the adapter's point value are refreshed.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.JiFenDJJPAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiFenInfoBean;
import net.drarorel.digitalroom_jiuyuan.model.JiFenJiangPinBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiFenInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiFenJiangPinListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.JiangPinPostProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 积分兑奖
 */
public class JiFenDuiJiangActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_myexchange;
    private TextView tv_totalscore;
    private TextView tv_prorank;
    private TextView tv_cityrank;
    private TextView tv_countryrank;
    private TextView tv_countyrank;
    private TextView tv_cunrank;
    private PullToRefreshGridView gv_jiangpin;
    /**
     * Gets mHandler, so the grid adapter can ask for an exchange; see handleMessage.
     */
    private JiFenDJJPAdapter jiFenDJJPAdapter;
    private GetJiFenJiangPinListProtocol getJiFenJiangPinListProtocol;
    private GetJiFenInfoProtocol getJiFenInfoProtocol;
    private JiangPinPostProtocol jiangPinPostProtocol;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, JiFenDuiJiangActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jifenduijiang);
        ((TextView) findViewById(R.id.tv_title)).setText("积分兑奖");
        tv_myexchange = findViewById(R.id.tv_myexchange);
        tv_totalscore = findViewById(R.id.tv_totalscore);
        tv_prorank = findViewById(R.id.tv_prorank);
        tv_cityrank = findViewById(R.id.tv_cityrank);
        tv_countryrank = findViewById(R.id.tv_countryrank);
        tv_countyrank = findViewById(R.id.tv_countyrank);
        tv_cunrank = findViewById(R.id.tv_cunrank);

        gv_jiangpin = findViewById(R.id.gv_jiangpin);
        jiFenDJJPAdapter = new JiFenDJJPAdapter(this, mHandler);
        gv_jiangpin.setAdapter(jiFenDJJPAdapter);
        // The inflated empty layout becomes the grid's empty view, so it shows while the adapter
        // has no prizes, for example before the list request returns or if it fails.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        gv_jiangpin.setEmptyView(emptyView);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_myexchange.setOnClickListener(this);
        gv_jiangpin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void loadData() {
        // The exchange result comes back as a plain string, and it is judged by that string alone.
        jiangPinPostProtocol = new
                JiangPinPostProtocol(this, new NetWorkCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact text "fail" counts as a failure. Any other reply, such as
                        // "ok" or an empty string, takes the success branch.
                        if (response.equals("fail")) {
                            ToastUtil.showMessage("兑换失败了");
                            AlertDialog.Builder builder = new AlertDialog.Builder(JiFenDuiJiangActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("兑换失败了");
                            // On failure the OK button only closes the dialog, so the points shown
                            // are not reloaded.
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });
                            builder.show();
                        } else {
                            ToastUtil.showMessage("兑换成功了");
                            AlertDialog.Builder builder = new AlertDialog.Builder(JiFenDuiJiangActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("兑换成功了");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The points are reloaded only after the user taps OK.
                                    // getJiFenInfoProtocol is assigned later in this loadData, so
                                    // it is set by the time this callback can run.
                                    String userName = UserDao.getInstance().getUser().getUserName();
                                    getJiFenInfoProtocol.load(userName);

                                }
                            });
                            builder.show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        ToastUtil.showMessage("兑换失败了，请重试");
                    }
                }
                );

        getJiFenJiangPinListProtocol = new
                GetJiFenJiangPinListProtocol(this, new NetWorkCallBack<List<JiFenJiangPinBean>>() {
                    @Override
                    public void onResponse(List<JiFenJiangPinBean> response) {
                        // Each successful list reply is handed to the adapter; the prize list is
                        // requested once, in loadData.
                        jiFenDJJPAdapter.addData(response, true);
                    }

                    @Override
                    public void onError(Call call, Exception exception) {

                    }
                }
                );

        getJiFenInfoProtocol = new
                GetJiFenInfoProtocol("http://portal.example/Integration/User_Integration_Select.ashx", new NetWorkCallBack<JiFenInfoBean>() {
                    @Override
                    public void onResponse(JiFenInfoBean response) {
                        // A null reply is taken to mean the user has no points yet, and the labels
                        // keep their previous text.
                        if (response != null) {
                            //剩余兑换的积分数
                            tv_totalscore.setText("积分实况：" + response.getI_Integration_Surplus());
                            // The remaining-points string must hold an integer, for example "120",
                            // which the adapter gets as 120; text that is not a number makes
                            // parseInt throw.
                            jiFenDJJPAdapter.setJifenTotal(Integer.parseInt(response.getI_Integration_Surplus()));
                            //分别是 省、市、县、镇、村的积分排名
                            tv_prorank.setText("本省排名\n" + response.getProvince_sort());
                            tv_cityrank.setText("本市排名\n" + response.getCity_sort());
                            tv_countryrank.setText("本县排名\n" + response.getCountry_sort());
                            tv_countyrank.setText("本镇排名\n" + response.getCounty_sort());
                            tv_cunrank.setText("本村排名\n" + response.getVillage_sort());
                        } else {
                            ToastUtil.showMessage("该用户还没有积分哦");
                        }

                    }

                    @Override
                    public void onError(Call call, Exception exception) {

                    }
                }
                );
        // When offline, neither request is sent and only a toast appears; nothing retries later on
        // its own.
        if (NetUtils.isNetworkConnected()) {
            getJiFenJiangPinListProtocol.load("1");
            // This needs a stored user even though no login check runs on this path, because
            // getUser() is dereferenced directly.
            String userName = UserDao.getInstance().getUser().getUserName();
            getJiFenInfoProtocol.load(userName);
        } else {
            ToastUtil.showMessage("网络未连接，请重试");
        }
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_myexchange:
                // Opening the exchange history requires the isLogin state; a user who is not
                // logged in is sent to LoginActivity instead.
                if (!UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(this);
                    return;
                }
                MyExchangeActivity.startActivity(this);

                break;
            default:
                break;
        }
    }

    /**
     * Built at construction on the thread that creates the activity, and handed to the grid
     * adapter in initView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 0 trigger an exchange; any other value is ignored.
            if (msg.what == 0) {
                String userName = UserDao.getInstance().getUser().getUserName();
                String obj = (String) msg.obj;
                // msg.obj must be a String with at least one ';'. For "a;b" the post gets "a" and
                // "b", and any parts after a second ';' are dropped.
                jiangPinPostProtocol.load(userName, "" + obj.split(";")[0],
                        "" + obj.split(";")[1]);
            }
        }
    };
}
