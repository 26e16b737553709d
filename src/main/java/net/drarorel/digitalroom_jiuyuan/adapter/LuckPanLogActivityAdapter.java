/*
 * Lists ZPZJList entries for a paged screen: addData replaces the list on the first page and
 * appends later pages, clear empties it, and each call refreshes. getView joins province and city
 * with the real name, prefixes the reward name, and shows the time with its T turned into a space,
 * treating every null field as blank.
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
import net.drarorel.digitalroom_jiuyuan.model.ZPZJList;

/**
 * 幸运转盘的中奖动态：谁（省市+姓名）在什么时间抽中了什么。
 */
public class LuckPanLogActivityAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ZPZJList> mList = new ArrayList<>();

    public LuckPanLogActivityAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isFirstPage 为 true 时替换全部数据（刷新），否则追加（下一页）。
     */
    public void addData(List<ZPZJList> list, boolean isFirstPage) {
        // A null list on the first page leaves the list empty.
        if (isFirstPage) mList.clear();
        if (list != null) mList.addAll(list);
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHold holder;
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_luckpan_log, viewGroup, false);
            holder.tv_person = (TextView) view.findViewById(R.id.tv_lplog_person);
            holder.tv_reward = (TextView) view.findViewById(R.id.tv_lplog_reward);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_lplog_time);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        ZPZJList item = mList.get(position);
        // Province and city are joined with no gap, then a space and the name; e.g. "A", "B", "C"
        // give "AB C", and all-null fields give a lone space.
        holder.tv_person.setText(textOf(item.getProvince()) + textOf(item.getCity()) + " " + textOf(item.getRealName()));
        holder.tv_reward.setText("获得 " + textOf(item.getRewardName()));
        // Every T in the time string becomes a space, so a stamp with a T between date and time
        // reads with a space there instead.
        holder.tv_time.setText(textOf(item.getDateTime()).replace("T", " "));
        return view;
    }

    /**
     * Null becomes an empty string so concatenation never shows "null" and replace never runs on
     * null.
     */
    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    class ViewHold {
        TextView tv_person;
        TextView tv_reward;
        TextView tv_time;
    }
}
