/*
 * Lists picture sets from ShuWuReadGuaTuBean items in the same row layout as the book list. Each
 * row shows the cover, the title, the type name in the date slot and the image count in the
 * publisher slot. Data arrives through addData, which replaces or appends, and clear empties it;
 * both refresh the list. Child views are cached in a holder in the row tag.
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
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;

public class ShuWuReadGuaTuListAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadGuaTuBean> mList;
    private String regMatchTag = "<[^>]*>";
    private String keyword = "";

    public ShuWuReadGuaTuListAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<ShuWuReadGuaTuBean>();
    }

    /**
     * isRefresh true drops the current sets first; otherwise the new ones are appended at the end,
     * and the notify call then redraws the list.
     */
    public void addData(List<ShuWuReadGuaTuBean> list, boolean isRefresh) {
        if (isRefresh)
            this.mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public void clear() {
        mList.clear();
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold holder;
        // A new row is inflated and its four child views cached only when no recycled row is
        // given.
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_shuwureadbook, viewGroup,false);
            holder.tv_swrbtitle = (TextView) view.findViewById(R.id.tv_swrbtitle);
            holder.tv_swrbdate = (TextView) view.findViewById(R.id.tv_swrbdate);
            holder.tv_swrbpublisher = (TextView) view.findViewById(R.id.tv_swrbpublisher);
            holder.iv_swrbcover = (ImageView) view.findViewById(R.id.iv_swrbcover);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        ShuWuReadGuaTuBean item = mList.get(i);
        MyImageLoader.getInstance().displayImage(item.getCover(),holder.iv_swrbcover);
        holder.tv_swrbtitle.setText(item.getTitle());
        // The layout's date and publisher views are reused here for the type name and the image
        // count.
        holder.tv_swrbdate.setText(item.getTypeName());
        // The count is concatenated with a fixed suffix character, for example a count of 12 shows
        // as "12张".
        holder.tv_swrbpublisher.setText(item.getImagesNums()+"张");
        return view;
    }

    /**
     * Holds the same four views as the book list row, since both inflate one layout.
     */
    class ViewHold {
        private TextView tv_swrbtitle;
        private TextView tv_swrbdate;
        private TextView tv_swrbpublisher;
        private ImageView iv_swrbcover;
    }
}
