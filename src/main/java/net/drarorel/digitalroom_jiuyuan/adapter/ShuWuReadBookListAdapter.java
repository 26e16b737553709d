/*
 * Backs a list of book rows, each filled from one ShuWuReadBookBean. Callers push data through
 * addData, which can replace or append, or empty it with clear, and the list view pulls rows back
 * through getCount and getView. Each row shows a cover loaded through MyImageLoader, plus the
 * title, update time and author. The row's child views are cached in a holder stored in the row
 * tag, so recycled rows skip the lookups.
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
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

public class ShuWuReadBookListAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadBookBean> mList;
    private String regMatchTag = "<[^>]*>";
    private String keyword = "";

    public ShuWuReadBookListAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<ShuWuReadBookBean>();
    }

    /**
     * With isRefresh true the old items are dropped first, so refreshing with 3 items leaves
     * exactly 3 rows; with false they follow the existing ones. notifyDataSetChanged makes the
     * list re-query getCount and getView. list must not be null, since addAll throws
     * NullPointerException on null.
     */
    public void addData(List<ShuWuReadBookBean> list, boolean isRefresh) {
        if (isRefresh){
            this.mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
    public void setKeyword(String keyword){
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold holder;
        // A null view means no recycled row is available, so one is inflated without attaching it
        // to the parent (the list view attaches it) and its children are looked up once; otherwise
        // the holder comes from the recycled row's tag.
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_shuwureadbook, viewGroup,false);
            holder.tv_swrbtitle = (TextView) view.findViewById(R.id.tv_swrbtitle);
            holder.tv_swrbdate = (TextView) view.findViewById(R.id.tv_swrbdate);
            holder.tv_swrbpublisher = (TextView) view.findViewById(R.id.tv_swrbpublisher);
            holder.iv_swrbcover = (ImageView) view.findViewById(R.id.iv_swrbcover);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // Every bound field is rewritten on each call, because a recycled row still shows the
        // previous item's values.
        ShuWuReadBookBean item = mList.get(i);
        MyImageLoader.getInstance().displayImage(item.getCover(),holder.iv_swrbcover);
        holder.tv_swrbtitle.setText(item.getTitle());
        holder.tv_swrbdate.setText(item.getUpdateTime());
        holder.tv_swrbpublisher.setText(item.getAuthor());
        return view;
    }

    /**
     * Holds the row's child views; it lives in the row tag, so it lasts as long as the row view.
     */
    class ViewHold {
        private TextView tv_swrbtitle;
        private TextView tv_swrbdate;
        private TextView tv_swrbpublisher;
        private ImageView iv_swrbcover;
    }
}
