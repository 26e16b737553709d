/*
 * Shows a list of strings in a narrow dropdown and reports the tapped string unchanged to the
 * listener. The adapter receives the window's Handler, and a message with what 1 carrying a String
 * in obj is forwarded as is.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExciteSelectQishuAdapter;

public class ExciteActivityPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private int mFlag;
    private String mNowOrderRule;
    private ListView mListView;
    private List<String> mList;
    private ExciteSelectQishuAdapter mSelectQishuAdapter;
    /**
     * Bound to the Looper of the constructing thread, so the window has to be built on a thread
     * that has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String qishu = (String) msg.obj;
                mListener.getOrderRule(qishu);
            }
        }
    };

    public ExciteActivityPopupWindow(Activity context, List<String> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        // A null list skips initView, leaving the window without content.
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
            initView();
        }
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_exciteactivity, null);
        mListView = (ListView) view.findViewById(R.id.lv_qishu);
        setContentView(view);
        // Fixed width of 200 pixels, whatever the screen size.
        this.setWidth(200);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mSelectQishuAdapter = new ExciteSelectQishuAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mSelectQishuAdapter);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
