/*
 * Shows a list of periodical issues (QiKanQiInYearBean) in a popup and reports the chosen one as a
 * single comma-joined string. Selection does not come from a list click listener: the adapter is
 * given the handler and sends it a message, and the handler forwards the result to the listener.
 * The view and adapter are built only when the constructor receives a non-null list.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadQiKanQiAdapter;
import net.drarorel.digitalroom_jiuyuan.model.QiKanQiInYearBean;

public class ShuWuReadQiKanQiPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;

    private ListView mListView;

    private ShuWuReadQiKanQiAdapter mSelectProvinceAdapter;
    private String mNowOrderRule;
    private int mFlag;

    private List<QiKanQiInYearBean> mList;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the popup, so the
     * popup must be created on the main thread for messages to arrive there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // the adapter posts the chosen issue with what == 1
            if (msg.what == 1) {
                QiKanQiInYearBean bean= (QiKanQiInYearBean) msg.obj;
                // The result is thname and yearqi joined by a comma; for example, thname "A" with
                // yearqi "3" gives "A,3", and listeners split it on that comma.
                mListener.getOrderRule(bean.getThname()+","+bean.getYearqi());
            }
        }
    };

    public ShuWuReadQiKanQiPopupWindow(Activity context, int width,List<QiKanQiInYearBean> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        if (list == null){
            mList = new ArrayList<>();
        }else {
            mList=list;
            initView(width);
        }
    }

    private void initView(int width) {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = (ListView) contentView.findViewById(R.id.lv_province);

        setContentView(contentView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The adapter gets the handler so that it can post the chosen bean back with what == 1.
        mSelectProvinceAdapter = new ShuWuReadQiKanQiAdapter(mContext, mList,mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
