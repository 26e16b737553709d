/*
 * Shows a plain list of chapter titles, one per ShuWuDigitalBookZhangJieBean. Items are filled
 * through addData, which replaces or appends, and removed through clear; each change calls
 * notifyDataSetChanged so the list redraws. Rows reuse a holder cached in the view tag.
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
import net.drarorel.digitalroom_jiuyuan.model.ShuWuDigitalBookZhangJieBean;

public class ShuWuReadDigitalBookZhangjieListdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ShuWuDigitalBookZhangJieBean> mList;
    /**
     * Starts as an empty string, so getKeyword returns null only if setKeyword was given null.
     */
    private String keyword = "";

    public ShuWuReadDigitalBookZhangjieListdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<ShuWuDigitalBookZhangJieBean>();
    }

    /**
     * isRefresh true replaces the contents and false appends; list must be non-null for addAll.
     */
    public void addData(List<ShuWuDigitalBookZhangJieBean> list, boolean isRefresh) {
        if (isRefresh)
            this.mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Leaves getCount at 0, so the list shows no rows until addData runs again.
     */
    public void clear() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        ViewHold holder;
        // Inflates and caches the title view only when no recycled row is offered.
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_shureaddigitalbookzhangjie, viewGroup, false);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        ShuWuDigitalBookZhangJieBean item = mList.get(i);
        // Only the chapter title is bound, and it is set on every call so a recycled row loses the
        // old title.
        holder.tv_title.setText(item.getZhangTitle());
        return view;
    }

    class ViewHold {
        private TextView tv_title;
    }
}
