/*
 * Binds RelateData items to rows of name and file name; addData either replaces or appends, and
 * rows stay in list order.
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
import net.drarorel.digitalroom_jiuyuan.model.RelateData;

/**
 * 慕课“相关资料”列表：资料名和它的文件名（地址最后一段）。
 * 行的顺序就是数据的顺序，页面按位置找对应的下载文件。
 */
public class MukeRelateDataAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<RelateData> mList = new ArrayList<>();

    public MukeRelateDataAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isClear 为 true 时替换全部数据，否则追加。
     */
    public void addData(List<RelateData> list, boolean isClear) {
        // Clearing before adding makes a true flag a full replace; appending keeps existing rows
        // and their positions.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_muke_relatedata, parent, false);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_rdata_name);
            hold.tv_file = (TextView) convertView.findViewById(R.id.tv_rdata_file);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        RelateData data = mList.get(position);
        hold.tv_name.setText(data.getRDataName());
        String url = data.getRDataUrl();
        // A null URL is treated as empty so the substring below shows a blank file name instead of
        // failing.
        if (url == null) url = "";
        // lastIndexOf returns -1 when there is no slash, so +1 starts at 0 and the whole string is
        // shown; "a/b/c.pdf" shows "c.pdf", and a URL ending in "/" shows nothing.
        hold.tv_file.setText(url.substring(url.lastIndexOf('/') + 1));
        return convertView;
    }

    class ViewHold {
        TextView tv_name;
        TextView tv_file;
    }
}
