/*
 * Presents PeiXunListBean entries as item_peixunzhibo rows with a head image, title, author, like
 * count and a state label whose text color follows the state. Two addData forms fill the list: one
 * replaces or appends by flag, and the other always replaces. getData hands out the internal list
 * itself, so changes made through it alter what the adapter shows without any notifyDataSetChanged
 * call.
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
import net.drarorel.digitalroom_jiuyuan.model.PeiXunListBean;

public class PeiXunZhiBoListAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<PeiXunListBean> mList;

    public PeiXunZhiBoListAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * @param flag true--清楚旧数据,false--追加数据
     */
    public void addData(List<PeiXunListBean> data, boolean flag) {
        if (flag) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clearing only when the list is non-empty and then adding gives the same result in every
     * case: the list ends up holding exactly the given data.
     */
    public void addData(List<PeiXunListBean> data) {
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public List<PeiXunListBean> getData() {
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
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(
                    R.layout.item_peixunzhibo, parent, false);
            holder.tv_status = (TextView) convertView
                    .findViewById(R.id.tv_status);
            holder.civ_head = (ImageView) convertView.findViewById(R.id.civ_head);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_author = (TextView) convertView
                    .findViewById(R.id.tv_author);
            holder.tv_likes = (TextView) convertView
                    .findViewById(R.id.tv_likes);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        MyImageLoader.getInstance().displayImage(mList.get(position).get_imageurl(), holder.civ_head, R.drawable.ic_user_default);
        holder.tv_title.setText(mList.get(position).get_title());
        holder.tv_author.setText(mList.get(position).get_author());
        // status must be non-null, because equals is called on it directly.
        String status = mList.get(position).get_zhiboState();
        holder.tv_status.setText(status);
        // The three fixed labels map to the home_title, green and grey colors. Any other text
        // leaves the label's color as it was.
        if (status.equals("未开始")) {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.home_title));
        } else if (status.equals("进行中")) {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (status.equals("已结束")) {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.grey));
        }

        holder.tv_likes.setText(mList.get(position).get_likenums());
        return convertView;
    }

    class ViewHold {
        TextView tv_status;
        TextView tv_title;
        TextView tv_author;
        TextView tv_likes;
        ImageView civ_head;
    }

}
