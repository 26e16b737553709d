/*
 * Supplies grid cells showing a teaching book's cover and title, loading each cover by appending
 * the book's image name to a fixed download address. Data arrives through addData, which either
 * replaces or extends the list, and getView reuses cells through a ViewHold kept in each cell's
 * tag.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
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

public class GV_TeachBookAdapter extends BaseAdapter {

    private List<TeachBook> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public GV_TeachBookAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * islashdown true discards existing books first, as for a refresh; false appends, so two pages
     * of 20 books each give 40 cells.
     */
    public void addData(List<TeachBook> beanList, boolean islashdown) {
        if (islashdown) {
            mList.clear();
        }
        mList.addAll(beanList);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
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
        ViewHold viewhold;
        if (convertView == null) {
            viewhold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_gv_teachbook, parent, false);
            viewhold.bookimg = (ImageView) convertView.findViewById(R.id.bookimg);
            viewhold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewhold);
        } else {
            viewhold = (ViewHold) convertView.getTag();
        }
        TeachBook bean = mList.get(position);
        // Only reload the cover when the recycled view shows a different image
        if (!bean.getImg().equals(viewhold.bookimg.getTag(R.id.indexTag))) {
            MyImageLoader.getInstance().displayImage("http://img.example/filedownload/" + bean.getImg(), viewhold.bookimg);
            // Remembering the loaded name under R.id.indexTag is what lets the check above skip
            // reloading; a fresh cell has no such tag, so its first check always loads. getImg
            // must be non-null, since equals is called on it.
            viewhold.bookimg.setTag(R.id.indexTag, bean.getImg());
        }
        viewhold.tv_title.setText(bean.getTitle());
        return convertView;
    }

    class ViewHold {
        ImageView bookimg;
        TextView tv_title;
    }
}
