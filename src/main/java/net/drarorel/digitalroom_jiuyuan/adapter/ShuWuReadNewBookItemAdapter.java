/*
 * Fills one section's grid with ShuWuReadBookBean cells, each showing a cover through
 * MyImageLoader and a title. ShuWuReadNewBookListAdapter creates a fresh instance for each section
 * row it binds and loads it with addData(..., true). clear empties it and refreshes the grid.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

public class ShuWuReadNewBookItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadBookBean> mList;


    public ShuWuReadNewBookItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<ShuWuReadBookBean>();
    }

    /**
     * isRefresh true replaces the cells and false appends them; either way the grid is told to
     * redraw.
     */
    public void addData(List<ShuWuReadBookBean> list, boolean isRefresh) {
        if (isRefresh)
            this.mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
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
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports id 0; the section list's click handler reads the position argument,
        // not this id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold holder;
        // Inflates the cell and caches its image and text views only when no recycled cell is
        // given.
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_itemtest, viewGroup, false);
            holder.iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // The cover string is handed to the loader unchanged, unlike the digital-book grid, which
        // prepends a host.
        MyImageLoader.getInstance().displayImage(mList.get(i).getCover(), holder.iv_cover);
        holder.tv_content.setText(mList.get(i).getTitle());

        return view;
    }

    private class ViewHold {
        private TextView tv_content;
        private ImageView iv_cover;
    }
}
