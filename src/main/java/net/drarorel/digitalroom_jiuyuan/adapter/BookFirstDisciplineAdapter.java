/*
 * Lists first-level disciplines by name and highlights one selected row. addData either replaces
 * or extends the adapter's own list, and setSelectedPosition changes which row getView paints as
 * selected; both calls trigger a redraw.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.BookFirstDiscipline;

public class BookFirstDisciplineAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookFirstDiscipline> mList = new ArrayList<>();

    private int mSelectedPosition;

    public BookFirstDisciplineAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * With isFrush true the existing rows are dropped first; otherwise the new items are appended.
     * The items are copied into the adapter's own list, so a null list throws
     * NullPointerException.
     */
    public void addData(List<BookFirstDiscipline> list, boolean isFrush) {
        if (isFrush) {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_lv_discipline, viewGroup, false);
            viewHold.tv_discipline = view
                    .findViewById(R.id.tv_discipline);
            viewHold.tv_sel = view
                    .findViewById(R.id.tv_sel);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }

        String name = mList.get(i).getName();
        viewHold.tv_discipline.setText(name);
        // Both branches set a background because rows are recycled. The selected row is painted
        // #ffffff and every other row #f0f0f0.
        if (mSelectedPosition == i) {
            viewHold.tv_discipline.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewHold.tv_discipline.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }

        return view;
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

    /**
     * Only stores the index and redraws. There is no bounds check, so an index outside the list
     * matches no row and nothing is highlighted.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_discipline;
        TextView tv_sel;
    }
}
