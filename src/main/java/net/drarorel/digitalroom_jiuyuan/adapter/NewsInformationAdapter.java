/*
 * Feeds a list widget with News rows that show only the news title. addData appends to or replaces
 * the backing list and redraws it. getView reuses rows through a ViewHold kept in the view tag.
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
import net.drarorel.digitalroom_jiuyuan.model.News;

public class NewsInformationAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<News> mList;

    public NewsInformationAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        mList = new ArrayList<>();
    }

    /**
     * When isClear is true the new list replaces the current items; when false it is appended
     * after them. Either way notifyDataSetChanged redraws the list.
     */
    public void addData(List<News> list, boolean isClear){
        if (isClear)mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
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
        // The id is the row position itself, not a value taken from the News item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hv = null;
        if (view == null) {
            hv = new ViewHold();
            view = mInflater.inflate(R.layout.item_news_information,viewGroup, false);
            hv.tv_title = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(hv);
        } else {
            hv = (ViewHold) view.getTag();
        }
        hv.tv_title.setText(mList.get(i).getNewsTitle());
        return view;
    }

    class ViewHold {

        TextView tv_title;

    }

}
