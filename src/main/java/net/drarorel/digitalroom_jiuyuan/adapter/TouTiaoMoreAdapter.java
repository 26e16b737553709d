/*
 * Shows TouTiao items as a title plus a plain-text summary of at most 50 characters, without a
 * class badge. addData appends or replaces items and clear empties the list, each refreshing it.
 * getView reuses row views through a ViewHold tag and binds inside a try block.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.TouTiao;

public class TouTiaoMoreAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TouTiao> mList;
    private Activity mContext;

    public TouTiaoMoreAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With clear false, new items follow the current ones. With true, they replace them.
     */
    public void addData(List<TouTiao> list, boolean clear) {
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
        TextView tv_title, tv_content;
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
            view = mInflater.inflate(R.layout.item_nongyetoutiaomore, viewgroup, false);
            holder.tv_title = (TextView) view.findViewById(R.id.toutiao_title);
            holder.tv_content = (TextView) view.findViewById(R.id.toutiao_jianjie);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        try {
            TouTiao touTiao = mList.get(position);
            holder.tv_title.setText(touTiao.getNewsTopTitle());
            String raw = touTiao.getNewsTopContent();
            // A null body gives an empty summary. Otherwise the HTML is reduced to text and cut to
            // 50 characters, so a 200-character text shows 50 and a 12-character text shows all
            // 12.
            String content = raw == null ? "" : Html.fromHtml(raw).toString();
            holder.tv_content.setText(content.substring(0, Math.min(50, content.length())));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }
}
