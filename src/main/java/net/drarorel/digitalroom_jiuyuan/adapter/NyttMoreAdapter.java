/*
 * Backs a list of NyttListBean rows, each shown in the item_nyttmore layout as a title, a prefixed
 * publish time and a browse count. Callers fill the list with addData, which replaces or appends,
 * or empty it with clear, and each of these redraws the attached view. getView reuses recycled
 * rows through the ViewHold tag and binds the bean at the requested position.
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
import net.drarorel.digitalroom_jiuyuan.model.NyttListBean;

public class NyttMoreAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<NyttListBean> mList;

    public NyttMoreAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * When flag is true the old rows are dropped first, so the call replaces the list. When it is
     * false the new rows are appended after the existing ones, as when a further page loads.
     */
    public void addData(List<NyttListBean> data, boolean flag) {
        if (flag) {
            mList.clear();
        }
        mList.addAll(data);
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
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            // Only a fresh view is inflated and searched for its three TextViews. The holder
            // stored in its tag lets recycled views skip the findViewById lookups.
            convertView = mInflater.inflate(
                    R.layout.item_nyttmore,
                    parent, false);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.toutiao_title);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.toutiao_jianjie);
            holder.toutiao_browsecount = (TextView) convertView
                    .findViewById(R.id.toutiao_browsecount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed, so the row is still returned. A
        // recycled view then keeps the text of the row it showed before.
        try {
            NyttListBean listBean = mList.get(position);
            holder.tv_title.setText(listBean.getTitle());
            holder.tv_content.setText("发布时间：" + listBean.getDateTime());
            holder.toutiao_browsecount.setText(listBean.getBrowseCount() + "浏览");
        } catch (Exception e) {

            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_content;
        TextView toutiao_browsecount;
    }

}
