/*
 * Shows one periodical, chosen by the pykm extra: a header with its cover and base info, a year
 * selector, an issue selector, and a paged pull-to-refresh list of the articles in the chosen
 * issue. The loads run as a chain. loadData requests the header and the year list side by side,
 * and the first year then starts the issue request. That result goes through mHandler, which picks
 * the first issue, stores its thname and loads page one of the articles. Picking a year or issue
 * in the drop-down popups restarts the chain from that step, while pull-down and reaching the last
 * item reload or extend the list for the stored thname. Tapping an article opens its page in a web
 * view, and first records a browse statistic when a Henan user is logged in.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadQiKanContentListdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.QiKanQiInYearBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuQiKanDetailBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBaseInfoBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetQiKanQiByYearProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetQiKanYearProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadQiKanDetailListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadQiKanDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.HeNanProvincePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ShuWuReadQiKanQiPopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuWuRead_QiKanDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView iv_swrbcover;
    private TextView tv_swrbtitle;
    private TextView tv_swrbdate;
    private TextView tv_swrbpublisher;
    private TextView tv_nian_select;
    private TextView tv_qi_select;
    private HeNanProvincePopupWindow yearPopupWindow;
    private ShuWuReadQiKanQiPopupWindow shuWuReadQiKanQiPopupWindow;

    private GetQiKanQiByYearProtocol getQiKanQiByYearProtocol;
    private GetQiKanYearProtocol getQiKanYearProtocol;
    private ShuWuReadQiKanDetailListProtocol shuWuReadQiKanDetailListProtocol;
    private ShuWuReadQiKanDetailProtocol shuWuReadQiKanDetailProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    private PullToRefreshListView lv_qikanlist;
    private View mNoDataView;

    private ShuWuReadQiKanContentListdapter shuWuReadQiKanContentListdapter;

    /**
     * Header data from the latest message 1. It may be null when the response data parses to
     * nothing, in which case the header is left untouched.
     */
    private ShuWuQiKanDetailBean shuWuQiKanDetailBean;
    /**
     * Issues of the currently selected year, in server order. Element 0 is the issue selected
     * automatically, the retry tap reloads it, and the issue popup is built over this list. It
     * stays null until the first issue response reaches mHandler.
     */
    private List<QiKanQiInYearBean> shuWuReadQiKanQiListBeans;
    /**
     * Years from the year request, appended in response order. Element 0 is shown and queried
     * first, and the year popup is built over this same list.
     */
    private List<String> years;
    /**
     * Periodical key from the launching Intent, sent with every detail, year, issue and article
     * request.
     */
    private String pykm = "";
    /**
     * Issue key for article requests. It is overwritten by the first issue of each newly delivered
     * issue list and by every pick in the issue popup.
     */
    private String thname = "";
    private String username = "";
    /**
     * Read from SharedPreferences in initView and only passed on to the browse statistic, together
     * with qikan_curcodename.
     */
    private String qikan_curcode;
    private String qikan_curcodename;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mProgressView;

    /**
     * Created with the activity, so it runs on the main thread. The network callbacks send
     * messages here so that the header and the selectors are changed on that thread. what 1
     * carries a ShuWuQiKanDetailBean and what 2 carries the issue list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A null bean does nothing. A bean without base info only shows a toast. Otherwise
                // the date and publisher views receive the author and chnkm fields, as written
                // here.
                case 1:
                    shuWuQiKanDetailBean = (ShuWuQiKanDetailBean) msg.obj;
                    if (shuWuQiKanDetailBean != null) {
                        if (shuWuQiKanDetailBean.getBaseinfo() != null) {
                            tv_swrbtitle.setText(shuWuQiKanDetailBean.getBaseinfo().getTitle());
                            tv_swrbdate.setText(shuWuQiKanDetailBean.getBaseinfo().getAuthor());
                            tv_swrbpublisher.setText(shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                            MyImageLoader.getInstance().displayImage(shuWuQiKanDetailBean.getBaseinfo().getCover(), iv_swrbcover);
                        } else {
                            ToastUtil.showMessage("未请求到信息");
                        }
                    }
                    break;
                case 2:
                    // The new list replaces the old one even when it is empty. In that case
                    // thname, the issue label and the article list keep their earlier values.
                    shuWuReadQiKanQiListBeans = (List<QiKanQiInYearBean>) msg.obj;
                    if (shuWuReadQiKanQiListBeans.isEmpty()) {
                        break;
                    }
                    // The first issue is preselected and its articles are loaded. This also
                    // sets the thname field.
                    thname = shuWuReadQiKanQiListBeans.get(0).getThname();
                    tv_qi_select.setText(shuWuReadQiKanQiListBeans.get(0).getYearqi());
                    shuWuReadQiKanDetailListProtocol.load(true,pykm,shuWuReadQiKanQiListBeans.get(0).getThname());
                    break;
            }
        }
    };

    /**
     * Puts pykm into the Intent that initView reads back; an Intent without that extra leaves pykm
     * null.
     */
    public static void startAcitivity(Context context, String pykm) {
        Intent intent = new Intent(context, ShuWuRead_QiKanDetailActivity.class);
        intent.putExtra("pykm", pykm);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Binds the views and reads pykm and the two qikan_cur values from SharedPreferences. It
        // starts no request; loadData does that.
        setContentView(R.layout.activity_shuwureadqikandetail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText("期刊详情");
        pykm = getIntent().getStringExtra("pykm");
        years = new ArrayList<>();
        iv_swrbcover = (ImageView) findViewById(R.id.iv_swrbcover);
        tv_swrbtitle = (TextView) findViewById(R.id.tv_swrbtitle);
        tv_swrbdate = (TextView) findViewById(R.id.tv_swrbdate);
        tv_swrbpublisher = (TextView) findViewById(R.id.tv_swrbpublisher);
        tv_nian_select = (TextView) findViewById(R.id.tv_nian_select);
        tv_qi_select = (TextView) findViewById(R.id.tv_qi_select);
        lv_qikanlist = (PullToRefreshListView) findViewById(R.id.lv_qikanlist);
        // One inflated view holds both the progress spinner and the no-data panel. The list shows
        // it while the adapter has no rows, and a tap on the panel retries through onClick.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = ((TextView) emptyView.findViewById(R.id.tv_sign));
        mNoDataImageView = ((ImageView) emptyView.findViewById(R.id.iv_sign));
        lv_qikanlist.setEmptyView(emptyView);
        shuWuReadQiKanContentListdapter = new ShuWuReadQiKanContentListdapter(this);
        lv_qikanlist.setAdapter(shuWuReadQiKanContentListdapter);
        qikan_curcode = SharedPreferences.getInstance().getString("qikan_curcode", "");
        qikan_curcodename = SharedPreferences.getInstance().getString("qikan_curcodename", "");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Year request. On flag 1 each element of the data array is appended to years, and then
        // the first year is displayed and its issues are requested. A missing flag or any other
        // flag value only shows a toast.
        getQiKanYearProtocol = new GetQiKanYearProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错了");
                // Swaps the spinner for the no-data panel so that the user has something to tap to
                // retry.
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String year = jsonArray.getString(i);
                                years.add(year);
                            }
                            // With no years the chain stops here: no issue request and no article
                            // request follow.
                            if (years.isEmpty()) {
                                return;
                            }
                            tv_nian_select.setText(years.get(0));
                            getQiKanQiByYearProtocol.load(pykm, years.get(0));
                        } else {
                            ToastUtil.showMessage("未请求到信息");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Issue request. Each element of the data array is itself JSON and is parsed into a
        // QiKanQiInYearBean. The whole list is then handed to mHandler as message 2, and errors
        // are ignored.
        getQiKanQiByYearProtocol = new GetQiKanQiByYearProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            List<QiKanQiInYearBean> shuWuReadQiKanQiListBeans = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String qi = jsonArray.getString(j);
                                shuWuReadQiKanQiListBeans.add(new Gson().fromJson(qi, QiKanQiInYearBean.class));
                            }
                            Message message = new Message();
                            message.what = 2;
                            message.obj = shuWuReadQiKanQiListBeans;
                            mHandler.sendMessage(message);
                        } else {
                            // The thrown message is only printed by the catch below, so a non-1
                            // flag changes nothing on screen and shows no toast.
                            throw new Exception(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Browse statistic request. Its result is not used, so a failed record never blocks
        // opening an article.
        backGroundTongjiProtocol=new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String s) {

            }
        });
        // Header request. On flag 1 the data object is parsed into a ShuWuQiKanDetailBean and
        // passed to mHandler as message 1.
        shuWuReadQiKanDetailProtocol = new ShuWuReadQiKanDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {


            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            ShuWuQiKanDetailBean shuWuQiKanDetailBean = new Gson().fromJson(data, ShuWuQiKanDetailBean.class);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = shuWuQiKanDetailBean;
                            mHandler.sendMessage(message);
                        } else {
                            throw new Exception(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Article pages. An error is handled exactly like an empty page, through
        // handleResult(null).
        shuWuReadQiKanDetailListProtocol = new ShuWuReadQiKanDetailListProtocol(this, new Page.NetWorkCallBack<ShuWuReadQiKanBaseInfoBean>() {
            @Override
            public void onError(Call call, Exception e) {
                ShuWuRead_QiKanDetailActivity.this.handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadQiKanBaseInfoBean> content) {
                ShuWuRead_QiKanDetailActivity.this.handleResult(content);
            }
        });
        // Only the header and the year list are requested here; issues and articles follow from
        // the year response. Without a connection nothing is requested.
        if (NetUtils.isNetworkConnected()) {
            shuWuReadQiKanDetailProtocol.load(pykm);
            getQiKanYearProtocol.load(pykm,"");
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    /**
     * Applies one article page. An empty or missing page blanks the list and shows the no-data
     * panel only when it was the first page. On a later page it just ends paging and keeps the
     * rows already shown.
     */
    private void handleResult(List<ShuWuReadQiKanBaseInfoBean> content) {
        if (content == null || content.size() == 0) {
            if (shuWuReadQiKanDetailListProtocol.isFirstPage()) {
                shuWuReadQiKanContentListdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // isFirstPage tells the adapter whether this page starts the list or follows the rows
            // already shown.
            shuWuReadQiKanContentListdapter.addData(content, shuWuReadQiKanDetailListProtocol.isFirstPage());
        }
        // These three steps run for every outcome: they close the refresh header, restore the pull
        // mode that paging switched off, and mark the protocol idle.
        lv_qikanlist.onRefreshComplete();
        lv_qikanlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadQiKanDetailListProtocol.setRunning(false);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_qi_select.setOnClickListener(this);
        tv_nian_select.setOnClickListener(this);
        lv_qikanlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_qikanlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    lv_qikanlist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuRead_QiKanDetailActivity.this);
                    return;
                }
                // The label shows the current date and time in abbreviated form as the
                // last-updated text of the pull header.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // true requests the first page again. It reloads the issue in the thname field,
                // which the issue popup and each newly loaded year set.
                shuWuReadQiKanDetailListProtocol.load(true,  pykm,thname);
            }
        });
        lv_qikanlist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuRead_QiKanDetailActivity.this);
                    return;
                }
                // On the last page no request is sent; only the normal pull-down mode is restored.
                if (shuWuReadQiKanDetailListProtocol.isLastPage()) {
                    lv_qikanlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // MANUAL_REFRESH_ONLY blocks pull-down while the next page loads, and
                // setRefreshing puts the list into its refreshing state. handleResult undoes both
                // once the page arrives.
                lv_qikanlist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_qikanlist.setRefreshing(false);
                shuWuReadQiKanDetailListProtocol.load(false,  pykm,thname);
            }
        });
        lv_qikanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view counts its refresh header as position 0
                ShuWuReadQiKanBaseInfoBean shuWuReadQiKanBaseInfoBean = ((ShuWuReadQiKanBaseInfoBean) shuWuReadQiKanContentListdapter.getItem(position - 1));
                // The statistic is sent only for a logged-in Henan user, with that user's name,
                // the article's file name and title, and the qikan_cur values.
                if (UserDao.getInstance().isHenanLogin()) {
                    String username = UserDao.getInstance().getHeNanUser().get_username();
                    backGroundTongjiProtocol.load(username, "浏览", "期刊", "资源中心",shuWuReadQiKanBaseInfoBean.getFileName(),shuWuReadQiKanBaseInfoBean.getTitle(),qikan_curcode,qikan_curcodename,"");
                }
                // The article page is identified only by its file name, appended to the fixed
                // query string.
                X5WebViewActivity.startActivity(ShuWuRead_QiKanDetailActivity.this, "https://portal.example/WX_jiangsu/QiKanDetail?menuFlag=shuwu&hideFooter=true&filename=" + shuWuReadQiKanBaseInfoBean.getFileName());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // Retries the first issue of the loaded list, not the thname field. Nothing
                // happens while no issues are loaded.
                if (shuWuReadQiKanQiListBeans == null || shuWuReadQiKanQiListBeans.isEmpty()) {
                    break;
                }
                shuWuReadQiKanDetailListProtocol.load(true, pykm, shuWuReadQiKanQiListBeans.get(0).getThname());
                break;
            case R.id.tv_nian_select:
                // The popup is built once over the years list. Later clicks reuse it and just set
                // it up and show it again.
                if (yearPopupWindow == null) {
                    yearPopupWindow = new HeNanProvincePopupWindow(ShuWuRead_QiKanDetailActivity.this, tv_nian_select.getWidth(), years, new HeNanProvincePopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String year) {
                            tv_nian_select.setText(year);
                            yearPopupWindow.dismiss();
                            tv_nian_select.setSelected(false);
                            getQiKanQiByYearProtocol.load(pykm, year);
                            // the issue list changes with the year, so the issue popup is rebuilt
                            shuWuReadQiKanQiPopupWindow = null;

                        }
                    });
                }
                // Clears the highlight set below whenever the popup closes, whether by a pick or
                // by an outside tap.
                yearPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_nian_select.setSelected(false);
                    }
                });
                // A non-null background together with outside touch lets a tap outside close the
                // popup.
                yearPopupWindow.setTouchable(true);
                yearPopupWindow.setFocusable(true);
                yearPopupWindow.setOutsideTouchable(true);
                yearPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                yearPopupWindow.update();
                // The selected state highlights the year label while its popup is open.
                tv_nian_select.setSelected(true);
                yearPopupWindow.showAsDropDown(tv_nian_select);
                break;
            case R.id.tv_qi_select:
                // The popup captures the issue list current at creation. That is why a year pick
                // sets it to null, so that the next click rebuilds it with the new list.
                if (shuWuReadQiKanQiPopupWindow == null) {
                    shuWuReadQiKanQiPopupWindow = new ShuWuReadQiKanQiPopupWindow(ShuWuRead_QiKanDetailActivity.this, tv_qi_select.getWidth(), shuWuReadQiKanQiListBeans, new ShuWuReadQiKanQiPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String qi) {
                            // selection comes as "thname,display text"
                            tv_qi_select.setSelected(false);
                            thname = qi.split(",")[0];
                            tv_qi_select.setText(qi.split(",")[1]);
                            shuWuReadQiKanQiPopupWindow.dismiss();
                            shuWuReadQiKanDetailListProtocol.load(true,pykm,thname);
                        }
                    });
                }
                shuWuReadQiKanQiPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_qi_select.setSelected(false);
                    }
                });
                shuWuReadQiKanQiPopupWindow.setTouchable(true);
                shuWuReadQiKanQiPopupWindow.setFocusable(true);
                shuWuReadQiKanQiPopupWindow.setOutsideTouchable(true);
                shuWuReadQiKanQiPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                shuWuReadQiKanQiPopupWindow.update();
                tv_qi_select.setSelected(true);
                shuWuReadQiKanQiPopupWindow.showAsDropDown(tv_qi_select);
                break;
        }
    }
}
