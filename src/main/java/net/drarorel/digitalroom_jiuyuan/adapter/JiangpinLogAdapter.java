/*
 * Lists JiangPinRecord rows for a paged screen: addData replaces or appends, clear empties, and
 * each call refreshes the list. getView fills five text views from one record, turning null
 * strings into blanks, replacing the T in the time stamp and mapping the shipment flag to a
 * status.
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
import net.drarorel.digitalroom_jiuyuan.model.JiangPinRecord;

/**
 * 奖品记录（积分兑换记录）：奖品名、消耗积分、数量、兑换时间、发货状态。
 */
public class JiangpinLogAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list; entries from the caller's list are copied into it.
     */
    private List<JiangPinRecord> mList;

    public JiangpinLogAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * isClear 为 true 时先清空再添加，否则追加在后面（下一页）。
     */
    public void addData(List<JiangPinRecord> list, boolean isClear) {
        // A null list with isClear true empties the list; with false the list is unchanged but
        // still refreshed.
        if (isClear) mList.clear();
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
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_jiangpin_log, viewGroup, false);
            hold.tv_goods = (TextView) view.findViewById(R.id.tv_jplog_goods);
            hold.tv_state = (TextView) view.findViewById(R.id.tv_jplog_state);
            hold.tv_points = (TextView) view.findViewById(R.id.tv_jplog_points);
            hold.tv_num = (TextView) view.findViewById(R.id.tv_jplog_num);
            hold.tv_time = (TextView) view.findViewById(R.id.tv_jplog_time);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // Every field is set on each bind, so a reused row never keeps the previous record's text;
        // a null or "0" shipment flag shows as not shipped.
        JiangPinRecord record = mList.get(position);
        hold.tv_goods.setText(textOf(record.get_UserRedeemPoints_GoodsName()));
        hold.tv_points.setText("消耗积分：" + record.get_UserRedeemPoints_RedeemPoints());
        hold.tv_num.setText("数量：" + textOf(record.get_UserRedeemPoints_Num()));
        // 时间形如 "yyyy-MM-ddTHH:mm:ss"，显示为 "yyyy-MM-dd HH:mm:ss"
        hold.tv_time.setText(textOf(record.get_UserRedeemPoints_RedeemTime()).replace("T", " "));
        // 发货标记是字符串，"1" 表示已发货
        hold.tv_state.setText("1".equals(record.get_UserRedeemPoints_ShipmentFlag()) ? "已发货" : "未发货");
        return view;
    }

    /**
     * Null becomes an empty string so setText and replace never receive null.
     */
    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    class ViewHold {
        TextView tv_goods;
        TextView tv_state;
        TextView tv_points;
        TextView tv_num;
        TextView tv_time;
    }
}
