/*
 * Lists provinces in a dropdown of the given width and reports a tapped province to the listener
 * as "name,id". The adapter gets the window's Handler. A message with what 1 whose obj is a
 * Province is turned into that string on the Handler's thread.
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
import net.drarorel.digitalroom_jiuyuan.adapter.BookSelectProvinceAdapter;
import net.drarorel.digitalroom_jiuyuan.model.Province;

public class CityPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private int mFlag;
    private String mNowOrderRule;
    private ListView mListView;
    private List<Province> mList;
    private BookSelectProvinceAdapter mSelectProvinceAdapter;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds the window; that thread needs a Looper, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Province province = (Province) msg.obj;
                mListener.getOrderRule(province.getProvinceName() + "," + province.getProvinceId());
            }
        }
    };

    public CityPopupWindow(Activity context, int width, List<Province> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        // Only a non-null list builds the view; with null the window gets no content, width or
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

        mSelectProvinceAdapter = new BookSelectProvinceAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
