/*
 * Lists question-and-answer entries, one row each with title, a line with province and author
 * above the read count, and a video icon. When a search keyword is set, getView passes the title
 * through matcherSearchText, which colours the first place the keyword appears. addData appends or
 * replaces entries and clear empties them, each calling notifyDataSetChanged. setKeyword only
 * stores the keyword, so rows show it after the next refresh of the list.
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

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.QABean;

/**
 * 问答列表适配器
 */
public class QAAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<QABean> mList;

    /**
     * An empty string means no highlighting; any other value is searched for in each title.
     */
    private String keyword = "";

    public QAAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * isReflash true replaces the current entries with list; false appends, e.g. 20 shown plus 20
     * loaded gives 40.
     */
    public void addData(List<QABean> list, boolean isReflash) {
        if (isReflash) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Does not refresh the rows by itself; call addData or clear afterwards, or the old
     * highlighting stays on screen.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        if (convertView == null) {
            viewHolder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_question_and_answer, parent, false);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
            viewHolder.iv_vedio = (ImageView) convertView.findViewById(R.id.iv_vedio);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final QABean item = mList.get(position);
        // Only a non-empty keyword goes through highlighting; otherwise the plain title is set.
        if (!keyword.equals("")) {
            viewHolder.tv_title.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), item.getTitle(), keyword));
        } else {
            viewHolder.tv_title.setText(item.getTitle());
        }
        // Builds two lines, province and author joined by " | " and then the read count in
        // full-width brackets, e.g. province A, author B and 12 reads give "A | B" over "阅读量（12）".
        viewHolder.tv_browse.setText(item.getProvince() + " | " + item.getAuthor() + "\n" + "阅读量（" + item.getBrowse() + "）");
        // The icon is hidden when the video path is null or empty and shown otherwise; both
        // branches set visibility so a recycled row does not keep the last entry's state.
        if (item.getVideoPath() == null || item.getVideoPath().equals("")) {
            viewHolder.iv_vedio.setVisibility(View.GONE);
        } else {
            viewHolder.iv_vedio.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns the text with the keyword coloured; indexOf finds only the first match, so for text
     * "abcab" and keyword "ab" start is 0, end is 2 and only the first "ab" gets the colour.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword);
        // No match gives a builder holding the plain text with no span.
        if (start == -1) {
            //没有高亮
        } else {
            int end = start + keyword.length();
            ssb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //前后都不包括
        }
        return ssb;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_browse;
        ImageView iv_vedio;
    }
}
