/*
 * Paged course list adapter: each row loads a cover through MyImageLoader from a fixed host plus
 * the relative image path, and shows the course name, a price label and a purchased marker.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.MukeVideo;

/**
 * 慕课课程列表：封面、课程名、价格（0 为免费）、是否已购买。
 */
public class MukeVideoAdapter extends BaseAdapter {
    /** 封面是相对路径，与课程详情页用同一个域名 */
    private static final String IMAGE_DOMAIN = "http://media.example";

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MukeVideo> mList = new ArrayList<>();
    /**
     * "0.##" keeps at most two decimals and drops trailing zeros: 30.0 formats as "30", 12.50 as
     * "12.5", 9.999 as "10".
     */
    private DecimalFormat mPriceFormat = new DecimalFormat("0.##");

    public MukeVideoAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isFirstPage 为 true 时替换全部数据，否则追加下一页。
     */
    public void addData(List<MukeVideo> list, boolean isFirstPage) {
        // A first page replaces everything so a refresh does not duplicate courses; other pages
        // append.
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
            convertView = mInflater.inflate(R.layout.item_muke_video_list, parent, false);
            hold.iv_cover = (ImageView) convertView.findViewById(R.id.iv_mk_cover);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_mk_name);
            hold.tv_price = (TextView) convertView.findViewById(R.id.tv_mk_price);
            hold.tv_buy = (TextView) convertView.findViewById(R.id.tv_mk_buy);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        MukeVideo video = mList.get(position);
        // Plain concatenation: the image path is appended with no separator added.
        MyImageLoader.getInstance().displayImage(IMAGE_DOMAIN + video.getImgUrl(), hold.iv_cover);
        hold.tv_name.setText(video.getClassName());
        // Any price not above zero, negatives included, shows the free label, so a price of 0
        // never prints "¥0".
        if (video.getPrice() > 0) {
            hold.tv_price.setText("¥" + mPriceFormat.format(video.getPrice()));
        } else {
            hold.tv_price.setText("免费");
        }
        // The empty string on the false branch clears text left by a recycled purchased row.
        hold.tv_buy.setText(video.getIsBuy() ? "已购买" : "");
        return convertView;
    }

    class ViewHold {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_price;
        TextView tv_buy;
    }
}
