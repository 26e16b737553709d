/*
 * Shows a drop-down with two lists for picking a category in two levels, both filled from network
 * responses. The constructor builds the views and then calls loadData, which creates both protocol
 * objects and, only if the network is connected, requests the first level. When the first level
 * arrives, the code parses it with Gson, puts a class id 0 entry at the front, highlights that
 * entry and requests the second level for "0". Tapping a left row remembers it and requests its
 * second level. Tapping a right row reports a name and id to the listener, and uses the current
 * left entry when the right row's id is 0.
 */
package net.drarorel.digitalroom_jiuyuan.widget.selectcatagory;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.FistCatagoryAtapter;
import net.drarorel.digitalroom_jiuyuan.adapter.SecondCatagoryAtapter;
import net.drarorel.digitalroom_jiuyuan.model.InfoReCatalog;
import net.drarorel.digitalroom_jiuyuan.model.InfoReCatalogRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetFirstCatagoryProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetSecondCatagoryProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class CatagoryPopupWindow extends PopupWindow {
    private Context mContext;
    private ListView firslist;
    private ListView secondlist;
    private FistCatagoryAtapter mFirstAdapter;
    private SecondCatagoryAtapter mSecondAdapter;
    private List<InfoReCatalog> mDatas;
    private List<InfoReCatalog> mSecondDatas;
    /**
     * Index into mDatas of the highlighted left row. It starts at 0 to match the id 0 entry
     * highlighted after the first load, and right-row taps read it.
     */
    private int curPosition = 0;

    private GetFirstCatagoryProtocol getFirstCatagoryProtocol;
    private GetSecondCatagoryProtocol getSecondCatagoryProtocol;
    private int mWidth;
    /**
     * Called by the right-list handler with no null check, so the constructor must be given a
     * non-null listener.
     */
    private OnCatagorySelectListener mListener;

    public interface OnCatagorySelectListener {
        void onCatagorySelect(String className, String classid);
    }

    public CatagoryPopupWindow(Context context, int width, OnCatagorySelectListener listener) {
        mContext = context;
        mWidth = width;
        mListener = listener;
        initView();
        // Must follow initView, because both response callbacks write into mFirstAdapter and
        // mSecondAdapter.
        loadData();
    }


    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_catagory, null);
        firslist = (ListView) view.findViewById(R.id.firstlist);
        secondlist = (ListView) view.findViewById(R.id.secondlist);
        mFirstAdapter = new FistCatagoryAtapter(mContext);
        mSecondAdapter = new SecondCatagoryAtapter(mContext);
        firslist.setAdapter(mFirstAdapter);
        secondlist.setAdapter(mSecondAdapter);
        setContentView(view);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background, here an empty BitmapDrawable, for outside
        // touches to dismiss it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        firslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The int id is turned into a string for the protocol, so id 12 is sent as "12".
                String classId = "" + mDatas.get(position).getClassId();
                curPosition = position;
                mFirstAdapter.setCurPos(curPosition);
                // The load is asynchronous: mSecondDatas and the right list change only when its
                // response arrives.
                getSecondCatagoryProtocol.load(classId);

            }
        });

        secondlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String className = mSecondDatas.get(position).getClassName();
                // Positions map straight to mSecondDatas indexes because the adapter got the same
                // list with its id 0 entry at index 0.
                String classid = "" + mSecondDatas.get(position).getClassId();
                if (classid.equals("0")) {
                    // "no limit" entry: report the selected first-level category instead
                    mListener.onCatagorySelect(mDatas.get(curPosition).getClassName(), "" + mDatas.get(curPosition).getClassId());
                } else {
                    mListener.onCatagorySelect(className, classid);
                }

            }
        });

    }

    private void loadData() {
        getFirstCatagoryProtocol = new GetFirstCatagoryProtocol(mContext, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // The two null checks give one toast when the body parses to nothing and another
                // when it has no data list.
                InfoReCatalogRoot infoReCatalogRoot = new Gson().fromJson(response, InfoReCatalogRoot.class);
                if (infoReCatalogRoot != null) {
                    List<InfoReCatalog> datas = infoReCatalogRoot.getData();
                    if (datas != null) {
                        InfoReCatalog catalog = new InfoReCatalog();
                        catalog.setClassName("全部");
                        catalog.setClassId(0);
                        // The front entry shifts the server's rows by one. For example, 3 server
                        // entries give 4 rows, and row 1 is the server's first entry; mDatas holds
                        // this same list so tap positions line up.
                        datas.add(0, catalog);
                        mDatas = datas;
                        mFirstAdapter.addDatas(datas);
                        mFirstAdapter.setCurPos(0);
                        // Fills the right list for the id 0 entry that was just highlighted at
                        // position 0.
                        getSecondCatagoryProtocol.load("0");
                    } else {
                        ToastUtil.showMessage("未获取到列表信息哦");
                    }

                } else {
                    ToastUtil.showMessage("未获取到信息哦");
                }
            }

            // Failures show a toast, and both lists keep what they had.
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("未获取到信息哦");
            }
        });

        getSecondCatagoryProtocol = new GetSecondCatagoryProtocol(mContext, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                InfoReCatalogRoot infoReCatalogRoot = new Gson().fromJson(response, InfoReCatalogRoot.class);
                if (infoReCatalogRoot != null) {
                    List<InfoReCatalog> datas = infoReCatalogRoot.getData();
                    if (datas != null) {
                        InfoReCatalog catalog = new InfoReCatalog();
                        catalog.setClassName("不限");
                        catalog.setClassId(0);
                        // Same front-entry scheme as the first level. mSecondDatas is the list
                        // handed to the adapter, so right-list positions index it directly.
                        datas.add(0, catalog);
                        mSecondDatas = datas;
                        mSecondAdapter.addDatas(datas);
                    } else {
                        ToastUtil.showMessage("未获取到列表信息哦");
                    }
                } else {
                    ToastUtil.showMessage("未获取到信息哦");
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Only this first request checks connectivity; loads started by left-row taps do not.
        if (NetUtils.isNetworkConnected()) {
            getFirstCatagoryProtocol.load();
        } else {
            ToastUtil.showMessage("网络未连接");
        }

    }
}
