/*
 * Lists QiKanQiInYearBean entries as one-line rows and reports taps back to the owning screen
 * through the Handler given to the constructor. The constructor copies the initial entries into
 * mList, and addData only appends to it; the class has no method that clears or replaces entries.
 * Tapping a row's text sends a Message with what = 1 and the tapped bean as obj. The receiving
 * Handler therefore has to check what and cast obj back to QiKanQiInYearBean.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.QiKanQiInYearBean;

public class ShuWuReadQiKanQiAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<QiKanQiInYearBean> mList = new ArrayList<>();
    private Activity mContext;

    /**
     * arrayList must be non-null because addAll copies its elements; mHandler is kept for the
     * click listeners and must be non-null by the time a row is tapped.
     */
    public ShuWuReadQiKanQiAdapter(Activity mContext, List<QiKanQiInYearBean> arrayList, Handler mHandler) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList.addAll(arrayList);
        this.mHandler = mHandler;
    }

    /**
     * Appends only and notifies the list.
     */
    public void addData(List<QiKanQiInYearBean> arrayList) {
        mList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold mViewHold;
        if (convertView == null) {
            mViewHold = new ViewHold();
            convertView = mInflater.inflate(
                    R.layout.item_select_province, parent, false);
            mViewHold.tv_province = (TextView) convertView
                    .findViewById(R.id.tv_province);
            // 将ViewHolder和item的布局绑定到一块
            convertView.setTag(mViewHold);
        } else {
            // 已经存在，直接拿来用
            mViewHold = (ViewHold) convertView.getTag();
        }
        // Declared final so the anonymous click listener below can capture it.
        final QiKanQiInYearBean province = mList.get(position);
        mViewHold.tv_province.setText(province.getYearqi());
        // A fresh listener is set on each bind and replaces the one left from the row's previous
        // item, so a recycled row reports the item it now shows.
        mViewHold.tv_province.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1;
                message.obj = province;
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }

    class ViewHold {
        TextView tv_province;
    }

    Handler mHandler;

}
