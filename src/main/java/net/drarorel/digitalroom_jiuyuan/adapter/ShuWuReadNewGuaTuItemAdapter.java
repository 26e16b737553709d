/*
 * Fills a grid with ShuWuReadGuaTuBean cells showing a cover and a title, in the same cell layout
 * as the book and digital-book grid adapters. Unlike those two it has no clear method, so addData
 * with isRefresh true is the only way to drop old cells.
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
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;

public class ShuWuReadNewGuaTuItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadGuaTuBean> mList;

    public ShuWuReadNewGuaTuItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<ShuWuReadGuaTuBean>();
    }

    /**
     * isRefresh true replaces the cells; false appends them after the current ones before the
     * redraw.
     */
    public void addData(List<ShuWuReadGuaTuBean> list, boolean isRefresh) {
        if (isRefresh)
            this.mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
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
        // Every cell reports id 0, so a click handler must rely on the position, not the id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold holder;
        // A new cell is inflated and its views cached only when no recycled cell is offered.
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_itemtest, viewGroup, false);
            holder.iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // The cover string goes to the loader unchanged, and the title is reset on every bind so
        // recycled cells lose the old one.
        MyImageLoader.getInstance().displayImage(mList.get(i).getCover(), holder.iv_cover);
        holder.tv_content.setText(mList.get(i).getTitle());

        return view;
    }

    private class ViewHold {
        private TextView tv_content;
        private ImageView iv_cover;
    }
}
