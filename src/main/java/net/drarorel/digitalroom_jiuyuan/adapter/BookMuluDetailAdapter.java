/*
 * Lists the titles of TeachBookDetailAnswers entries, with row 0 as a centred heading and every
 * later row numbered by its position. It keeps the list object it was given, so changes the caller
 * makes to that list appear after notifyDataSetChanged.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.TeachBookDetailAnswers;

/**
 * 听书详情的目录（只显示标题）。编号与 BookDetailAdapter 一致：第 0 行是标题行，居中不编号，
 * 其后第 n 行显示 "n. 标题"，所以点中的位置就是详情列表里的位置。
 */
public class BookMuluDetailAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<TeachBookDetailAnswers> mList;

    public BookMuluDetailAdapter(Activity context, List<TeachBookDetailAnswers> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is stored, not copied; null becomes an empty list so getCount returns
        // 0.
        this.mList = list == null ? new ArrayList<TeachBookDetailAnswers>() : list;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_mulu_catalog, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_mulu_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String title = mList.get(position).getTitle();
        // A missing title shows as blank on row 0, or as "3. " on row 3.
        if (title == null) title = "";
        if (position == 0) {
            viewHolder.tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
            viewHolder.tv_title.setText(title);
        } else {
            // 复用的行可能还是居中，两种情况都设置
            viewHolder.tv_title.setGravity(Gravity.START);
            // The number equals the position, e.g. position 2 shows "2. " before the title, so the
            // first numbered row is 1.
            viewHolder.tv_title.setText(position + ". " + title);
        }
        return view;
    }

    class ViewHolder {
        TextView tv_title;
    }
}
