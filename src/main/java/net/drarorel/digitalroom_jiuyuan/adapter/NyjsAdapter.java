/*
 * Binds NyjsBean records to list rows. Each row shows a title, content, the real name with the
 * date part of the insert time, and a coloured circle chosen by the record's status code. When the
 * adapter's status is "title", both the title and the content have the first occurrence of keyword
 * coloured by matcherSearchText. addData and clear change the list and redraw it. setStatus and
 * setKeyword do not notify, so they apply from the next getView.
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
import net.drarorel.digitalroom_jiuyuan.model.NyjsBean;

/**
 * 此类描述了 农技服务的Adapter
 */
public class NyjsAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<NyjsBean> mList;
    /**
     * Only "title" switches highlighting on. The empty default shows plain text.
     */
    private String status = "";
    private String keyword = "";

    public NyjsAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        mList = new ArrayList<>();
    }

    public void addData(List<NyjsBean> list, boolean isClear){
        if (isClear)mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setStatus(String status) {
        this.status = status;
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
            view = mInflater.inflate(R.layout.item_nyjs,viewGroup, false);
            hv.tv_zhidaotitle = (TextView) view.findViewById(R.id.tv_zhidaotitle);
            hv.tv_zhidaocontent = (TextView) view.findViewById(R.id.tv_zhidaocontent);
            hv.tv_zhidaouser = (TextView) view.findViewById(R.id.tv_zhidaouser);
            hv.tv_greencircle = (TextView) view.findViewById(R.id.tv_greencircle);
            view.setTag(hv);
        } else {
            hv = (ViewHold) view.getTag();
        }
        NyjsBean nyjsBean = mList.get(i);
        // Both views are set in each branch, so a recycled row never keeps the highlighting from
        // an earlier search.
        if(status.equals("title")){
            hv.tv_zhidaotitle.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color),nyjsBean.getTitle(),keyword));
            hv.tv_zhidaocontent.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color),nyjsBean.getContent(),keyword));
        } else {
            hv.tv_zhidaotitle.setText(nyjsBean.getTitle());
            hv.tv_zhidaocontent.setText(nyjsBean.getContent());
        }
        // Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". A
        // value without a space is shown whole.
        hv.tv_zhidaouser.setText(nyjsBean.getRealName() + "   " + nyjsBean.getInsertTime().split(" ")[0]);
        // Status "0" gives the yellow circle, "1" green and "2" red. Any other code leaves
        // whatever background the recycled view last had.
        if(nyjsBean.getStatus().equals("0")){
            hv.tv_greencircle.setBackgroundResource(R.drawable.tv_yellowcircle);
        } else if (nyjsBean.getStatus().equals("1")) {
            hv.tv_greencircle.setBackgroundResource(R.drawable.tv_greencircle);
        } else if (nyjsBean.getStatus().equals("2")) {
            hv.tv_greencircle.setBackgroundResource(R.drawable.tv_redcircle);
        }
        return view;
    }

    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first match is coloured. For "corn seed" and the keyword "seed", start is 5 and
        // the span covers 5 to 9, with text inserted at either edge left uncoloured.
        int start = text.indexOf(keyword);
        if(start!=-1){
            ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
            builder.setSpan(redSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    class ViewHold {
        TextView tv_zhidaotitle;
        TextView tv_zhidaocontent;
        TextView tv_zhidaouser;
        TextView tv_greencircle;
    }

}
