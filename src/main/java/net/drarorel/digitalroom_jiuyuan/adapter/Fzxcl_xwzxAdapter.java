/*
 * Feeds a list view with news-style rows of title, content text and an optional cover picture
 * taken from SannongSpiderBean items. addData swaps the whole contents and notifies the view,
 * clear empties it, and getView fills recycled rows through a ViewHold cached in each row's tag.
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
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;

public class Fzxcl_xwzxAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Rows in display order; getCount, getItem and getView all index into it, so it should change
     * only through methods that call notifyDataSetChanged.
     */
    private ArrayList<SannongSpiderBean> mList;
    private Activity mContext;

    public Fzxcl_xwzxAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }


    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param beanList
     */
    public void addData(List<SannongSpiderBean> beanList) {
        // Replaces rather than appends: passing a list of 3 after 10 leaves exactly 3 rows.
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(beanList);
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     *
     * @return
     */
    public List<SannongSpiderBean> getData() {
        // Hands out the internal list itself, so edits made through it change the rows without
        // notifying the view.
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewhold;
        // A new row inflates the layout and caches its views in the tag; a reused row reads them
        // back instead of searching again.
        if (convertView == null) {
            viewhold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_jkshxwzx, parent, false);
            viewhold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewhold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewhold.cover = (ImageView) convertView.findViewById(R.id.cover);
            convertView.setTag(viewhold);
        } else {
            viewhold = (ViewHold) convertView.getTag();
        }
        String imgurl = mList.get(position).getCoverImage();
        viewhold.tv_title.setText(mList.get(position).getTitle());
        viewhold.tv_content.setText(mList.get(position).getContent());
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier item; a null or empty URL hides the picture.
        if (imgurl != null && !imgurl.equals("")) {
            viewhold.cover.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage(mList.get(position).getCoverImage(), viewhold.cover);
        } else {
            viewhold.cover.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_content;
        ImageView cover;
    }
}
