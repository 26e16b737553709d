/*
 * Backs the first column of the cascading picker: each first-level item gets one shared row layout
 * showing its name, with the selected row painted white and all others in the first-column
 * background. The selection is an index held here, so the menu view must call setSelectedPosition
 * on each click for the highlight to follow.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;

public class FirstModelAdapter extends BaseAdapter {

    private List<FirstModel> mList;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private int mSelectedPosition;
    private Context mContext;

    public FirstModelAdapter(Context context, List<FirstModel> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old background, which is why both branches below set it and not
        // only the selected row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView tv_dropdown_name = ((TextView) convertView.findViewById(R.id.tv_name));
        if (position == mSelectedPosition) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.text_color_white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.first_discipline_bg));
        }
        FirstModel firstModel = mList.get(position);
        tv_dropdown_name.setText(firstModel.getFirstXuekeName());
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
        return position;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

}
