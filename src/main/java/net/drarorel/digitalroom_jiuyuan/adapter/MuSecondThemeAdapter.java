/*
 * Backs a list of second-level themes in which the selected row is marked by text colour. addData
 * swaps in new items and resets the selection to index 0, and setSelectedPosition changes it; each
 * triggers a redraw so getView recolours the visible rows. getSelectedPosition lets callers read
 * which index is current.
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
import net.drarorel.digitalroom_jiuyuan.model.Secondthemelist;

public class MuSecondThemeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Secondthemelist> mList;
    private int mSelectedPosition;
    private LayoutInflater mInflater;


    public MuSecondThemeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    public void addData(List<Secondthemelist> data) {
        if (mList.size() > 0) {
            mList.clear();
        }
        // A null list is accepted and leaves the adapter empty, yet the selection still resets to
        // 0.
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
        // Both branches apply a colour because a recycled row may carry the selected colour from
        // another position: the current index gets main_header_bg and the rest get
        // text_color_black.
        if (position == mSelectedPosition) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.main_header_bg));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        }
        tvName.setText(mList.get(position).getName());
        return convertView;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
