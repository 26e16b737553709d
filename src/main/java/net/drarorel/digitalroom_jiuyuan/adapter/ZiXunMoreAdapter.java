/*
 * Fills a list view with news-style entries, each row showing a title, an edit date, a view count,
 * an author and an optional cover image. Rows come from a list that addData appends to or replaces
 * and clear empties, each change followed by a redraw request. getView inflates a row once, keeps
 * its views in a ViewHold tag and rebinds them per position inside a try block.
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
import net.drarorel.digitalroom_jiuyuan.model.ZiXunListBean;

public class ZiXunMoreAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ZiXunListBean> mList;
    private Activity mContext;

    public ZiXunMoreAdapter(Activity context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With isRestart true the list is emptied first, so loading a further batch passes false; list
     * must be non-null.
     */
    public void addData(List<ZiXunListBean> list, boolean isRestart) {
        if (isRestart) {
            mList.clear();
        }
        mList.addAll(list);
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

        ViewHold holder;
        // Lookups by id run only for a newly inflated row; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(
                    R.layout.item_zixunmore, parent, false);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.toutiao_title);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.toutiao_jianjie);
            holder.toutiao_author = (TextView) convertView
                    .findViewById(R.id.toutiao_author);
            holder.toutiao_browsecount = (TextView) convertView
                    .findViewById(R.id.toutiao_browsecount);
            holder.iv_cover = (ImageView) convertView
                    .findViewById(R.id.iv_cover);



            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Any exception while binding is only printed. The row then keeps
        // whatever the recycled view already showed for the fields not yet set.
        try {
            final ZiXunListBean news = mList.get(position);

            holder.tv_title.setText(news.get_title());
            // A null edit time shows empty text; otherwise only the part before the first "T" is
            // shown.
            holder.tv_content.setText(news.get_edittime() == null ? "" : news.get_edittime().split("T")[0]);
            holder.toutiao_browsecount.setText(news.get_look() + "浏览");
            holder.toutiao_author.setText(news.get_creatorname());
            // A null or empty cover hides the image view; otherwise it is set back to visible,
            // since a recycled row may have hidden it.
            if (news.get_cover() == null || news.get_cover().equals("")) {
                holder.iv_cover.setVisibility(View.GONE);
            } else {
                holder.iv_cover.setVisibility(View.VISIBLE);
                // A cover containing "http" anywhere is passed to the shared image loader as is;
                // any other value is treated as a path and prefixed with the fixed portal host.
                if (news.get_cover().contains("http")){
                    MyImageLoader.getInstance().displayImage(news.get_cover(), holder.iv_cover);
                } else {
                    MyImageLoader.getInstance().displayImage("http://portal.example" + news.get_cover(), holder.iv_cover);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    class ViewHold {
        TextView tv_title;
        TextView toutiao_author;
        TextView toutiao_browsecount;
        TextView tv_content;
        ImageView iv_cover;
    }

}
