/*
 * Binds ShuWuReadQiKanBean items into grid cells, each showing a cover image and one line of text.
 * addData fills the list and notifies the grid, and getView reuses cell views through a ViewHold
 * tag, filling them from the item at that position.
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
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;

public class ShuWuReadNewQiKanItemAdapter extends BaseAdapter {
    private List<ShuWuReadQiKanBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public ShuWuReadNewQiKanItemAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    /**
     * clear true replaces the items, false appends; either way the grid is told to redraw. A null
     * list makes addAll throw.
     */
    public void addData(List<ShuWuReadQiKanBean> data, boolean clear) {
        if (clear)
            this.mList.clear();
        this.mList.addAll(data);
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
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        // Child views are looked up only for a newly inflated cell; a recycled cell reuses the
        // tagged holder.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_itemtest, viewGroup, false);
            viewHold.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // The image is requested on every bind, so a recycled cell is pointed at the current
        // item's cover instead of keeping the old one.
        MyImageLoader.getInstance().displayImage(mList.get(position).getCover(), viewHold.iv_cover);
        viewHold.tv_content.setText(mList.get(position).getChnkm());
        return convertView;
    }

    private class ViewHold {
        TextView tv_content;
        ImageView iv_cover;
    }
}
