/*
 * Lists PeiXunCatelogBean type names in item_lv_catalog rows and highlights one row as the
 * selection. setSelectedPosition stores the chosen index and triggers a redraw. getView then gives
 * that row a green rounded background and every other row plain white. addData replaces or appends
 * entries depending on its flag.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.PeiXunCatelogBean;

public class PeiXunMoreCatalogAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PeiXunCatelogBean> mList = new ArrayList<>();

    public PeiXunMoreCatalogAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void addData(List<PeiXunCatelogBean> data, boolean flag) {
        if (flag) {
            mList.clear();
        }
        mList.addAll(data);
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
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(
                    R.layout.item_lv_catalog, parent, false);
            holder.tv_discipline = (TextView) convertView
                    .findViewById(R.id.tv_discipline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        PeiXunCatelogBean bean = mList.get(position);
        holder.tv_discipline.setText(bean.get_typename());
        // Both branches set a background, so a recycled view that was highlighted is reset to
        // white when it is rebound to another position.
        if (mSelectedPosition == position) {
            holder.tv_discipline
                    .setBackgroundResource(R.drawable.tv_circle_bg_green);
        } else {
            holder.tv_discipline.setBackgroundColor(Color
                    .parseColor("#ffffff"));
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_discipline;
    }

    /**
     * Starts at 0, so the first row is highlighted before setSelectedPosition is ever called. A
     * value outside the list's range highlights no row.
     */
    private int mSelectedPosition;

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }

}
