/*
 * Supplies rows for a list of third-level themes with one index highlighted by text colour.
 * addData replaces the items, puts the highlight on index 0 and redraws. setSelectedPosition moves
 * the highlight and redraws, and getSelectedPosition reports it back.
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
import net.drarorel.digitalroom_jiuyuan.model.Thirdthemelist;

public class MuThirdThemeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Thirdthemelist> mList;
    /**
     * Starts at 0 and is not bounds-checked, so with an empty list or an index past the end no row
     * shows the highlight colour.
     */
    private int mSelectedPosition;
    private LayoutInflater mInflater;

    public MuThirdThemeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addData(List<Thirdthemelist> data) {
        if (mList.size() > 0) {
            mList.clear();
        }
        // Null input clears the list without error.
        if (data != null) {
            mList.addAll(data);
        }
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
        // The colour is set on every bind because convertView may be a row last drawn as the
        // selected one.
        if (position == mSelectedPosition) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.main_header_bg));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        }
        tvName.setText(mList.get(position).getName());
        return convertView;
    }
    /**
     * Returns the index exactly as last set, with no range check.
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
