/*
 * Backs a one-column list of first-level themes in which one row, tracked by index, is
 * highlighted. addData replaces the items and moves the highlight back to the first row, and
 * setSelectedPosition moves it elsewhere. Both call notifyDataSetChanged, so getView repaints the
 * visible rows against the stored index.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.Mu_FirstTheme;

/**
 * 一级主题列表
 */

public class MuFirstThemeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Mu_FirstTheme> mList;
    /**
     * Index of the highlighted row. It is not checked against the list size, so a value out of
     * range highlights no row.
     */
    private int mSelectedPosition;

    private LayoutInflater mInflater;

    public MuFirstThemeAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void addData(List<Mu_FirstTheme> data) {
        if (mList.size() > 0) {
            mList.clear();
        }
        // data must be non-null, since ArrayList.addAll throws on null.
        mList.addAll(data);
        mSelectedPosition = 0;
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
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // Both branches set a background because a recycled row keeps the colour from its last
        // use: the selected row gets white and the others get first_discipline_bg.
        if (position == mSelectedPosition) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.text_color_white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.first_discipline_bg));
        }
        tvName.setText(mList.get(position).getName());
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
