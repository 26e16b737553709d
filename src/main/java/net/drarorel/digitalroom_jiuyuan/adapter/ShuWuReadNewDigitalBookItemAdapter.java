/*
 * Fills one section's grid with DigitalBookBean cells, each showing a cover image and the book
 * name. ShuWuReadDigitalBookListAdapter builds a new instance per bound section and loads it with
 * addData(..., true). clear empties the grid and redraws it.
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
import net.drarorel.digitalroom_jiuyuan.model.DigitalBookBean;

public class ShuWuReadNewDigitalBookItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DigitalBookBean> mList;


    public ShuWuReadNewDigitalBookItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<DigitalBookBean>();
    }

    /**
     * isRefresh true replaces the books and false appends them; the grid is then told to redraw.
     */
    public void addData(List<DigitalBookBean> list, boolean isRefresh) {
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
        // All cells report id 0; the section list's click handler uses the position argument
        // instead.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold holder;
        // Inflates the cell and caches its views only when no recycled cell is given.
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_itemtest, viewGroup, false);
            holder.iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // getCover is appended directly after a fixed host prefix with no separator added, so a
        // cover of "/a.jpg" becomes that prefix followed by "/a.jpg".
        MyImageLoader.getInstance().displayImage("http://covers.example" + mList.get(i).getCover(), holder.iv_cover);
        // The cell caption is the book name, which the section list's click handler also passes to
        // the detail screen.
        holder.tv_content.setText(mList.get(i).getBookName());

        return view;
    }

    private class ViewHold {
        private TextView tv_content;
        private ImageView iv_cover;
    }
}
