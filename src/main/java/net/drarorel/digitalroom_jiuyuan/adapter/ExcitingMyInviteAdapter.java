/*
 * Lists invitation records as numbered rows showing name, area, the DW value and the date part of
 * the invitation time. It uses the same item_excitemyinvite layout as the class-invitation list,
 * but here all five text views are filled, tv_dw included. addData appends or replaces rows and
 * clear empties them, and each triggers a redraw.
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
import net.drarorel.digitalroom_jiuyuan.model.ExciteInviteModel;

public class ExcitingMyInviteAdapter extends BaseAdapter
{
    private List<ExciteInviteModel> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public ExcitingMyInviteAdapter(Activity context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * When isClear is true the old rows are dropped before list is appended; otherwise list goes
     * after them.
     */
    public void addData(List<ExciteInviteModel> list, boolean isClear)
    {
        if (isClear)
        {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clear()
    {
        mList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHold holder;
        View item = convertView;
        // New rows inflate and cache their five text views; recycled rows reuse the holder stored
        // in the tag.
        if (item == null)
        {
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
        ExciteInviteModel model = mList.get(position);
        // Row numbers count from 1, so position 0 shows "1".
        holder.tv_id.setText((position + 1) + "");
        holder.tv_name.setText(model.getName());
        holder.tv_area.setText(model.getArea());
        // Set on every bind, so a recycled row never keeps an older row's DW text.
        holder.tv_dw.setText(model.getDW());
        // Only the text before the first "T" is kept, so a time joined by "T" is dropped. A value
        // with no "T" is shown whole, and a null value makes split throw.
        String date = model.getInvDate().split("T")[0];
        holder.tv_date.setText(date);
        return item;
    }

    /**
     * Caches one row's text views; this adapter stores it as the row's tag.
     */
    private class ViewHold
    {
        TextView tv_id;
        TextView tv_name;
        TextView tv_area;
        TextView tv_dw;
        TextView tv_date;
    }
}
