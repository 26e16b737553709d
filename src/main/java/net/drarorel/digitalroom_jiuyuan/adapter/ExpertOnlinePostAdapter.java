/*
 * Shows forum posts in a list: title, stripped-down body text, author, time, reply and view
 * counts, and an optional first image. When a search keyword is set, the first match in the title
 * and the body is coloured. Each bind resets every field and reattaches the click listeners, so a
 * recycled row never keeps the previous post's state. Tapping reply opens the reply screen when
 * the user is logged in and the login screen otherwise. Tapping the image opens the gallery at the
 * first image.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostReplyActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Post;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

public class ExpertOnlinePostAdapter extends BaseAdapter {

    private List<Post> mList;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Matches any run from a "<" to the next ">", so every HTML tag is removed and only the text
     * between tags is kept.
     */
    private String regMatchTag = "<[^>]*>";
    /**
     * An empty keyword turns highlighting off; any other value is searched for, with case
     * counting, in titles and bodies.
     */
    private String keyword = "";

    public ExpertOnlinePostAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    public void addData(List<Post> data, boolean clearCache) {
        if (clearCache) mList.clear();
        mList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * No notify is sent here, so the keyword takes effect only when rows are next bound, for
     * example after addData or clear.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_expert_online, parent, false);
            viewHold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHold.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHold.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
            viewHold.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHold.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        final Post post = mList.get(position);

        // An empty body hides the content view; a later non-empty bind shows it again, which
        // matters for recycled rows.
        if (post.getContent().equals("")) {
            viewHold.tv_content.setVisibility(View.GONE);
        } else {
            viewHold.tv_content.setVisibility(View.VISIBLE);
            // 去掉HTML标签和&nbsp;
            String parentStr = post.getContent().replaceAll(regMatchTag, "").replaceAll("&nbsp;", "");
            LogUtil.e("post.getContent()::" + post.getContent() + " content::" + parentStr);
            viewHold.tv_content.setText(parentStr);
            // With a keyword set, the plain text just set is replaced by the highlighted copy of
            // the same stripped text.
            if (!keyword.equals("")) {
                viewHold.tv_content.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), parentStr, keyword));
            }
        }

        final ArrayList<String> imgpaths = post.getImgUrl();
        // With no images the title gets the full 1050 pixels; otherwise it is narrowed to 670 so
        // the thumbnail of the first image fits beside it.
        if (imgpaths == null || imgpaths.size() == 0) {
            viewHold.tv_title.setWidth(1050);
            viewHold.iv_icon.setVisibility(View.GONE);
        } else {
            String url = post.getImgUrl().get(0);
            viewHold.tv_title.setWidth(670);
            viewHold.iv_icon.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage(url, viewHold.iv_icon);
        }
        if (!keyword.equals("")) {
            viewHold.tv_title.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), post.getTitle().trim(), keyword));
        } else {
            viewHold.tv_title.setText(post.getTitle().trim());
        }
        viewHold.tv_name.setText(post.getRealName());
        // The reply count is turned into a string and formatted into the tv_replycount resource.
        viewHold.tv_comment.setText(mContext.getString(R.string.tv_replycount, post.getReplayCount() + ""));
        viewHold.tv_browse.setText(post.getBrowseCount() + "");

        // The listeners are set again on every bind so that each one holds this row's current post
        // and image list, not those of an earlier post shown in a recycled view.
        viewHold.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 回复：已登录去回复详情页面，否则去登录
                if (UserDao.getInstance().isHenanLogin()) {
                    PostReplyActivity.startActivity(mContext, post.getTitle(), post.getId());
                } else {
                    HeNanLoginActivity.startActivity(mContext);
                }
            }
        });
        viewHold.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageGalleryActivity.startActivity(mContext, 0, imgpaths);
            }
        });
        // Swaps the "T" date-time separator for a space, so a value like "dayT10:30:00" reads "day
        // 10:30:00".
        viewHold.tv_time.setText(post.getPublishDate().replace("T", " "));
        return convertView;
    }

    /**
     * Collects every src value in the HTML and returns the first one, or "" when there is none.
     * The value ends at a quote, a ">" or whitespace, so src="a.png" and src=a.png> both give
     * "a.png".
     */
    public String GetHtmlImageSrcList(String strHtml) {
        List<String> lstImageItem = new ArrayList<>();
        String result = "";
        String pattern = "src=\"?(.*?)(\"|>|\\s+)";
        Matcher m = Pattern.compile(pattern).matcher(strHtml);
        while (m.find()) {
            lstImageItem.add(m.group(1));
        }
        if (lstImageItem != null && lstImageItem.size() > 0) {
            result = lstImageItem.get(0);
        }

        return result;
    }

    // 实现字符串的局部加亮显示
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Only the first match is coloured, and it must match case: in "abcabc" with keyword "bc",
        // only characters 1 to 2 get the span. With no match the text is returned without a span.
        int start = text.indexOf(keyword);
        if (start != -1) {
            ssb.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }


    class ViewHold {
        TextView tv_title;   //标题
        TextView tv_content; //内容
        TextView tv_name;    //发帖人姓名
        TextView tv_time;     //发帖时间
        TextView tv_comment; //回复数目
        TextView tv_browse;  //浏览数目
        TextView tv_reply;  //我要回复
        ImageView iv_icon;
    }
}
