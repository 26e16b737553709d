/*
 * A single-choice column adapter for a cascading menu. It keeps its own copy of the items, tracks
 * one selected row and colours that row with the header colour in getView. Loading data through
 * addData resets the selection to row 0, and setSelectedPosition only moves the highlight;
 * subclasses supply each row's text through getName.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * 级联菜单的一列（单选），选中行用标题色；子类只给出每行显示的名称。
 */
public abstract class CascadingColumnAdapter<T> extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<T> mList;
    private int mSelectedPosition;

    public CascadingColumnAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // This list belongs to the adapter: addData copies element references into it, so later
        // adds or removes on the caller's list do not show here.
        mList = new ArrayList<T>();
        addData(list);
    }

    /** 行上显示的名称 */
    protected abstract String getName(T item);

    /**
     * 复制到自己的列表；null 显示为空列表。选中项回到第 0 行（上一级切换后本级从头选）。
     */
    public void addData(List<T> list) {
        if (list == null) {
            list = new ArrayList<T>();
        }
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        // Resetting to 0 highlights the first row after the upper column changes. If the new list
        // is empty, no row matches and nothing is highlighted.
        mSelectedPosition = 0;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list offers no recycled view; the name view is
            // looked up again on every call.
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // 复用的行可能带着另一种颜色，两种情况都要设置
        if (position == mSelectedPosition) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.main_header_bg));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        }
        // getName runs for every bound row, so it must accept any element addData copied in,
        // including null entries.
        tvName.setText(getName(mList.get(position)));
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
        // Ids are the row positions, so an id changes meaning whenever addData replaces the data.
        return position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 只改变高亮，下一级显示什么由菜单控件决定。
     */
    public void setSelectedPosition(int selectedPosition) {
        // There is no range check: a position outside the list leaves no row highlighted, because
        // getView never matches it.
        mSelectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }
}
