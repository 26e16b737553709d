/*
 * Binds DZQikanBean periodicals to item_sannong_cover_grid, the cover-grid layout the book and
 * video adapters also use, showing cover, title and type as the subtitle. addData replaces the
 * held list on a first page, appends later pages and then calls notifyDataSetChanged. Rows are
 * recycled through a ViewHold stored as the view's tag.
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
import net.drarorel.digitalroom_jiuyuan.model.DZQikanBean;

/**
 * 党政期刊：封面、刊名、类别。
 */
public class SanNongQiKanAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<DZQikanBean> mList = new ArrayList<>();

    public SanNongQiKanAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isFirstPage 为 true 时替换全部数据，否则追加下一页。
     */
    public void addData(List<DZQikanBean> list, boolean isFirstPage) {
        if (isFirstPage) mList.clear();
        // A null list adds nothing beyond the optional clear, so a null first page empties the
        // grid.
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
    public DZQikanBean getItem(int position) {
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
        DZQikanBean item = mList.get(position);
        // The cover loads asynchronously; the shared placeholder covers loading, an empty address
        // and failure.
        MyImageLoader.getInstance().displayImage(item.getCover(), hold.iv_cover);
        hold.tv_title.setText(item.getTitle());
        // Visibility is reset here because SanNongVedioAdapter hides this view in the same layout.
        hold.tv_sub.setVisibility(View.VISIBLE);
        // A null type is shown as empty text.
        hold.tv_sub.setText(item.getType() == null ? "" : item.getType());
        return convertView;
    }

    class ViewHold {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_sub;
    }
}
