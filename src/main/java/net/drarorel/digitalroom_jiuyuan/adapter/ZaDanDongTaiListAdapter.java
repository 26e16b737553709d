/*
 * Lists UserZaDanList redemption records. Each row shows a line built from province, city, type
 * name and user name, then the redeem time, then the goods with their quantity. addData appends or
 * replaces records, clear empties the list, and both refresh it. getView reuses rows through a
 * ViewHold tag.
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
import net.drarorel.digitalroom_jiuyuan.model.UserZaDanList;

public class ZaDanDongTaiListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<UserZaDanList> mList;
    private Activity mContext;

    public ZaDanDongTaiListAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With clear false, new records follow the current ones. With true, they replace them.
     */
    public void addData(List<UserZaDanList> list, boolean clear) {
        if (clear)
            mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_jiangperson, tv_jiangdate, tv_jiangname;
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
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHold holder = null;
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_zajiangdongtai, viewgroup, false);
            holder.tv_jiangperson = (TextView) view.findViewById(R.id.tv_jiangperson);
            holder.tv_jiangdate = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_jiangname = (TextView) view.findViewById(R.id.tv_jiangname);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        UserZaDanList userZaDanList = mList.get(position);
        userZaDanList.getUserRedeemPoints_RedeemTime().split("T");
        // The four fields are joined directly, with no separator between them.
        holder.tv_jiangperson.setText(userZaDanList.getUserInfo_Province() + userZaDanList.getUserInfo_City() + userZaDanList.getAgriculture_type_name() +
                userZaDanList.getUserRedeemPoints_Name());
        // Every "T" in the redeem time is replaced by a space, so a value with date and time
        // joined by T reads as date, space, time.
        holder.tv_jiangdate.setText(userZaDanList.getUserRedeemPoints_RedeemTime().replace("T", " "));
        // Goods name and quantity are wrapped by the fixed text 获得 before and 个 after. For goods
        // name X and quantity 3, the line reads 获得X3个.
        holder.tv_jiangname.setText("获得" + userZaDanList.getUserRedeemPoints_GoodsName() + userZaDanList.getUserRedeemPoints_Num() + "个");

        return view;
    }
}
