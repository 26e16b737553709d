/*
 * Adapts the province list for the first-level ListView, drawing each row as a province name. The
 * selected position gets a white background and every other row gets first_discipline_bg. It keeps
 * the caller's list itself, not a copy, so changes to that list appear on the next redraw.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingdistrict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;

public class FirstDistrictAdapter extends BaseAdapter {

    private List<ProvinceData> mList;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so row 0 is highlighted until setSelectedPosition is called.
     */
    private int mSelectedPosition;
    private Context mContext;

    public FirstDistrictAdapter(Context context, List<ProvinceData> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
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
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // The background is set in both branches because recycled rows keep the color of their
        // previous position.
        if (position == mSelectedPosition) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.text_color_white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.first_discipline_bg));
        }
        tvName.setText(mList.get(position).getProvinceName());
        return convertView;
    }

    /**
     * notifyDataSetChanged redraws the list so the old and new selected rows swap colors.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
