/*
 * Shows a list of info items. Each row shows the item's title and its source after a fixed label
 * prefix, and the row's name field stays hidden. addData appends a page of items or replaces the
 * list, and clear empties it. Each of these changes redraws the list.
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
import net.drarorel.digitalroom_jiuyuan.model.NJListInfoBean;

/**
 * 信息列表Adapter
 */

public class NJInfoListAdapter extends BaseAdapter {
    private List<NJListInfoBean> mList;
    private LayoutInflater mInflater;

    private Activity mContext;

    public NJInfoListAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * 添加数据并刷新显示
     *
     * @param list
     * @param isClearAll true：先清空所有数据 再添加 false 不清空
     */
    public void addData(List<NJListInfoBean> list, boolean isClearAll) {
        // With isClearAll false, later pages are added below earlier ones; list must not be null,
        // since addAll needs a collection.
        if (isClearAll) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清空集合
     */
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
        // The id is the row's position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        // The ViewHold kept in a recycled row's tag saves repeating the findViewById calls.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_njinfolist, parent, false);

            hold.tv_dailytitle = (TextView) convertView.findViewById(R.id.tv_dailytitle);
            hold.tv_dailylocation = (TextView) convertView.findViewById(R.id.tv_dailylocation);
            hold.tv_dailyname = (TextView) convertView.findViewById(R.id.tv_dailyname);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        NJListInfoBean newsData = mList.get(position);
        hold.tv_dailytitle.setText(newsData.getTitle());
        // String concatenation turns a null source into the text null after the prefix.
        hold.tv_dailylocation.setText("来源："+newsData.getResource());
        // Hidden on every bind, so each row shows only the title and the source.
        hold.tv_dailyname.setVisibility(View.GONE);

        return convertView;
    }

    class ViewHold {
        TextView tv_dailytitle;//标题
        TextView tv_dailylocation;//来源
        TextView tv_dailyname;
    }
}
