/*
 * Lists a user's class invitations as numbered rows showing name, course name and date. It reuses
 * the item_excitemyinvite row layout of the invitation list, but the unit column of that layout is
 * hidden on every bind, so each row shows four fields. addData and clear edit the backing list and
 * trigger a redraw.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.ExciteInvClassModel;

public class ExcitingMyInvClassAdapter extends BaseAdapter {

    private List<ExciteInvClassModel> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    /**
     * Starts empty; rows appear only after addData.
     */
    public ExcitingMyInvClassAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    public void clear() {
        this.mList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * When isClear is true the old rows are dropped first; otherwise list is appended after them.
     */
    public void addData(List<ExciteInvClassModel> list, boolean isClear) {
        if (isClear) {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHold holder;
        View item = convertView;
        // New rows inflate and cache their five text views; recycled rows reuse the holder from
        // the tag.
        if (item == null) {
            holder = new ViewHold();
            item = mInflater.inflate(R.layout.item_excitemyinvite, parent, false);
            holder.tv_id = (TextView) item.findViewById(R.id.tv_id);
            holder.tv_name = (TextView) item.findViewById(R.id.tv_name);
            holder.tv_area = (TextView) item.findViewById(R.id.tv_area);
            holder.tv_dw = (TextView) item.findViewById(R.id.tv_dw);
            holder.tv_date = (TextView) item.findViewById(R.id.tv_date);
            item.setTag(holder);
        } else
            holder = (ViewHold) item.getTag();

        // Hidden on every bind, recycled views included, because this adapter never fills the
        // layout's tv_dw.
        holder.tv_dw.setVisibility(View.GONE);

        ExciteInvClassModel model = mList.get(position);
        // Row numbers count from 1, so position 0 shows "1".
        holder.tv_id.setText((position + 1) + "");
        holder.tv_name.setText(model.getName());
        holder.tv_area.setText(model.getCourseName());
        // Only the text before the first "T" is kept, which drops a time part joined to the date
        // by "T". A value with no "T" is shown whole, and the date must not be null or split
        // throws.
        String date = model.getStateDate().split("T")[0];
        holder.tv_date.setText(date);
        return item;
    }

    class ViewHold {
        TextView tv_id;
        TextView tv_name;
        TextView tv_area;
        TextView tv_dw;
        TextView tv_date;
    }
}
