/*
 * Shows a pull-to-refresh list of goods entries, fetched page by page through
 * ZnypGetznGoodsListProtocol and filterable by one category picked from a drop-down popup.
 * onCreateView reads the "isMySelf" argument to choose the status and userName filters and which
 * controls appear. It then wires the listeners, starts the category and first-page requests, and
 * registers a broadcast receiver. Each reload passes the same filter fields to load, and every
 * successful response goes to handleResult, which fills or clears the adapter and resets the
 * refresh widget. mCurrentTextViewIndex records which popup is open, with -1 meaning none.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.AddZnypSupplyActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZnypDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ZnypSupplyAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.ZnypBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ZnypGetznGoodsListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ZnypModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ZnypGetModelPopupWindow;

import okhttp3.Call;

public class Znyp_purchaseFragment extends Fragment implements View.OnClickListener
{
    /**
     * Views found in onCreateView; they stay null until it has run.
     */
    TextView                                tv_addpurchase;
    TextView                                tv_catalog;
    private LinearLayout                    ll_select;
    PullToRefreshListView                   lv_pull2refresh;

    private ZnypSupplyAdapter               znypSupplyAdapter;      //listview适配器
    private View                            mNoDataView;
    private TextView                        mNoDataTextView;
    private ZnypGetznGoodsListProtocol      znypGetznGoodsListProtocol;     //页码请求类
    private ImageView                       mNoDataImageView;
    private String                          areaCode = "";          //地区代码
    private String                          classCode = "";         //类型代码
    /**
     * Set in onCreateView to "" when listing the user's own entries (isMySelf 1) and to "1"
     * otherwise, then passed unchanged to every load.
     */
    private String                          status = "";
    private String                          title  = "";            //关键字
    /**
     * Never reassigned in the shown code, so every request sends this same value.
     */
    private String                          supplyOrDemand = "需求";//类型
    private String                          userName = "";          //按用户筛选
    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroyView.
     */
    private MyBroadcastReceiver             myBroadcastReceiver;
    /**
     * Both start null and are only ever set back to null by the pull-down refresh and the
     * broadcast receiver.
     */
    private String                          longitude;
    private String                          latitude;
    private GetModelProtocol                mDisciplineProtocol;    //获取分类列表的类
    /**
     * Filled asynchronously by the category request in loadData; until it arrives the category
     * popup cannot be built.
     */
    private List<FirstModel> mDisciplineList;    //分类列表
    /**
     * Index into the two arrays below of the popup currently open, -1 when none; read and written
     * by setSelectConditionState and the selection callbacks.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Arrays of length one: slot 0 pairs the category label tv_catalog with its popup, which is
     * built lazily on first use and then reused.
     */
    private TextView[] mSelectConditionTextViews = new TextView[1];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[1];
    /**
     * emptyView is shown by the list while the adapter is empty; mProgressView is its loading
     * part, hidden once an empty first page arrives.
     */
    private View emptyView;
    private View mProgressView;

    //显示分类选择弹窗
    public void showCatogray(){

        // The popup is built only once; later calls just toggle it through
        // setSelectConditionState.
        if (mSelectConditionPopupWindows[0] == null) {
            // Building needs the category list from loadData; if it is still null or came back
            // empty, a toast asks the user to wait and nothing opens.
            if (mDisciplineList != null && mDisciplineList.size() > 0) {
                // Of the three callbacks only getDiscipline acts; the other two are empty.
                mSelectConditionPopupWindows[0] = new ZnypGetModelPopupWindow(getActivity(), false,false, mDisciplineList, new ZnypModelMenuView.OnDisciplineSelectListener() {
                    @Override
                    public void getDisciplineAndClass(String disciplineCode, String disciplineName, String classCode, String className) {
                    }
                    @Override
                    public void getDiscipline(String disciplineCode, String disciplineName) {
                        classCode = disciplineCode;
                        // A chosen code "0" becomes "", the same empty value that the refresh and
                        // the broadcast use to clear the category filter.
                        if (classCode.equals("0")) {
                            classCode = "";
                        }
                        // Reloads from the first page (true) with the new classCode while keeping
                        // the other filters as they are.
                        znypGetznGoodsListProtocol.load(true,areaCode, classCode, status, title,supplyOrDemand,userName,longitude,latitude);
                        // The label shows the chosen name; the popup is then closed and the index
                        // reset so the next click opens it again.
                        mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplineName);
                        mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                        mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                        mCurrentTextViewIndex = -1;
                    }

                    @Override
                    public void getSelForthDisciplin(String secondDisciplinCode, String secondDisciplinName, List<ForModelList> selForthDiscipline, boolean isOk) {
                    }
                });

                // An outside-touch dismissal only unselects the label here; mCurrentTextViewIndex
                // keeps its value in this variant.
                mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mSelectConditionTextViews[0].setSelected(false);
                    }
                });
                // Outside touches dismiss the popup; on older Android versions PopupWindow handles
                // them only when a background drawable is set, hence the transparent one.
                mSelectConditionPopupWindows[0].setTouchable(true);
                mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mSelectConditionPopupWindows[0].update();
                // Opens the new popup through the same toggle logic that later clicks use.
                setSelectConditionState(0);
            } else {
                ToastUtil.showMessage("别着急，正在加载列表呢。。。");
            }
        } else {
            setSelectConditionState(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_znyppurchase,container,false);
        tv_addpurchase=(TextView) view.findViewById(R.id.tv_addpurchase);
        tv_catalog=(TextView) view.findViewById(R.id.tv_catalog);
        ll_select=(LinearLayout) view.findViewById(R.id.ll_select);
        lv_pull2refresh = (PullToRefreshListView) view.findViewById(R.id.lv_pull2refresh);


        mSelectConditionTextViews[0] = tv_catalog;
        // args is dereferenced directly, so the fragment must be given arguments before its view
        // is created.
        Bundle args =getArguments();
        // Mode 1 lists the logged-in user's own entries at every status; mode 2 lists entries of
        // the user named by "notMetex" with status "1"; any other value, 0 by default, shows the
        // filter bar with status "1" and no user filter. The add button is GONE in all three.
        int isMyPurSup = args.getInt("isMySelf",0);
        if(isMyPurSup==1){
            tv_addpurchase.setVisibility(View.GONE);  //添加按钮
            ll_select.setVisibility(View.GONE);       //选择栏隐藏
            status = "";
            // Reads the name from the logged-in user held by UserDao.
            userName = UserDao.getInstance().getHeNanUser().get_username();
        }else{
            ll_select.setVisibility(View.VISIBLE);
            tv_addpurchase.setVisibility(View.GONE);
            status = "1";
            userName = "";
            if(isMyPurSup==2){
                userName = args.getString("notMetex","");
                tv_addpurchase.setVisibility(View.GONE);
                ll_select.setVisibility(View.GONE);
            }
        }


        tv_addpurchase.setOnClickListener(this);
        //空数据视图处理
        emptyView = View.inflate(getActivity(),R.layout.layout_empty_view,null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        lv_pull2refresh.setEmptyView(emptyView);  //设置加载界面
        // The mode flag is passed on to the adapter along with false.
        znypSupplyAdapter = new ZnypSupplyAdapter(getActivity(),false,isMyPurSup);
        lv_pull2refresh.setAdapter(znypSupplyAdapter);         //设置适配器
        // Listeners are set before loadData. The receiver is registered after it, so
        // znypGetznGoodsListProtocol already exists when a broadcast arrives.
        setListener();  //设置监听
        loadData();     //加载数据
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Any broadcast with this action resets the filters and reloads the first page.
        getActivity().registerReceiver(myBroadcastReceiver, new IntentFilter("ADD_SUPLLYORPUR_REFRESH"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view holds exactly one
        // registered receiver.
        if(myBroadcastReceiver!=null){
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
    }

    public void setListener() {
        tv_catalog.setOnClickListener(this);

        // Only pull-down refresh is enabled; further pages are fetched by the last-item listener
        // instead.
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv_pull2refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its refresh header as position 0, so tapping the
                // first data row gives position 1 and reads adapter item 0.
                ZnypBean listBean = (ZnypBean) znypSupplyAdapter.getItem(position - 1);
                ZnypDetailActivity.startActivity(getActivity(), listBean, false);

            }
        });
        //给listview添加下拉事件
        lv_pull2refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 重置筛选条件
                areaCode = "";
                // The pull-down clears the category, area and location and restores the label's
                // default text. status, title, supplyOrDemand and userName keep the values set in
                // onCreateView.
                classCode = "";
                longitude = null;
                latitude = null;
                mSelectConditionTextViews[0].setText("分类");
                // When offline, the spinner is stopped and a toast is shown, with no request made.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pull2refresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true requests the first page, so handleResult passes isFirstPage to the adapter
                // for this reload.
                znypGetznGoodsListProtocol.load(true,areaCode, classCode, status, title,supplyOrDemand,userName,longitude,latitude);
            }
        });

        lv_pull2refresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing more is fetched. Otherwise the mode is switched to
                // MANUAL_REFRESH_ONLY and the indicator shown while the next page (false) loads;
                // handleResult or onError later restores PULL_FROM_START.
                if (znypGetznGoodsListProtocol.isLastPage()) {
                    lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pull2refresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pull2refresh.setRefreshing(false);
                    znypGetznGoodsListProtocol.load(false,areaCode, classCode, status, title,supplyOrDemand,userName,longitude,latitude);
                }
            }
        });

    }

    //加载分类列表和数据
    public void loadData() {
        // Runs alongside the goods request and only stores its result; on error nothing happens,
        // so mDisciplineList stays null and the category click shows the wait toast.
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETPINZHONGLIST, "", new Page.NetWorkCallBack<FirstModel>() {
            @Override
            public void onResponse(List<FirstModel> data) {
                mDisciplineList = data;
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        mDisciplineProtocol.load();


        // Every response is routed to handleResult, which clears the running flag once done.
        znypGetznGoodsListProtocol = new ZnypGetznGoodsListProtocol(new Page.NetWorkCallBack<ZnypBean>() {
            @Override
            public void onResponse(List<ZnypBean> data) {
                handleResult(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the spinner stops, pull mode returns and the protocol's running flag
                // is cleared, just as handleResult does on success.
                lv_pull2refresh.onRefreshComplete();
                lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                znypGetznGoodsListProtocol.setRunning(false);
            }
        });
        znypGetznGoodsListProtocol.load(true,areaCode, classCode, status, title,supplyOrDemand,userName,longitude,latitude);
    }

    /**
     * Three cases: an empty first page clears the adapter and shows the no-data view; an empty
     * later page leaves the rows as they are; a non-empty list goes to addData with the
     * isFirstPage flag.
     */
    private void handleResult(List<ZnypBean> list) {
        if (list == null || list.size() == 0) {
            if (znypGetznGoodsListProtocol.isFirstPage()) {
                znypSupplyAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            znypSupplyAdapter.addData(list, znypGetznGoodsListProtocol.isFirstPage());
        }
        // Runs in every case, so the spinner always stops and pull-down is re-enabled after a
        // response.
        lv_pull2refresh.onRefreshComplete();
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        znypGetznGoodsListProtocol.setRunning(false);
    }

    //添加数据广播
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            areaCode = "";
            classCode = "";
            longitude = null;
            latitude = null;
            mSelectConditionTextViews[0].setText("分类");

            znypGetznGoodsListProtocol.load(true,areaCode, classCode, status, title,supplyOrDemand,userName,longitude,latitude);

        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            //分类点击事件
            case R.id.tv_catalog://切换列表
                // This path builds a GetModelPopupWindow instead of the Znyp variant; whichever
                // path runs first fills slot 0, and the other then only toggles it.
                if (mSelectConditionPopupWindows[0] == null) {
                    if (mDisciplineList != null && mDisciplineList.size() > 0) {
                        mSelectConditionPopupWindows[0] = new GetModelPopupWindow(getActivity(),false,false,mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDisciplineAndClass(String disciplineCode, String disciplineName, String classCode, String className) {

                            }

                            @Override
                            public void getDiscipline(String disciplineCode, String disciplineName) {
                                // Here the chosen code is used as given, with no mapping of "0" to
                                // "".
                                classCode = disciplineCode;
                                znypGetznGoodsListProtocol.load(true,areaCode, classCode, status, title,supplyOrDemand,userName,longitude,latitude);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplineName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;

                            }

                            @Override
                            public void getSelForthDisciplin(String secondDisciplinCode, String secondDisciplinName, List<ForModelList> selForthDiscipline, boolean isOk) {

                            }
                        });

                        // Dismissing the popup by an outside touch clears the label's
                        // selected state and marks no popup as open.
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[0].setSelected(false);
                                mCurrentTextViewIndex = -1;
                            }
                        });

                        // Same outside-touch setup as in showCatogray.
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[0].update();
                        setSelectConditionState(0);
                    } else {
                        ToastUtil.showMessage("别着急，正在加载列表呢。。。");
                    }
                } else {
                    setSelectConditionState(0);
                }
                break;
            //需求添加首页添加按钮点击事件
            case R.id.tv_addpurchase://添加供应
                // Without a login the user is sent to the login screen instead of the add screen.
                if(!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(getActivity());
                }else{
                    AddZnypSupplyActivity.startActivity(getActivity(),false);
                }
                break;
        }
    }

    /**
     * Toggles the popup at index. For example, with nothing open (-1) and index 0, the label is
     * selected, the popup drops down and the index becomes 0; a second call with 0 matches, so it
     * unselects, resets to -1 and dismisses.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        } else {
            if (index == mCurrentTextViewIndex) {
                mSelectConditionTextViews[index].setSelected(false);
                mCurrentTextViewIndex = -1;
                mSelectConditionPopupWindows[index].dismiss();
            } else {
                // Switching between different popups: the new one is shown before the old one is
                // dismissed, and the index is updated last because the dismiss still needs the old
                // value.
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[index].setSelected(true);
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = index;
            }
        }
    }
}
