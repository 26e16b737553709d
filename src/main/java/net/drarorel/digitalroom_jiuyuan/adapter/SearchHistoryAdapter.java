/*
 * Lists saved searches as rows showing the keyword and a module name. The module name comes from
 * the string-resource id array passed to the constructor. addData always replaces the whole list
 * and notifies, and clear empties it. In getView the row's searchModule number indexes that array
 * only after a bounds check, so an unknown module gives a blank label instead of an exception.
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
import net.drarorel.digitalroom_jiuyuan.model.SearchHistory;

/**
 * 搜索历史：关键字和它所检索的模块。searchModule 是 mSearchConditions（模块名字符串资源）的下标。
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * String resource ids indexed by SearchHistory.getSearchModule(). If this array is null, every
     * module label is blank.
     */
    private int[] mSearchConditions;
    private List<SearchHistory> mList = new ArrayList<>();

    public SearchHistoryAdapter(Activity context, int[] searchConditions) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSearchConditions = searchConditions;
    }

    /**
     * 替换全部数据。
     */
    public void addData(List<SearchHistory> list) {
        mList.clear();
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
            convertView = mInflater.inflate(R.layout.item_search_history_row, parent, false);
            hold.tv_history = (TextView) convertView.findViewById(R.id.tv_sh_history);
            hold.tv_module = (TextView) convertView.findViewById(R.id.tv_sh_module);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        SearchHistory history = mList.get(position);
        hold.tv_history.setText(history.getHistory());
        int module = history.getSearchModule();
        // 模块号超出条件数组时不显示模块名
        if (mSearchConditions != null && module >= 0 && module < mSearchConditions.length) {
            // setText(int) resolves the resource id to its string, so module 1 shows the text of
            // searchConditions[1].
            hold.tv_module.setText(mSearchConditions[module]);
        } else {
            // Cleared explicitly because a recycled row could still show the previous entry's
            // module name.
            hold.tv_module.setText("");
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_history;
        TextView tv_module;
    }
}
