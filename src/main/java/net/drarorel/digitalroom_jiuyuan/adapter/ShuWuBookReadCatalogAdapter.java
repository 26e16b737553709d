/*
 * Lists catalog entries given as maps, showing each map's "title" value. One selected row is
 * marked with a highlight colour and a visible indicator view. The selected index is held in the
 * adapter and changed through setSelectedPosition, which redraws the list.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;

public class ShuWuBookReadCatalogAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<HashMap<String, Object>> mList;
    /**
     * Defaults to 0, so the first row is highlighted until a selection is set. A value outside the
     * list highlights no row.
     */
    private int mSelectedPosition;

    public ShuWuBookReadCatalogAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void addData(List<HashMap<String, Object>> list, boolean clear) {
        if (clear) {
            mList.clear();
        }
        mList.addAll(list);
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
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_catalog, parent, false);
            viewHold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            viewHold.view_indicator = convertView.findViewById(R.id.view_indicator);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        HashMap<String, Object> map = mList.get(position);
        // Each map must hold a non-null "title", since toString is called on it directly.
        viewHold.tv_discipline.setText(map.get("title").toString());

        // Both branches set the colour and the indicator, because recycled rows would otherwise
        // keep the previous row's highlight.
        if (mSelectedPosition == position) {
            viewHold.tv_discipline.setTextColor(mContext.getResources().getColor(R.color.home_title));
            viewHold.view_indicator.setVisibility(View.VISIBLE);
        } else {
            viewHold.tv_discipline.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            viewHold.view_indicator.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Takes a 0-based index matching getView's position, and the whole list is redrawn.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_discipline;
        View view_indicator;
    }
}
