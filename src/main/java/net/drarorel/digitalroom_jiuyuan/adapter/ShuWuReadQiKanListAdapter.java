/*
 * Supplies ListView rows for ShuWuReadQiKanBean entries, each with a cover image plus title,
 * publish time and issue text. The cover goes through the shared MyImageLoader instance. Data
 * enters only through addData or clear, and both notify the attached list so it redraws. Each
 * inflated row keeps its ImageView and TextViews in a ViewHold tag, so a recycled row skips the
 * findViewById lookups.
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
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;

public class ShuWuReadQiKanListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ShuWuReadQiKanBean> mList;
    private Activity mContext;
    private String regMatchTag = "<[^>]*>";// 去除标签的正则表达式
    private String keyword = "";

    public ShuWuReadQiKanListAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<>();
    }

    /**
     * flag true empties the list before adding, false appends after the existing items; the
     * elements are copied into mList, so later changes to the passed list show only after another
     * addData call.
     */
    public void addData(List<ShuWuReadQiKanBean> list, boolean flag) {
        if (flag) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The keyword is only stored; getView does not read it.
     */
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold mViewHold;
        if (convertView == null) {
            mViewHold = new ViewHold();
            // Passing parent with false lets the inflater use the parent's layout params without
            // attaching the row, since the ListView adds the returned view itself.
            convertView = mInflater.inflate(
                    R.layout.item_shuwureadbook, parent, false);
            mViewHold.tv_swrbtitle = (TextView) convertView
                    .findViewById(R.id.tv_swrbtitle);
            mViewHold.tv_swrbdate = (TextView) convertView
                    .findViewById(R.id.tv_swrbdate);
            mViewHold.tv_swrbpublisher = (TextView) convertView
                    .findViewById(R.id.tv_swrbpublisher);
            mViewHold.iv_swrbcover = (ImageView) convertView
                    .findViewById(R.id.iv_swrbcover);
            // 将ViewHolder和item的布局绑定到一块
            convertView.setTag(mViewHold);
        } else {
            // 已经存在，直接拿来用
            mViewHold = (ViewHold) convertView.getTag();
        }
        ShuWuReadQiKanBean item = mList.get(position);
        // This runs on every bind, recycled rows included, so the current item's cover is handed
        // to the shared loader for this row's ImageView each time.
        MyImageLoader.getInstance().displayImage(item.getCover(), mViewHold.iv_swrbcover);
        // The title comes from getChnkm.
        mViewHold.tv_swrbtitle.setText(item.getChnkm());
        mViewHold.tv_swrbdate.setText(item.getPublishTime());
        // The third text slot shows the issue value from getQi.
        mViewHold.tv_swrbpublisher.setText(item.getQi());
        return convertView;
    }

    class ViewHold {
        ImageView iv_swrbcover;
        TextView tv_swrbtitle;
        TextView tv_swrbdate;
        TextView tv_swrbpublisher;
    }
}
