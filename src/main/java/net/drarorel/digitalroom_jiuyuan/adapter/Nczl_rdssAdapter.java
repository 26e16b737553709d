/*
 * Feeds a list widget with SannongSpiderBean rows. Each row shows a title, an optional body with
 * its line breaks stripped, and a line of author, release time and resource. Callers replace or
 * extend the backing list through clear and the two addData overloads, and each of these redraws
 * the list. getView reuses row views by keeping their TextViews in a ViewHold stored as the view
 * tag.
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
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;

/**
 * 此类描述了 爬虫接口的Adapter
 */
public class Nczl_rdssAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<SannongSpiderBean> mList;

    public Nczl_rdssAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        mList = new ArrayList<>();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<SannongSpiderBean> list, boolean isClear){
        if (isClear)mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Unlike the two-argument overload, this one always replaces the contents. A non-empty list is
     * cleared first, so it acts like addData(list, true).
     */
    public void addData(List<SannongSpiderBean> list){
        int size = mList.size();
        if (size > 0)mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<SannongSpiderBean> getData() {
        // Returns the backing list itself, so changes made through it show only after the next
        // notify.
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SannongSpiderBean getItem(int i) {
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
            view = mInflater.inflate(R.layout.item_nczlrdss,viewGroup, false);
            hv.tv_other = (TextView) view.findViewById(R.id.tv_other);
            hv.tv_title = (TextView) view.findViewById(R.id.tv_title);
            hv.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(hv);
        } else {
            hv = (ViewHold) view.getTag();
        }

        String content = mList.get(i).getContent();
        hv.tv_title.setText(mList.get(i).getTitle());
        // A null or empty body hides the view. Otherwise newlines are dropped, so "a\nb" shows as
        // "ab". Visibility is set on both paths because a recycled row keeps the last item's
        // state.
        if(content!=null && !content.equals("")){
            hv.tv_content.setVisibility(View.VISIBLE);
            hv.tv_content.setText(content.replace("\n",""));
        }else {
            hv.tv_content.setVisibility(View.GONE);
        }
        // Fields are joined by two spaces, and a null field is printed as "null" by string
        // concatenation.
        hv.tv_other.setText(mList.get(i).getAuthor() + "  " + mList.get(i).getReleaseTime() + "  " + mList.get(i).getResource());
        return view;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_content;
        TextView tv_other;
    }

}
