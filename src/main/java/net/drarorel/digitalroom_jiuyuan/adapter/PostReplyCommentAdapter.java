/*
 * Shows the comments on a reply in a list widget, one row each with commenter name, time and
 * content. addData with a list appends to or replaces the rows, while addData with one comment
 * appends it at the end; every change calls notifyDataSetChanged. getView fills a recycled or
 * newly inflated row from the comment at the given position.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.PostReplyComment;

/**
 * 帖子回复评论适配器
 */
public class PostReplyCommentAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty and holds comments in display order, the oldest added first.
     */
    private List<PostReplyComment> mList;


    public PostReplyCommentAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * isReflash true drops the current comments before adding; false appends, e.g. 10 shown plus
     * 10 loaded gives 20.
     */
    public void addData(List<PostReplyComment> source, boolean isReflash) {
        if (isReflash) {
            mList.clear();
        }
        mList.addAll(source);
        notifyDataSetChanged();
    }

    //追加单条数据
    public void addData(PostReplyComment postReplyComment) {
        mList.add(postReplyComment);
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
        ViewHold viewHolder = null;
        // A new row is inflated only when nothing is recycled, and its three views are cached in
        // the holder tagged on it.
        if (convertView == null) {
            viewHolder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_post_reply_comment, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final PostReplyComment item = mList.get(position);
        viewHolder.tv_name.setText(item.getFollowRealName());
        // The stored date has its "T" between date and time replaced by a space before display.
        viewHolder.tv_time.setText(item.getFollowDate().replace("T", " "));
        viewHolder.tv_content.setText(item.getFollowContent());
        return convertView;
    }

    class ViewHold {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
    }
}
