/*
 * Paged list adapter for the user's prize exchange records: each row loads the prize image from a
 * fixed host plus the relative path, and shows the prize name, quantity with points spent,
 * exchange time and a delivery status. The status comes from which time fields are filled. textOf
 * turns null fields into empty text before they are concatenated.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import net.drarorel.digitalroom_jiuyuan.model.MyExchangeBean;

/**
 * 我的兑换记录：奖品图、奖品名、数量和所用积分、兑换时间、物流进度。
 */
public class MyExchangeLogAdapter extends BaseAdapter {
    /** 奖品图片是相对路径，与兑奖奖品列表（JiFenDJJPAdapter）同一个域名 */
    private static final String IMAGE_DOMAIN = "http://shop.example/";

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MyExchangeBean> mList = new ArrayList<>();

    public MyExchangeLogAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isFirstPage 为 true 时替换全部数据，否则追加下一页。
     */
    public void addData(List<MyExchangeBean> list, boolean isFirstPage) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_my_exchange_log, parent, false);
            hold.iv_cover = (ImageView) convertView.findViewById(R.id.iv_ex_cover);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_ex_name);
            hold.tv_num = (TextView) convertView.findViewById(R.id.tv_ex_num);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_ex_time);
            hold.tv_state = (TextView) convertView.findViewById(R.id.tv_ex_state);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        MyExchangeBean bean = mList.get(position);
        // The host already ends in "/", so no separator is added; the image value is appended as
        // is.
        MyImageLoader.getInstance().displayImage(IMAGE_DOMAIN + bean.getP_Image(), hold.iv_cover);
        hold.tv_name.setText(bean.getP_Name());
        // Quantity "2" and points "100" give "数量：2   积分：100"; a null field leaves its value blank
        // rather than printing "null".
        hold.tv_num.setText("数量：" + textOf(bean.getE_PrizeNum()) + "   积分：" + textOf(bean.getExchange_integration()));
        // textOf runs before replace, so a missing exchange time yields just the label instead of
        // failing on null; the "T" between date and time becomes a space.
        hold.tv_time.setText("兑换时间：" + textOf(bean.getE_Exchange_Time()).replace("T", " "));
        // 物流进度按已填的时间判断：有签收时间为已签收，有发货时间为已发货，否则待发货
        if (!TextUtils.isEmpty(bean.getE_Signing_Time())) {
            hold.tv_state.setText("已签收 " + bean.getE_Signing_Time().replace("T", " "));
        } else if (!TextUtils.isEmpty(bean.getE_Send_Time())) {
            hold.tv_state.setText("已发货 " + bean.getE_Send_Time().replace("T", " "));
        } else {
            // Every branch sets the text, so a recycled row never keeps an old status.
            hold.tv_state.setText("待发货");
        }
        return convertView;
    }

    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    class ViewHold {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_num;
        TextView tv_time;
        TextView tv_state;
    }
}
