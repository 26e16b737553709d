/*
 * Shows an e-book's header and chapter list, loaded by the id passed as "pykm". loadData fetches
 * the detail JSON and parses the data part into a ShuWuDigitalBookDetailBean. The bean goes to
 * mHandler, which fills the chapter adapter and the header views. Tapping a chapter opens
 * ShuWuReadDigitalBookReadingActivity with the whole detail bean and the chapter's index.
 * Pull-to-refresh only updates the last-updated label and does not reload.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadDigitalBookZhangjieListdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.RDZTBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuDigitalBookDetailBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuDigitalBookZhangJieBean;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadDigitalBookDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 电子书详情界面---包含章节列表与章节阅读的跳转
 */
public class ShuWuRead_DigitalBookDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Created in loadData; its callback turns the response into mHandler message 1 or a toast.
     */
    private ShuWuReadDigitalBookDetailProtocol digitalBookDetailProtocol;
    /**
     * Book id from the intent, sent as the only argument of the detail request.
     */
    private String pykm = "";
    /**
     * Null until mHandler gets message 1. The item click passes it to the reading activity.
     */
    private ShuWuDigitalBookDetailBean digitalBookDetailBean;

    public static void startAcitivity(Context context, String pykm) {
        Intent intent = new Intent(context, ShuWuRead_DigitalBookDetailActivity.class);
        intent.putExtra("pykm", pykm);
        context.startActivity(intent);
    }


    /**
     * Pull-to-refresh list of chapters. Its empty view is the progress or no-data layout built in
     * initView.
     */
    private PullToRefreshListView lv_qikanlist;
    private ShuWuReadDigitalBookZhangjieListdapter zhangJieListAdapter;
    private List<ShuWuDigitalBookZhangJieBean> shuWuDigitalBookZhangJieBeans;
    private ImageView iv_swrbcover;
    private TextView tv_swrbtitle;
    private TextView tv_swrbdate;
    private TextView tv_swrbpublisher;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureaddigitalbookdetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("电子书详情");
        Intent it = getIntent();
        pykm = it.getStringExtra("pykm");
        iv_swrbcover = (ImageView) findViewById(R.id.iv_swrbcover);
        tv_swrbtitle = (TextView) findViewById(R.id.tv_swrbtitle);
        tv_swrbdate = (TextView) findViewById(R.id.tv_swrbdate);
        tv_swrbpublisher = (TextView) findViewById(R.id.tv_swrbpublisher);
        lv_qikanlist = (PullToRefreshListView) findViewById(R.id.lv_qikanlist);
        // The inflated empty view holds the progress indicator and the no-data layout, and the
        // list shows it while the adapter has no rows.
        View mEmptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        lv_qikanlist.setEmptyView(mEmptyView);
        zhangJieListAdapter = new ShuWuReadDigitalBookZhangjieListdapter(this);
        lv_qikanlist.setAdapter(zhangJieListAdapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only pulling from the top is enabled, so there is no load-more from the bottom.
        lv_qikanlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_qikanlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    lv_qikanlist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuRead_DigitalBookDetailActivity.this);
                    return;
                }
                // The label combines date and time in abbreviated form. It is set before the
                // refresh ends, with no new request.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                lv_qikanlist.onRefreshComplete();
            }
        });
        lv_qikanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts a header row at position 0, so list positions are one
                // ahead of adapter indexes. For example, tapping the first chapter gives position
                // 1, which becomes index 0.
                int poit = position - 1;
                ShuWuDigitalBookZhangJieBean shuWuDigitalBookZhangJieBean = (ShuWuDigitalBookZhangJieBean) zhangJieListAdapter.getItem(poit);
                RDZTBean rdztBean = new RDZTBean();
                rdztBean.setFileName(shuWuDigitalBookZhangJieBean.getZhangId());
                rdztBean.setTitle(shuWuDigitalBookZhangJieBean.getZhangTitle());
                // The reader gets the full detail bean plus the chapter index, not a single
                // chapter.
                ShuWuReadDigitalBookReadingActivity.startActivity(ShuWuRead_DigitalBookDetailActivity.this, digitalBookDetailBean, poit);
            }
        });
    }

    /**
     * Message 1 carries the parsed detail bean and fills the adapter and the header views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                digitalBookDetailBean = (ShuWuDigitalBookDetailBean) msg.obj;
                shuWuDigitalBookZhangJieBeans = digitalBookDetailBean.getZhangList();
                // The chapter list from the bean is handed to the adapter in one call.
                zhangJieListAdapter.addData(shuWuDigitalBookZhangJieBeans, true);
                tv_swrbtitle.setText(digitalBookDetailBean.getBaseinfo().getBookName());
                // The author is shown in the view named for the date, and the type in the view
                // named for the publisher.
                tv_swrbdate.setText(digitalBookDetailBean.getBaseinfo().getAuthor());
                tv_swrbpublisher.setText(digitalBookDetailBean.getBaseinfo().getType());
                // The cover field is a path appended to a fixed host prefix to form the image URL.
                MyImageLoader.getInstance().displayImage("http://shuwu.example" + digitalBookDetailBean.getBaseinfo().getCover(), iv_swrbcover);

            }
        }
    };

    @Override
    protected void loadData() {
        digitalBookDetailProtocol = new ShuWuReadDigitalBookDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错了");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without "flag" shows a generic error toast. Any other flag than 1
                    // shows the server message in a toast.
                    if (!jsonObject.isNull("flag")) {
                        // A missing "data" or "message" key throws JSONException, which ends in
                        // the generic toast in the catch.
                        int Rflag =jsonObject.getInt("flag");
                        String data = "";
                        String Rmessage = "";
                        if (Rflag == 1) {
                            data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            ShuWuDigitalBookDetailBean shuWuDigitalBookDetailBean = gson.fromJson(data, ShuWuDigitalBookDetailBean.class);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = shuWuDigitalBookDetailBean;
                            mHandler.sendMessage(msg);
                         } else {
                            Rmessage =jsonObject.getString("message");
                            ToastUtil.showMessage(Rmessage);
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("请求出错了");
                }

            }
        });
        // Without a network, no request is made and the list keeps its empty view.
        if (NetUtils.isNetworkConnected()) {
            digitalBookDetailProtocol.load(pykm);
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Views from the empty layout. mNoDataView is registered with onClick, which has no case for
     * its id.
     */
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
}
