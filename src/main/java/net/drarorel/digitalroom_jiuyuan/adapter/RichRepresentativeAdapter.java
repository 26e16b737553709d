/*
 * Shows RichRepresentative items as two-line rows from item_rich_representative: the title, then
 * an info line built from user name, unit and insert time. addData replaces the list on a first
 * page, appends on later pages and then calls notifyDataSetChanged. Rows are reused through a
 * ViewHold kept in the view tag.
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
import net.drarorel.digitalroom_jiuyuan.model.RichRepresentative;

/**
 * 致富带头人列表：标题一行，发布人、单位、时间一行。
 */
public class RichRepresentativeAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<RichRepresentative> mList = new ArrayList<>();

    public RichRepresentativeAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isFirstPage 为 true 时替换全部数据，否则追加下一页。
     */
    public void addData(List<RichRepresentative> list, boolean isFirstPage) {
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
            convertView = mInflater.inflate(R.layout.item_rich_representative, parent, false);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_rich_title);
            hold.tv_info = (TextView) convertView.findViewById(R.id.tv_rich_info);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        RichRepresentative item = mList.get(position);
        hold.tv_title.setText(item.getTitle());
        // The info line is rebuilt on every bind so a reused row never keeps the previous item's
        // text.
        StringBuilder info = new StringBuilder();
        appendPart(info, item.getUserName());
        appendPart(info, item.getUnit());
        // A null time becomes null so appendPart skips it; otherwise the 'T' separator is replaced
        // with a space.
        appendPart(info, item.getInsertTime() == null ? null : item.getInsertTime().replace("T", " "));
        hold.tv_info.setText(info.toString());
        return convertView;
    }

    /**
     * Adds the part after a single space unless the part is null or empty, and puts no space
     * before the first part: user "A", an empty unit and time "B" give "A B".
     */
    private static void appendPart(StringBuilder sb, String part) {
        if (part == null || part.length() == 0) return;
        if (sb.length() > 0) sb.append(' ');
        sb.append(part);
    }

    class ViewHold {
        TextView tv_title;
        TextView tv_info;
    }
}
