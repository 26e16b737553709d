/*
 * Binds SannongShiPinBean videos to the cover-grid layout shared with the book and periodical
 * adapters, filling only cover and title. The one-argument addData replaces everything for the
 * preview grid. The two-argument form replaces on a first page and appends later pages, and both
 * end with notifyDataSetChanged. getView reuses rows through the ViewHold tag and hides the
 * subtitle view, which the other two adapters show.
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
import net.drarorel.digitalroom_jiuyuan.model.SannongShiPinBean;

/**
 * 三农视频：封面、标题。
 * 既用在网格预览里，也用在下拉刷新的完整列表里。
 */
public class SanNongVedioAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<SannongShiPinBean> mList = new ArrayList<>();

    public SanNongVedioAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 替换全部数据（预览区）；null 显示为空。
     */
    public void addData(List<SannongShiPinBean> list) {
        // Delegates as a first page, so the current list is cleared before the new items, if any,
        // are added.
        addData(list, true);
    }

    /**
     * isFirstPage 为 true 时替换全部数据，否则追加下一页。
     */
    public void addData(List<SannongShiPinBean> list, boolean isFirstPage) {
        if (isFirstPage) mList.clear();
        // A null list clears the items on a first page and adds nothing on later pages.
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
    public SannongShiPinBean getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_sannong_cover_grid, parent, false);
            hold.iv_cover = (ImageView) convertView.findViewById(R.id.iv_sn_cover);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_sn_title);
            hold.tv_sub = (TextView) convertView.findViewById(R.id.tv_sn_sub);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        SannongShiPinBean item = mList.get(position);
        // MyImageLoader's placeholder stands in while loading, for an empty address and on
        // failure.
        MyImageLoader.getInstance().displayImage(item.getCover(), hold.iv_cover);
        hold.tv_title.setText(item.getTitle());
        // 视频没有副标题
        hold.tv_sub.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHold {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_sub;
    }
}
