/*
 * Shows a list of unit strings in a popup of the given width and forwards the unit chosen through
 * the adapter to a listener. The adapter is handed mHandler and reports a choice by sending it a
 * message with what 1 and the chosen String in obj.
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
import net.drarorel.digitalroom_jiuyuan.adapter.PriceUnitSelectAdapter;

/**
 * 价格单位选择popuwindow
 *
 */
public class PriceUnitPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule;
    private int mFlag;
    private PriceUnitSelectAdapter mSelectProvinceAdapter;
    private ListView mListView;
    private List<String> mList;
    public PriceUnitPopupWindow(Activity context, int width, List<String> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        // With a null list initView is skipped, so the popup gets no content view.
        if (list==null){
            mList=new ArrayList<>();
        }else {
            mList=list;
            initView(width);
        }

    }
    private void initView(int width) {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_unit, null);
        mListView = contentView.findViewById(R.id.lv_province);
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // mHandler is assigned by its field initializer before the constructor body runs, so it is
        // non-null here.
        mSelectProvinceAdapter=new PriceUnitSelectAdapter(mContext,mList,mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are dropped.
            if (msg.what==1){
                String unit= (String) msg.obj;
                mListener.getOrderRule(unit);
            }
        }
    };

    public interface OnOrderSelectListener {
        void getOrderRule(String rule);
    }
}
