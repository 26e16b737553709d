/*
 * Binds Notify records to list rows that show the notice title and a line of publisher, unit and
 * insert time. When status is "title", the title passes through matcherSearchText, which colours
 * the first occurrence of keyword; otherwise it is shown plain. addData and clear change the
 * backing list and redraw it, while setStatus and setKeyword only take effect at the next getView.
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
import net.drarorel.digitalroom_jiuyuan.model.Notify;

public class NotifyAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Notify> mList;
    /**
     * Only the value "title" turns on highlighting. Any other value, including this empty default,
     * leaves titles plain.
     */
    private String status = "";
    private String keyword = "";

    public NotifyAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        mList = new ArrayList<>();
    }

    public void addData(List<Notify> list, boolean isClear){
        if (isClear)mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hv = null;
        if (view == null) {
            hv = new ViewHold();
            view = mInflater.inflate(R.layout.item_notify,viewGroup, false);
            hv.tv_zhidaotitle = (TextView) view.findViewById(R.id.tv_zhidaotitle);
            hv.tv_zhidaouser = (TextView) view.findViewById(R.id.tv_zhidaouser);
            view.setTag(hv);
        } else {
            hv = (ViewHold) view.getTag();
        }
        Notify notify = mList.get(i);
        if(status.equals("title"))hv.tv_zhidaotitle.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color),notify.getNoticeTitle(),keyword));
        else hv.tv_zhidaotitle.setText(notify.getNoticeTitle());
        // The "T" between date and time becomes a space, so "yyyy-MM-ddTHH:mm" shows as
        // "yyyy-MM-dd HH:mm".
        hv.tv_zhidaouser.setText(notify.getReleaseName() + " " + notify.getUnit() + " " + notify.getInsertTime().replace("T"," "));
        return view;
    }

    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first match is coloured. For the text "rice price" and the keyword "price",
        // start is 5 and the span covers 5 to 10.
        int start = text.indexOf(keyword);
        if(start!=-1){
            ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match uncoloured.
            builder.setSpan(redSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    class ViewHold {

        TextView tv_zhidaotitle;
        TextView tv_zhidaouser;

    }

}
