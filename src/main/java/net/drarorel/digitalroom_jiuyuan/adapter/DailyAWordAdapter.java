/*
 * Lists daily tips. Each row shows the tip content, a line naming the suitable area, and an author
 * line built from the name, the unit and the date part of the insert time. addData replaces or
 * extends the adapter's own list and clear empties it, each followed by a redraw.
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
import net.drarorel.digitalroom_jiuyuan.model.DailyAWord;

public class DailyAWordAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<DailyAWord> mList;

    public DailyAWordAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }


    /**
     * isFrush true clears the list first, and false appends. The items are copied, so a null list
     * throws NullPointerException.
     */
    public void addData(List<DailyAWord> list, boolean isFrush) {
        if (isFrush) {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }


    public void clear() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_dailyaword, viewGroup, false);
            viewHold.tv_dailytitle = view
                    .findViewById(R.id.tv_dailytitle);

            viewHold.tv_dailylocation = view
                    .findViewById(R.id.tv_dailylocation);
            viewHold.tv_dailyname = view
                    .findViewById(R.id.tv_dailyname);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        DailyAWord bean = mList.get(i);
        viewHold.tv_dailytitle.setText(bean.getContent());
        // A fixed Chinese label is placed in front of the area value.
        viewHold.tv_dailylocation.setText("适合地区：" + bean.getWellArea());


        // split on T keeps only the text before the first T, so an insert time of the form
        // dateTtime shows just its date; a value with no T is shown whole.
        viewHold.tv_dailyname.setText(bean.getName() + " " +
                bean.getUnit() + " " +
                bean.getInsertTime().split("T")[0]);


        return view;
    }

    class ViewHold {
        TextView tv_dailytitle;
        TextView tv_dailylocation;
        TextView tv_dailyname;
    }
}
