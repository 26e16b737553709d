/*
 * Feeds a list view with guide records, one row per record, from a list that addData appends to or
 * replaces and clear empties, each change followed by a redraw request. getView inflates a row
 * once, caches its three text views in a ViewHold tag and rebinds them on every call. The type and
 * keyword fields decide whether the user line is plain text or has the keyword tinted through
 * matcherSearchText.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.Zhidaojilu;

public class ZhidaojiluAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Zhidaojilu> mList;
    private Activity mContext;
    private String type = "";
    private String keyword = "";
    public ZhidaojiluAdapter(Activity context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }


    /**
     * When isRestart is true the old rows are dropped first, so a first page replaces the list and
     * later pages append; list must be non-null since addAll is called on it.
     */
    public void addData(List<Zhidaojilu> list, boolean isRestart) {
        if (isRestart) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public String getType() {
        return type;
    }

    /**
     * Setting type or keyword does not redraw; the new value shows only when rows are next bound,
     * for example after addData.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        // The position doubles as the id, so an id does not follow its record when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder;
        // A recycled row already carries its ViewHold in its tag, so the lookups by id run only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(
                    R.layout.item_zhidaojilu, parent, false);
            holder.tv_greencircle = (TextView) convertView
                    .findViewById(R.id.tv_greencircle);
            holder.tv_zhidaotitle = (TextView) convertView
                    .findViewById(R.id.tv_zhidaotitle);
            holder.tv_zhidaouser = (TextView) convertView.findViewById(R.id.tv_zhidaouser);

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        final Zhidaojilu news = mList.get(position);

        holder.tv_zhidaotitle.setText(news.getGuideTitle());
        // Only the exact type "name" highlights; the user line is the name, a space, then the part
        // of guideTime before its first "T", so guideTime must be non-null.
        if (type.equals("name")) {
            holder.tv_zhidaouser.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color),news.getNjyName()+" "+news.getGuideTime().split("T")[0],keyword));
        } else {
            holder.tv_zhidaouser.setText(news.getNjyName() + " " + news.getGuideTime().split("T")[0]);
        }



        // Status "0" is yellow, "1" is green and "2" is red. Any other value shows no circle.
        holder.tv_greencircle.setBackgroundResource(0);
        // status must be non-null, as equals is called on it directly.
        if (news.getStatus().equals("0")) {
            holder.tv_greencircle.setBackgroundResource(R.drawable.tv_yellowcircle);
        } else if (news.getStatus().equals("1")) {
            holder.tv_greencircle.setBackgroundResource(R.drawable.tv_greencircle);
        } else if (news.getStatus().equals("2")) {
            holder.tv_greencircle.setBackgroundResource(R.drawable.tv_redcircle);
        }


        return convertView;
    }

    /**
     * Tints only the first match of keyword in text: for text "abcd" and keyword "bc", indexOf
     * gives 1 and the span covers indices 1 to 3; with no match the text comes back unstyled.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(color);
        int index = text.indexOf(keyword);
        if (index != -1) {
            builder.setSpan(blackSpan, index, keyword.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    class ViewHold {
        TextView tv_zhidaotitle;
        TextView tv_zhidaouser;
        TextView tv_greencircle;
    }

}
