/*
 * Shows RDZTCatalogBean names in a grid and marks one position as selected. The selection is just
 * an index: setSelect stores it and redraws, and addData resets it to 0 after replacing the list.
 * getView gives the cell at that index the highlight colours and every other cell the plain ones.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.RDZTCatalogBean;

/**
 * 热点专题的分类网格。选中的分类高亮；一开始第一个分类选中（页面先加载它的列表）。
 */
public class SelectRdztCatalogAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<RDZTCatalogBean> mList = new ArrayList<>();
    /**
     * A position in mList, not an id. It is not checked against the list size, so an index past
     * the end highlights no cell.
     */
    private int mSelectPosition = 0;

    public SelectRdztCatalogAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 替换全部分类，选中回到第一个。
     */
    public void addData(ArrayList<RDZTCatalogBean> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        // Reset because the old index may point at a different catalog in the new list.
        mSelectPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Callers pass the tapped grid position. The whole grid redraws, which also clears the old
     * highlight.
     */
    public void setSelect(int position) {
        mSelectPosition = position;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_rdzt_catalog_select, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_rdzt_catalog);
        tv_name.setText(mList.get(position).getName());
        // 复用的格子可能带着另一种颜色，两种情况都设置
        if (position == mSelectPosition) {
            tv_name.setTextColor(Color.WHITE);
            tv_name.setBackgroundColor(Color.parseColor("#4CAF50"));
        } else {
            tv_name.setTextColor(Color.parseColor("#333333"));
            tv_name.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
        return convertView;
    }
}
