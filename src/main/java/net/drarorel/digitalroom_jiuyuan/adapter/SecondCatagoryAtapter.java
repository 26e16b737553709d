/*
 * Backs the second-level category column with InfoReCatalog items and shows each class name in the
 * item_discipline_select row layout. addDatas swaps in the given list and notifies. getView
 * inflates a row only when no recycled row is passed in, and it repaints the row's background on
 * every bind.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.InfoReCatalog;

/**
 * 二级分类（右栏）。与一级分类 FistCatagoryAtapter 同一个行布局，白底、不高亮。
 */
public class SecondCatagoryAtapter extends BaseAdapter {

    private List<InfoReCatalog> mDatas;
    private Context mContext;

    public SecondCatagoryAtapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * 保留调用方的列表本身（不复制）；null 显示为空。
     */
    public void addDatas(List<InfoReCatalog> datas) {
        // Later changes to the caller's list show up here after the next notifyDataSetChanged.
        // Null becomes a fresh empty list, so getCount never meets a null list.
        mDatas = datas == null ? new ArrayList<InfoReCatalog>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        // Set on each bind so the row is plain white whatever background the shared row layout
        // gives it.
        tv_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tv_name.setText(mDatas.get(position).getClassName());
        return convertView;
    }
}
