/*
 * Backs the fourth column, where several rows can be marked at once. Each row's mark lives in a
 * parallel list of Booleans that the menu view builds and shares by reference, and a marked row is
 * drawn in the title colour. A click toggles the mark at that index, and getSelForthDisciplins
 * collects the items whose marks are true.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;

public class ForthModelAdapter extends BaseAdapter {

    private List<ForModelList> mList;
    private List<Boolean> mflags = new ArrayList<>();
    private LayoutInflater mInflater;
    private int mSelectedPosition;
    private Context mContext;

    public ForthModelAdapter(Context context, List<ForModelList> list, List<Boolean> flags) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mflags = flags;
        addData(list, flags);
    }

    /**
     * Swaps in new rows and marks together, replacing null with an empty list, and resets the
     * stored position to 0. Callers must pass a marks list at least as long as the rows, since
     * getView and getSelForthDisciplins index both lists by the same position.
     */
    public void addData(List<ForModelList> list, List<Boolean> flags) {
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
        if (flags == null) {
            mflags = new ArrayList<>();
        } else {
            mflags = flags;
        }
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView tv_dropdown_name = ((TextView) convertView.findViewById(R.id.tv_name));
        if (mflags.get(position)) {
            tv_dropdown_name.setTextColor(mContext.getResources().getColor(R.color.home_title));
        } else {
            tv_dropdown_name.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        }
        ForModelList forModelList = mList.get(position);
        tv_dropdown_name.setText(forModelList.getForXuekeName());
        return convertView;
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

    /**
     * Returns the last clicked index, not whether that row is currently marked.
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Walks the marks and keeps the row at each true index; for marks [false, true, true] it
     * returns rows 1 and 2 in list order, and an empty list when nothing is marked.
     */
    public List<ForModelList> getSelForthDisciplins() {
        List<ForModelList> tempList = new ArrayList<>();
        for (int i = 0; i < mflags.size(); i++) {
            if (mflags.get(i)) {
                tempList.add(mList.get(i));
            }
        }
        return tempList;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // 保存该点击位置的点击状态，然后刷新该位置的ui进行颜色更改
        if (mflags.get(mSelectedPosition)) {
            mflags.set(mSelectedPosition, false);
        } else {
            mflags.set(mSelectedPosition, true);
        }
        notifyDataSetChanged();
    }
}
