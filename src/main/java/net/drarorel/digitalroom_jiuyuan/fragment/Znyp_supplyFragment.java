/*
 * Shows a pull-to-refresh list of supply entries and reloads it when the user pulls, when the last
 * row becomes visible, when a category is chosen and when a broadcast arrives. onCreateView reads
 * the isMySelf argument to set the status and user filters. loadData then starts two requests: one
 * for the category tree that feeds the popup, and one for the first page of goods. Every reload
 * goes through the same goods protocol load call with the shared filter fields, and its callback
 * runs handleResult, which fills the adapter or the empty view and resets the refresh state. The
 * category popup is built lazily once the tree has arrived and is toggled through
 * setSelectConditionState, which records the open popup in mCurrentTextViewIndex.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class Znyp_supplyFragment extends Fragment implements View.OnClickListener {
    PullToRefreshListView lv_pull2refresh;
    private ZnypSupplyAdapter znypSupplyAdapter;

    private View emptyView;
    /**
     * Filter values passed on every goods load; pull-to-refresh and the broadcast reset areaCode
     * and classCode to empty strings and the coordinates to null.
     */
    private String areaCode = "";
    private String classCode = "";
    /**
     * Starts as "1"; onCreateView keeps "1" for other users' listings and empties it when isMySelf
     * is 1.
     */
    private String status = "1";
    private String title = "";
    /**
     * Sent unchanged with every load; nothing in this class reassigns it.
     */
    private String supplyOrDemand = "供应";
    /**
     * Empty unless isMySelf is 1 (the logged-in user's name) or 2 (the notMetex argument).
     */
    private String userName = "";
    /**
     * These are only ever assigned null in this class, so every load sends null coordinates.
     */
    private String longitude;
    private String latitude;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Category tree from mDisciplineProtocol; it is null until that response arrives, and it stays
     * null if the request fails because onError does nothing.
     */
    private List<FirstModel> mDisciplineList;
    private View view;
    private GetModelProtocol mDisciplineProtocol;
    private ZnypGetznGoodsListProtocol znypGetznGoodsListProtocol;
    TextView tv_addsupply;
    TextView tv_catalog;
    /**
     * Index of the open condition popup, or -1 when none is open. The select callbacks index the
     * arrays with it, so they rely on setSelectConditionState having set it to 0 before the popup
     * was shown.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * One slot each for the condition buttons and their popups; slot 0 holds tv_catalog and its
     * popup, which is created on the first tap after the category tree loads.
     */
    private TextView[] mSelectConditionTextViews = new TextView[1];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[1];
    private MyBroadcastReceiver myBroadcastReceiver;
    private LinearLayout ll_select;

    /**
     * 显示分类的PopupWindow
     */
    public void showCatogray() {
        // Builds the popup only on the first call that finds the category tree loaded; later calls
        // just toggle it. This path uses ZnypGetModelPopupWindow and maps code "0" to empty, while
        // a tap on tv_catalog goes through onClick, which builds GetModelPopupWindow instead.
        if (mSelectConditionPopupWindows[0] == null) {
            if (mDisciplineList != null && mDisciplineList.size() > 0) {
                mSelectConditionPopupWindows[0]
                        = new ZnypGetModelPopupWindow(getActivity(), false, false, mDisciplineList, new ZnypModelMenuView.OnDisciplineSelectListener() {


                    @Override
                    public void getDiscipline(String tagert, String name) {
                        classCode = tagert;
                        // A selected code of "0" becomes an empty classCode, so choosing the entry
                        // with code 0 reloads with classCode "" rather than "0".
                        if (classCode.equals("0")) {
                            classCode = "";
                        }
                        // Reloads from the first page with the new category, then labels the
                        // button with the chosen name and closes the popup.
                        znypGetznGoodsListProtocol.load(true, areaCode, classCode, status, title, supplyOrDemand, userName, longitude, latitude);

                        mSelectConditionTextViews[mCurrentTextViewIndex].setText(name);
                        mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                        mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                        mCurrentTextViewIndex = -1;
                    }

                    @Override
                    public void getDisciplineAndClass(String classCode, String className, String disCode, String disName) {

                    }

                    @Override
                    public void getSelForthDisciplin(String targert, String isSecond, List<ForModelList> forModelListList, boolean isFifth) {

                    }
                });
                mSelectConditionPopupWindows[0]
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {

                                // A dismiss from an outside touch clears the button's selected
                                // look and marks no popup as open.
                                mSelectConditionTextViews[0].setSelected(false);
                                mCurrentTextViewIndex = -1;
                            }
                        });
                // Outside-touchable together with a background drawable lets a touch outside the
                // popup dismiss it.
                mSelectConditionPopupWindows[0].setTouchable(true);
                mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(
                        0));
                mSelectConditionPopupWindows[0].update();
                setSelectConditionState(0);
            } else {
                ToastUtil.showMessage("别着急，正在加载列表呢。。。");
            }

        } else {
            setSelectConditionState(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On recreation with a view this instance still holds, that view is returned as is,
        // skipping inflation, listeners, the data load and receiver registration.
        if (savedInstanceState != null && view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_znypsupply, container, false);
        lv_pull2refresh = (PullToRefreshListView) view.findViewById(R.id.lv_pull2refresh);
        tv_addsupply = (TextView) view.findViewById(R.id.tv_addsupply);
        tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
        ll_select = (LinearLayout) view.findViewById(R.id.ll_select);


        mSelectConditionTextViews[0] = tv_catalog;

        // getArguments() must be non-null here. isMySelf 1 lists the logged-in user's entries of
        // any status; 2 lists entries of the user named by notMetex with status "1"; any other
        // value lists all users with status "1". The add button ends up hidden in every branch.
        int isMySelf = getArguments().getInt("isMySelf", 0);
        if (isMySelf == 1) {
            tv_addsupply.setVisibility(View.GONE);
            ll_select.setVisibility(View.VISIBLE);
            status = "";
            userName = UserDao.getInstance().getHeNanUser().get_username();
        } else {
            status = "1";
            tv_addsupply.setVisibility(View.GONE);
            ll_select.setVisibility(View.VISIBLE);
            userName = "";
            if (isMySelf == 2) {
                userName = getArguments().getString("notMetex", "");
                tv_addsupply.setVisibility(View.GONE);
                ll_select.setVisibility(View.VISIBLE);
            }
        }
        tv_addsupply.setOnClickListener(this);

        /*******************
         * 空view
         ****************************************/
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        // The empty view holds both a progress spinner and a no-data panel; handleResult switches
        // to the no-data panel when the first page comes back empty.
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pull2refresh.setEmptyView(emptyView);


        // The adapter receives the same isMySelf value that was read above.
        znypSupplyAdapter = new ZnypSupplyAdapter(getActivity(), true, isMySelf);
        lv_pull2refresh.setAdapter(znypSupplyAdapter);

        // The listeners read znypGetznGoodsListProtocol only when they fire, so they can be
        // registered before loadData creates it.
        setListener();
        loadData();
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Registered on the host activity; onDestroyView unregisters it, so each registration here
        // is paired with that call.
        getActivity().registerReceiver(myBroadcastReceiver, new IntentFilter("ADD_SUPLLYORPUR_REFRESH"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a fragment whose view creation never reached registration.
        if (myBroadcastReceiver != null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    public void setListener() {
        tv_catalog.setOnClickListener(this);
        // Only pull-down refresh is enabled; the next page is loaded from onLastItemVisible rather
        // than by pulling up.
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        /*******************
         * 设置item点击监听
         ************************************************/
        lv_pull2refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转界面
                ZnypBean item = (ZnypBean) znypSupplyAdapter.getItem(position - 1);
                ZnypDetailActivity.startActivity(getActivity(), item, true);
            }
        });
        /*******************
         * 设置刷新数据，加载更多的监听
         ************************************************/
        lv_pull2refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The filters and the button text are reset before the network check, so they are
                // cleared even when the device is offline.
                areaCode = "";
                classCode = "";
                longitude = null;
                latitude = null;
                mSelectConditionTextViews[0].setText("分类");
                if (!NetUtils.isNetworkConnected()) {
                    // Without a network connection no load callback will run, so the pull
                    // indicator has to be closed here.
                    lv_pull2refresh.onRefreshComplete();//刷新结束
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    /******** 设置lastRefreshLabel ******/
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    znypGetznGoodsListProtocol.load(true, areaCode, classCode, status, title, supplyOrDemand, userName, longitude, latitude);
                }
            }
        });
        lv_pull2refresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // On the last page nothing is loaded and pull-down is restored. Otherwise the
                    // mode becomes manual-only and the refresh indicator is shown while the next
                    // page loads; handleResult or onError sets PULL_FROM_START again.
                    if (znypGetznGoodsListProtocol.isLastPage()) {
                        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_pull2refresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pull2refresh.setRefreshing(false);
                        // This is the only load call that passes false; every other call passes
                        // true.
                        znypGetznGoodsListProtocol.load(false, areaCode, classCode, status, title, supplyOrDemand, userName, longitude, latitude);
                    }
                }
            }
        });
    }

    public void loadData() {

        // Fetches the category tree each time loadData runs; the result is used only to fill
        // mDisciplineList for the popup.
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETPINZHONGLIST, "", new Page.NetWorkCallBack<FirstModel>() {
            @Override
            public void onResponse(List<FirstModel> modelList) {
                mDisciplineList = modelList;
            }

            @Override
            public void onError(Call request, Exception e) {
            }
        });
        mDisciplineProtocol.load();
        // Both goods callbacks end by closing the refresh indicator, restoring pull-down mode and
        // calling setRunning(false), so a failed load leaves the list in the same state as a
        // finished one.
        znypGetznGoodsListProtocol = new ZnypGetznGoodsListProtocol(new Page.NetWorkCallBack<ZnypBean>() {
            @Override
            public void onResponse(List<ZnypBean> list) {
                handleResult(list);
            }

            @Override
            public void onError(Call request, Exception e) {
                lv_pull2refresh.onRefreshComplete();
                lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                znypGetznGoodsListProtocol.setRunning(false);
            }
        });
        // First goods load, using the filters set in onCreateView.
        znypGetznGoodsListProtocol.load(true, areaCode, classCode, status, title, supplyOrDemand, userName, longitude, latitude);
    }

    private void handleResult(List<ZnypBean> list) {

        // Null and empty results are handled the same way. On the first page the adapter is
        // cleared and the empty view switches from the spinner to the no-data message; on a later
        // page the rows already shown are kept.
        if (null == list || list.size() == 0) {
            // 加载第一页的时候才清空数据，非第一页只更新页面，不清空数据
            if (znypGetznGoodsListProtocol.isFirstPage()) {
                znypSupplyAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);

            }
        } else {
            // isFirstPage is passed to addData together with the new rows.
            znypSupplyAdapter.addData(list, znypGetznGoodsListProtocol.isFirstPage());
        }
        // Runs for both empty and non-empty results.
        lv_pull2refresh.onRefreshComplete();  //刷新结束
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        znypGetznGoodsListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_catalog:
                // Same lazy build as showCatogray, but with GetModelPopupWindow and without the
                // "0" mapping, so classCode is sent exactly as selected.
                if (mSelectConditionPopupWindows[0] == null) {
                    if (mDisciplineList != null && mDisciplineList.size() > 0) {
                        mSelectConditionPopupWindows[0]
                                = new GetModelPopupWindow(getActivity(), false, false, mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {

                            @Override
                            public void getDiscipline(String tagert, String name) {
                                classCode = tagert;
                                znypGetznGoodsListProtocol.load(true, areaCode, classCode, status, title, supplyOrDemand, userName, longitude, latitude);

                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(name);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                            }

                            @Override
                            public void getDisciplineAndClass(String classCode, String className, String disCode, String disName) {

                            }

                            @Override
                            public void getSelForthDisciplin(String targert, String isSecond, List<ForModelList> forModelListList, boolean isFifth) {

                            }
                        });
                        mSelectConditionPopupWindows[0]
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {

                                        mSelectConditionTextViews[0].setSelected(false);
                                        mCurrentTextViewIndex = -1;
                                    }
                                });
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(
                                0));
                        mSelectConditionPopupWindows[0].update();
                        setSelectConditionState(0);
                    } else {
                        ToastUtil.showMessage("别着急，正在加载列表呢。。。");
                    }

                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.tv_addsupply:
                // Adding an entry requires a login; without one the login screen opens and nothing
                // else happens.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(getActivity());
                    return;
                }
                AddZnypSupplyActivity.startActivity(getActivity(), true);
                break;
        }
    }

    /**
     * Toggles popups by index. With nothing open (-1), index 0 selects tv_catalog, shows its popup
     * and records 0; calling again with 0 deselects the button, records -1 and dismisses the
     * popup. A different index moves the selection and shows the new popup before dismissing the
     * old one.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            return;
        }

        if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            // The index is cleared before dismiss, and the dismiss listener clears it again, so it
            // ends at -1 either way.
            mSelectConditionPopupWindows[index].dismiss();
        } else {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[index].setSelected(true);
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = index;
        }
    }

    /**
     * Reloads from the first page whenever a broadcast with the ADD_SUPLLYORPUR_REFRESH action
     * reaches the activity.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // As with pull-to-refresh, the filters are cleared and the category label is reset.
            areaCode = "";
            classCode = "";
            longitude = null;
            latitude = null;
            mSelectConditionTextViews[0].setText("分类");
            // Unlike pull-to-refresh, this load runs without a network check.
            znypGetznGoodsListProtocol.load(true, areaCode, classCode, status, title, supplyOrDemand, userName, longitude, latitude);

        }
    }

}
