/*
 * Lists per-user counts in the same row layout as the zone statistics list. The four cells hold a
 * 1-based row number, the user name, the real name and the count. addData appends or replaces
 * items, clear empties the list, and both refresh it. getView reuses row views through a ViewHold
 * tag.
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
import net.drarorel.digitalroom_jiuyuan.model.TongjiManageByRowsData;

public class TongjiManagerByRowsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TongjiManageByRowsData> mList = new ArrayList<TongjiManageByRowsData>();
    private Context mContext;
    private int mSelectedPosition;

    public TongjiManagerByRowsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * With clear false, new items follow the existing ones, which suits loading further pages.
     * With true, the new items replace the existing ones.
     */
    public void addData(List<TongjiManageByRowsData> list, boolean clear) {
        if (clear)
            mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_id;
        TextView tv_zoncode;
        TextView tv_district;
        TextView tv_totalnum;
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
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHold holder = null;
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_tongjimanager, viewgroup, false);
            holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
            holder.tv_zoncode = (TextView) view.findViewById(R.id.tv_zoncode);
            holder.tv_district = (TextView) view.findViewById(R.id.tv_district);
            holder.tv_totalnum = (TextView) view.findViewById(R.id.tv_totalnum);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        // The row number is derived from position: position 0 shows "1" and position 9 shows "10".
        // The addition runs before the concatenation because + groups left to right.
        holder.tv_id.setText(position + 1 + "");
        // Because the layout is shared, the cells named for zone code and district hold the user
        // name and the real name here.
        holder.tv_zoncode.setText(mList.get(position).getUserName());
        holder.tv_district.setText(mList.get(position).getRealName());
        holder.tv_totalnum.setText(mList.get(position).getCount() + "");

        return view;
    }

    /**
     * Stores the position and redraws every row.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
