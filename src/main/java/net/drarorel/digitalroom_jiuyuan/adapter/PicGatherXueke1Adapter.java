/*
 * Supplies catalog entries to a list widget, one row per entry showing that entry's catalog name.
 * Entries arrive through addData, which either appends or replaces, and clear drops them all; both
 * call notifyDataSetChanged so the widget asks again for getCount and getView. getView reuses a
 * recycled row and the holder tagged on it, inflating a new row only when none is offered.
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
import net.drarorel.digitalroom_jiuyuan.model.PicGatherCatalogBean;

/**
 * 图片收集二级学科适配器
 */
public class PicGatherXueke1Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter and created empty in the constructor, so getCount returns 0 until
     * addData runs.
     */
    private List<PicGatherCatalogBean> mList;

    private int mSelectedPosition;//选中的项

    public PicGatherXueke1Adapter(Context context) {
        mList = new ArrayList<>();

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * With isReflash true the old entries are removed first, so passing an empty source empties
     * the list; with false the source is appended, e.g. 3 rows plus 2 new entries gives 5.
     */
    public void addData(List<PicGatherCatalogBean> source, boolean isReflash) {
        if (isReflash) {
            mList.clear();
        }
        mList.addAll(source);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list object, so edits made through it reach the rows only after
     * the next notifyDataSetChanged.
     */
    public List<PicGatherCatalogBean> getDatas() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position doubles as the id, so an entry's id changes when rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder = null;
        // A null convertView means there is no recycled row; the holder is tagged on the new row
        // so later calls can skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_area, parent, false);
            viewHolder.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            viewHolder.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }

        String catalogName = mList.get(position).getCatalogName();
        viewHolder.tv_discipline.setText(catalogName);
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_discipline;
        TextView tv_sel;
    }
}
