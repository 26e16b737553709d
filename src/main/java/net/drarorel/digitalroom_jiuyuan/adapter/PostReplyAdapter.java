/*
 * Lists the replies to one post, with name, time, HTML content and praise count, and starts with a
 * single placeholder reply whose negative id makes row 0 show a "no reply" view. getItemViewType
 * tells the placeholder (type 0) from real replies (type 1), and getViewTypeCount declares both so
 * the widget recycles each kind separately. Each reply row tags its content, praise and icon views
 * with the row position; onClick reads that tag back to open the reply detail, to send a praise
 * message to the caller's Handler, or to open the reply's comment list. The post id and title
 * given in the constructor or the setters are passed on to the detail screen.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.PostReplyCommentListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostReplyDetailActivity;
import net.drarorel.digitalroom_jiuyuan.model.PostReply;
import net.drarorel.digitalroom_jiuyuan.utils.html.URLImageParser;

/**
 * 帖子回复适配器
 */
public class PostReplyAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<PostReply> mList;

    /**
     * Receives the praise requests from onClick; the Handler's owner decides what to do with them.
     */
    private Handler mHandler;
    private int mPostId;//帖子ID
    private String mPostTitle;//帖子标题

    private int mReplyId;//评论的ID

    public PostReplyAdapter(Activity context, Handler handler) {
        this(context, handler, 0, null);
    }

    /**
     * The placeholder added here is replaced only by addData with isReflash true or by the
     * single-reply addData; appending keeps it at position 0, where it still shows the empty view.
     */
    public PostReplyAdapter(Activity context, Handler handler, int postId, String postTitle) {
        mContext = context;
        mPostId = postId;
        mPostTitle = postTitle;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        // 占位项：回复ID为负时显示空视图
        PostReply postReply = new PostReply();
        postReply.setReplyId(-1);
        mList.add(postReply);
    }

    public void setPostId(int postId) {
        mPostId = postId;
    }

    public void setPostTitle(String postTitle) {
        mPostTitle = postTitle;
    }

    /**
     * With isReflash true the list, placeholder included, is replaced by source; an empty source
     * then leaves no rows at all, not even the empty view.
     */
    public void addData(List<PostReply> source, boolean isReflash) {
        if (isReflash) {
            mList.clear();
        }
        mList.addAll(source);
        notifyDataSetChanged();
    }

    //替换为单条数据
    public void addData(PostReply postReply) {
        mList.clear();
        mList.add(postReply);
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
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only position 0 with a negative reply id is the empty view; a negative id at any other
     * position still gets the reply layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mList.get(position).getReplyId() < 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The empty view is inflated on every call and the offered convertView is not reused, so
        // it never needs a holder.
        if (getItemViewType(position) == 0) {
            convertView = mInflater.inflate(R.layout.layout_empty_view, parent, false);

            View rl_progress = convertView.findViewById(R.id.rl_progress);
            View ll_data = convertView.findViewById(R.id.ll_data);
            TextView tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            ImageView iv_sign = (ImageView) convertView.findViewById(R.id.iv_sign);

            // Hides the progress area and shows the data area so the "no reply" text and image
            // appear instead of a loading state.
            rl_progress.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
            tv_sign.setText(R.string.no_reply);
            iv_sign.setImageResource(R.drawable.ic_no_data);
        } else {
            ViewHold viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHold();
                convertView = mInflater.inflate(R.layout.item_post_reply, parent, false);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
                viewHolder.iv_icon = (TextView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHold) convertView.getTag();
            }
            // Only type 1 positions reach here, so the item is a real reply and its fields are
            // read directly.
            final PostReply item = mList.get(position);

            mReplyId = item.getReplyId();

            viewHolder.tv_name.setText(item.getReplyRealName());
            // The publish time is shown with its "T" separator between date and time turned into a
            // space.
            viewHolder.tv_time.setText(item.getReplyPublishDate().replace("T", " "));
            //解析html文本
            viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            // A new image getter is built for each bind, tied to this row's content view, so
            // images referenced in the HTML load into the row they belong to.
            URLImageParser imgGetter = new URLImageParser(viewHolder.tv_content);

            Spanned spanned = Html.fromHtml(item.getReplyContent(), imgGetter, null);
            viewHolder.tv_content.setText(spanned);

            // Each clickable view carries its row position as its tag so the single onClick can
            // find the reply; the tag is reset on each bind because rows are recycled.
            viewHolder.tv_content.setOnClickListener(this);
            viewHolder.tv_content.setTag(position);

            viewHolder.tv_praise.setText("" + item.getReplyDianZan());

            viewHolder.tv_praise.setOnClickListener(this);
            viewHolder.tv_praise.setTag(position);

            viewHolder.iv_icon.setOnClickListener(this);
            viewHolder.iv_icon.setTag(position);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag was set as an int position in getView; views without such a tag would fail on
        // this unboxing, so only the three tagged views should use this listener.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_content:
                PostReplyDetailActivity.startActivity(mContext, mPostId, mPostTitle, mList.get(position));
                break;
            case R.id.tv_praise:
                //点赞
                Message message = new Message();
                message.what = 0;
                message.arg1 = mList.get(position).getReplyId();
                mHandler.sendMessage(message);
                break;
            case R.id.iv_icon:
                //评论列表
                PostReplyCommentListActivity.startActivity(mContext, mList.get(position).getReplyId());
                break;
            default:
                break;
        }
    }

    class ViewHold {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_praise;
        TextView iv_icon;
    }
}
