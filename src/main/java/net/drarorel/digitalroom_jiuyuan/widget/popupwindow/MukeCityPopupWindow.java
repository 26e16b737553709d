/*
 * Shows a list of MukeCityData in a popup sized to its content and passes the city chosen through
 * the adapter to a listener as a name and a code. The adapter is handed mHandler and signals a
 * choice by sending it a message with what 1 and the MukeCityData in obj.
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
import net.drarorel.digitalroom_jiuyuan.adapter.MukeSelectProvinceAdapter;
import net.drarorel.digitalroom_jiuyuan.model.MukeCityData;

/**
 * 城市选择popuwindow
 *
 */
public class MukeCityPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule;
    private int mFlag;
    private MukeSelectProvinceAdapter mSelectProvinceAdapter;
    private ListView mListView;
    private List<MukeCityData> mList;
    public MukeCityPopupWindow(Activity context,List<MukeCityData> list,OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        // A null list yields an empty list and skips initView, so no content view or adapter is
        // set up.
        if (list==null){
            mList=new ArrayList<>();
        }else {
            mList=list;
            initView();
        }
    }
    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = contentView.findViewById(R.id.lv_province);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // mHandler comes from a field initializer, so it is already assigned before the
        // constructor body calls initView.
        mSelectProvinceAdapter=new MukeSelectProvinceAdapter(mContext,mList,mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what==1){
                MukeCityData mCityData= (MukeCityData) msg.obj;
                mListener.getOrderRule(mCityData.getCityname(),mCityData.getCitycode());
            }
        }
    };

    public interface OnOrderSelectListener {
        void getOrderRule(String ruleCity,String ruleCode);
    }
}
