/*
 * Fills a grid of JifenJiangxiang prize items from the adapter's own list, which addData replaces
 * or extends. Each cell shows cover, name, needed points and redeemed count, and its exchange
 * button sends the Handler given at construction an empty message whose what is the cell's
 * position. The message carries nothing else, so what 4 stands for the fifth entry of the list as
 * it is when the tap happens.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.os.Handler;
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
import net.drarorel.digitalroom_jiuyuan.model.JifenJiangxiang;

/**
 * 积分兑换的奖项网格。每格的“兑换”按钮把该格的位置作为 msg.what 发给 mHandler。
 */
public class JiangxiangGridAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * May be null, in which case exchange taps are ignored.
     */
    private Handler mHandler;
    private List<JifenJiangxiang> mList = new ArrayList<>();

    public JiangxiangGridAdapter(Activity context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isClear 为 true 时替换全部数据，否则追加。
     */
    public void addData(List<JifenJiangxiang> list, boolean isClear) {
        // A null list with isClear true empties the grid; otherwise the grid is refreshed
        // unchanged.
        if (isClear) mList.clear();
        if (list != null) mList.addAll(list);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_jiangxiang_grid, parent, false);
            viewHold.iv_cover = (ImageView) convertView.findViewById(R.id.iv_jx_cover);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_jx_name);
            viewHold.tv_points = (TextView) convertView.findViewById(R.id.tv_jx_points);
            viewHold.tv_redeemed = (TextView) convertView.findViewById(R.id.tv_jx_redeemed);
            viewHold.tv_exchange = (TextView) convertView.findViewById(R.id.tv_jx_exchange);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        JifenJiangxiang jiangxiang = mList.get(position);
        // 图片路径不带协议头，与兑奖确认页一样补上 "http://"
        MyImageLoader.getInstance().displayImage("http://" + jiangxiang.getGoodsInfo_Path(), viewHold.iv_cover);
        viewHold.tv_name.setText(jiangxiang.getGoodsInfo_Name());
        // Points and count are joined by concatenation, e.g. 200 and 15 show as "200积分" and
        // "已兑换15件".
        viewHold.tv_points.setText(jiangxiang.getGoodsInfo_NeedPoints() + "积分");
        viewHold.tv_redeemed.setText("已兑换" + jiangxiang.getGoodsInfo_RedeemNum() + "件");
        // 每次绑定重设监听，复用的格子报告它当前显示的位置
        viewHold.tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    // Only the position travels in the message; the receiver must find the item
                    // from it.
                    mHandler.sendEmptyMessage(position);
                }
            }
        });
        return convertView;
    }

    class ViewHold {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_points;
        TextView tv_redeemed;
        TextView tv_exchange;
    }
}
