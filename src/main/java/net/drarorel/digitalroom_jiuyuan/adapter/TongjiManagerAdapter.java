/*
 * Shows zone statistics in a list, one row per zone with its row number, zone code, zone name and
 * total count. addData replaces the whole contents and refreshes the list. getView reuses row
 * views through a ViewHold tag and picks the zone name's font size from its length.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.ZoneStaListData;

public class TongjiManagerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ZoneStaListData> mList = new ArrayList<>();
    private Context mContext;
    private int mSelectedPosition;

    public TongjiManagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces rather than appends: any rows already held are removed before the new list is
     * added, so each call shows exactly the list passed in.
     */
    public void addData(List<ZoneStaListData> list) {
        if (mList.size() > 0)
            mList.clear();
        mList.addAll(list);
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
            view = mInflater.inflate(R.layout.item_tongjimanager, viewgroup,
                    false);
            holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
            holder.tv_zoncode = (TextView) view.findViewById(R.id.tv_zoncode);
            holder.tv_district = (TextView) view.findViewById(R.id.tv_district);
            holder.tv_totalnum = (TextView) view.findViewById(R.id.tv_totalnum);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        // Numbers are joined with an empty string so that setText receives a String. An int passed
        // directly would be read as a string resource id.
        holder.tv_id.setText(mList.get(position).getRowNum() + "");
        holder.tv_zoncode.setText(mList.get(position).getZoneCode());
        holder.tv_district.setText(mList.get(position).getZoneName());
        // Long district names get a smaller font
        if (mList.get(position).getZoneName().length() > 3) {
            // A name of four or more characters uses size 12 (sp, the default unit of
            // setTextSize), and three or fewer use 15. Both branches set size and gravity, so a
            // recycled row that last held a long name does not keep the small font.
            holder.tv_district.setTextSize(12.0f);
            holder.tv_district.setGravity(Gravity.CENTER);
        } else {
            holder.tv_district.setTextSize(15.0f);
            holder.tv_district.setGravity(Gravity.CENTER);
        }
        holder.tv_totalnum.setText(mList.get(position).getTotalNum() + "");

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
