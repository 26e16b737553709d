/*
 * Shows a list of strings in a dropdown of the given width, reusing the city layout. It forwards
 * the tapped string unchanged to the listener through the window's Handler, as what 1 with a
 * String in obj. Unlike the other list dropdowns here, it copies the caller's entries into its own
 * list before building the view.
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
import net.drarorel.digitalroom_jiuyuan.adapter.BookSelectHeNanProvinceAdapter;

public class HeNanProvincePopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private int mFlag;
    private String mNowOrderRule;
    private ListView mListView;
    private List<String> mList;
    private BookSelectHeNanProvinceAdapter mSelectProvinceAdapter;
    /**
     * Tied to the Looper of the constructing thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String province = (String) msg.obj;
                mListener.getOrderRule(province);
            }
        }
    };

    public HeNanProvincePopupWindow(Activity context, int width, List<String> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        // A fresh list, so later edits to the caller's list are not seen by the adapter; list must
        // not be null, as addAll reads it.
        mList = new ArrayList<>();
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        // Always builds the view, since the copied list is never null.
        initView(width);
    }

    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = (ListView) view.findViewById(R.id.lv_province);
        setContentView(view);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mSelectProvinceAdapter = new BookSelectHeNanProvinceAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
