/*
 * Lists HeNanCityBean entries in a dropdown of the given width, reusing the city layout, and
 * reports a tapped entry to the listener as "name,code". The adapter gets this window's Handler,
 * and a message with what 1 whose obj is a HeNanCityBean becomes that string.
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
import net.drarorel.digitalroom_jiuyuan.adapter.HeNanSelectProvinceAdapter;
import net.drarorel.digitalroom_jiuyuan.model.HeNanCityBean;

public class HeNanCityPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private int mFlag;
    private String mNowOrderRule;
    private ListView mListView;
    private List<HeNanCityBean> mList;
    private HeNanSelectProvinceAdapter mSelectProvinceAdapter;
    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that constructs
     * the window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HeNanCityBean city = (HeNanCityBean) msg.obj;
                mListener.getOrderRule(city.getName() + "," + city.getCode());
            }
        }
    };

    public HeNanCityPopupWindow(Activity context, int width, List<HeNanCityBean> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        // With a null list the view is never built; only a non-null list gets content and an
        // adapter.
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
            initView(width);
        }
    }

    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = (ListView) view.findViewById(R.id.lv_province);
        setContentView(view);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The adapter is given the caller's list reference, so it shows the entries as they stand
        // in that list.
        mSelectProvinceAdapter = new HeNanSelectProvinceAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
