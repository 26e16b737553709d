/*
 * Shows PeiXunListBean rows in the item_peixuncenterlist layout, each with a cover image loaded by
 * MyImageLoader plus title, add time and author text. Data arrives through addData or is emptied
 * by clear, and each change calls notifyDataSetChanged so the host view redraws.
 * PeiXunCenterLuBoListAdapter also uses it to fill the grid inside each of its category rows.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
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
import net.drarorel.digitalroom_jiuyuan.model.PeiXunListBean;

public class PeiXunCenterListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PeiXunListBean> mList;

    public PeiXunCenterListAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<PeiXunListBean>();
    }

    /*
     * flag: true--清楚旧数据,false--追加数据
     */
    public void addData(List<PeiXunListBean> data, boolean flag) {
        if (flag) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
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
        // The position serves as the id, so an id names a slot in the list, not a particular bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        // Ends up as either a newly inflated row or the recycled convertView. The holder in its
        // tag carries the four child views, so rebinding needs no lookup.
        View view = null;
        if (convertView == null) {
            holder = new ViewHold();
            view = mInflater.inflate(
                    R.layout.item_peixuncenterlist, parent, false);
            holder.tv_swrbtitle = (TextView) view
                    .findViewById(R.id.tv_swrbtitle);
            holder.tv_swrbdate = (TextView) view.findViewById(R.id.tv_swrbdate);
            holder.tv_swrbpublisher = (TextView) view
                    .findViewById(R.id.tv_swrbpublisher);
            holder.iv_swrbcover = (ImageView) view
                    .findViewById(R.id.iv_swrbcover);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHold) view.getTag();
        }

        PeiXunListBean peixunBean = mList.get(position);
        // Every bind, whether the row is new or recycled, asks MyImageLoader to load this bean's
        // cover URL into the row's ImageView.
        MyImageLoader.getInstance().displayImage(
                peixunBean.get_imageurl(), holder.iv_swrbcover);
        holder.tv_swrbtitle.setText(peixunBean.get_title());
        holder.tv_swrbdate.setText(peixunBean.get_addtime());
        holder.tv_swrbpublisher.setText(peixunBean.get_author());

        return view;
    }

    class ViewHold {
        TextView tv_swrbtitle;
        TextView tv_swrbdate;
        TextView tv_swrbpublisher;
        ImageView iv_swrbcover;
    }


}
