/*
 * Binds TeachBook items into grid cells showing a cover image and a title. addData fills the list
 * and notifies the grid, and getView reuses cell views through a ViewHold tag.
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
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;

public class ShuWuReadNewTeachBookItemAdapter extends BaseAdapter {
    private List<TeachBook> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public ShuWuReadNewTeachBookItemAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    /**
     * clear true replaces the items, false appends, then the grid redraws. A null list makes
     * addAll throw.
     */
    public void addData(List<TeachBook> data, boolean clear) {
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
        // Child views are looked up only when a cell is inflated; recycled cells reuse the tagged
        // holder.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_itemtest, viewGroup, false);
            viewHold.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // The image address is a fixed download prefix followed by getImg; an img value of "a.png"
        // gives the prefix plus "a.png", and a null getImg is appended as the text "null".
        MyImageLoader.getInstance().displayImage("http://images.example/filedownload/" + mList.get(position).getImg(), viewHold.iv_cover);
        viewHold.tv_content.setText(mList.get(position).getTitle());
        return convertView;
    }

    private class ViewHold {
        TextView tv_content;
        ImageView iv_cover;
    }
}
