/*
 * List adapter for the first column of a discipline picker. It keeps its own copy of
 * FirstDiscipline items and shows each item's name in an item_choose row. The row at the selected
 * position is painted white and the rest use the first-discipline background colour. Callers fill
 * the adapter with addData and move the highlight with setSelectedPosition; both calls notify the
 * list to redraw.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;

/**
 * 学科级联菜单的第一列（一级学科）。选中行白色背景，其它行浅灰背景。
 */
public class FirstDisciplineAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FirstDiscipline> mList;
    /**
     * 从 0 开始，调用 setSelectedPosition 之前第一行显示为选中。addData 不改它。
     */
    private int mSelectedPosition;

    public FirstDisciplineAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<FirstDiscipline>();
    }

    /**
     * 复制到自己的列表；null 显示为空列表。
     */
    public void addData(List<FirstDiscipline> list) {
        if (list == null) {
            list = new ArrayList<FirstDiscipline>();
        }
        // Clearing and then adding everything replaces the contents; the caller's list itself is
        // not kept, so later changes to it do not show.
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a new one is inflated only when no row is offered for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // 复用的行可能带着另一种背景，两种情况都要设置
        if (position == mSelectedPosition) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.text_color_white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.first_discipline_bg));
        }
        tvName.setText(mList.get(position).getFirstXuekeName());
        return convertView;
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
        // Ids are the positions, so they change whenever the data is replaced.
        return position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // There is no range check: a position outside the list simply leaves every row grey.
        mSelectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }
}
