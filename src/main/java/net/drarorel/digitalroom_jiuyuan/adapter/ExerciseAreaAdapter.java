/*
 * Lists provinces by name in the item_lv_area row layout, one row per ProvinceBean. Rows come in
 * through addData, which appends or replaces them, and leave through clear; both trigger a redraw.
 * getView writes only the province name into each row.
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
import net.drarorel.digitalroom_jiuyuan.model.ProvinceBean;

public class ExerciseAreaAdapter extends BaseAdapter {

    private List<ProvinceBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mSelectedPosition;

    public ExerciseAreaAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * When isClear is true the old rows are dropped before list is appended; otherwise list goes
     * after them.
     */
    public void addData(List<ProvinceBean> list, boolean isClear) {
        if (isClear) {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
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
        // Only a freshly inflated row looks up its views; recycled rows reuse the holder from the
        // tag.
        if (item == null) {
            holder = new ViewHold();
            item = mInflater.inflate(R.layout.item_lv_area, parent, false);
            holder.tv_discipline = (TextView) item.findViewById(R.id.tv_discipline);
            holder.tv_sel = (TextView) item.findViewById(R.id.tv_sel);
            item.setTag(holder);
        } else
            holder = (ViewHold) item.getTag();
        // The row text is read from the bean's province name on each bind, so recycled rows always
        // show their current province.
        String name = mList.get(position).getProvinceName();
        holder.tv_discipline.setText(name);

        return item;
    }

    class ViewHold {
        TextView tv_discipline;
        TextView tv_sel;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        this.notifyDataSetChanged();
    }
}
