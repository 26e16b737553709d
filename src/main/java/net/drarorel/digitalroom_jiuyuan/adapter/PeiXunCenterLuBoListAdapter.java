/*
 * Builds a two-level list in which each outer row is one ShuWuReadModelBean category, showing its
 * catalog name, a MyGridView of that category's items and a see-more link. On every bind, getView
 * creates a new PeiXunCenterListAdapter, fills it with the category's getDatas list and attaches
 * it to the grid. Tapping a grid cell opens PeiXunVideoDetailActivity with the PeiXunListBean in
 * that cell. Tapping see-more opens PeiXunCenterLuBoMoreActivity with the catalog name.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.PeiXunCenterLuBoMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PeiXunVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.model.PeiXunListBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

public class PeiXunCenterLuBoListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadModelBean> mList;
    /**
     * Reassigned on each getView, so it refers only to the inner adapter of the row bound most
     * recently.
     */
    private PeiXunCenterListAdapter testItemAdapter;

    public PeiXunCenterLuBoListAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<ShuWuReadModelBean>();
    }

    /*
     * flag: true--清楚旧数据,false--追加数据
     */
    public void addData(List<ShuWuReadModelBean> data, boolean flag) {
        if (flag) {
            mList.clear();
        }
        mList.addAll(data);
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
        // Every row reports id 0, so item listeners get no per-row distinction from the id
        // argument.
        return 0;
    }

    @Override
    public View getView(final int parentposition, View convertView, ViewGroup parent) {
       final ViewHold holder;
        View view = null;
        if (convertView == null) {
            holder = new ViewHold();
            view = mInflater.inflate(
                    R.layout.item_lubotest, parent, false);
            holder.tv_testName = (TextView) view
                    .findViewById(R.id.tv_name);
            holder.gv_test = (MyGridView) view
                    .findViewById(R.id.gv_test);
            holder.tv_seemore = (TextView) view.findViewById(R.id.tv_seemore);
            holder.tv_update = (TextView) view.findViewById(R.id.tv_update);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHold) view.getTag();
        }

        // The catalog name is joined to a fixed suffix to form the header text.
        holder.tv_testName.setText(mList.get(parentposition).getCatalog() + "培训视频");
        // The update label is always hidden, and its click handler below does nothing.
        holder.tv_update.setVisibility(View.GONE);
        testItemAdapter = new PeiXunCenterListAdapter(mContext);
        holder.gv_test.setAdapter(testItemAdapter);
        // The raw List cast lets getDatas pass as a List<PeiXunListBean> without a compile-time
        // check. An element of another type would fail only when it is read as a PeiXunListBean.
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(), true);
        holder.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the outer list at click time rather than from the
                // inner adapter. This matches the tapped cell because addData with true copied
                // getDatas in the same order. parentposition is final, so each listener keeps the
                // category of the row it was bound for.
                PeiXunListBean peiXunItem = (PeiXunListBean) mList.get(parentposition).getDatas().get(position);
                PeiXunVideoDetailActivity.startActivity(mContext, peiXunItem);
            }
        });

        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeiXunCenterLuBoMoreActivity.startActivity(mContext,mList.get(parentposition).getCatalog());
            }
        });

        return view;
    }

    private class ViewHold {
        TextView tv_testName;
        MyGridView gv_test;
        TextView tv_seemore;
        TextView tv_update;
    }

}
