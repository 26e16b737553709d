/*
 * Adapter for the second-level list, with a single highlighted row. addData copies the given items
 * into its own list and moves the highlight back to row 0. setSelectedPosition moves the
 * highlight, and getView colors that row with the header color and the rest black.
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
import net.drarorel.digitalroom_jiuyuan.model.SecondDiscipline;

public class SecondDisciplineAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SecondDiscipline> mList;
    private int mSelectedPosition;

    public SecondDisciplineAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Owned list, created once and refilled in place by addData.
        mList = new ArrayList<SecondDiscipline>();
    }

    /**
     * A null list shows as empty. Items are copied by reference into mList, so clearing mList
     * later does not touch the caller's tree.
     */
    public void addData(List<SecondDiscipline> list) {
        if (list == null) {
            list = new ArrayList<SecondDiscipline>();
        }

        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        // Row 0 is highlighted after each reload, matching the parent view resetting its deeper
        // positions to 0.
        mSelectedPosition = 0;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView disciplineNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
        // Rows are recycled, so both branches must set the color, or a reused row could keep a
        // stale highlight.
        if (position == mSelectedPosition) {
            disciplineNameTextView.setTextColor(mContext.getResources().getColor(R.color.main_header_bg));
        } else {
            disciplineNameTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        }
        disciplineNameTextView.setText(mList.get(position).getSecondXuekeName());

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

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * There is no bounds check. The index is used only for the color comparison in getView.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }
}
