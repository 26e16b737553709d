/*
 * Drop-down popup listing province names from a ProvinceData list at a width set by the caller. A
 * tap reports only the row index to the registered listener. The list is fixed at construction and
 * there is no way to replace it, so new data needs a new window.
 */
package net.drarorel.digitalroom_jiuyuan.widget.selectionprovice;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;

public class ProvincePopupWindow extends PopupWindow {
    private Context mContext;
    private int mWidth;
    /**
     * Set once in the constructor and read by the adapter for every row.
     */
    private List<ProvinceData> mList;
    private OnFirstDisciplineSelectListener mListener;

    public ProvincePopupWindow(Context context, List<ProvinceData> provinces, int width) {
        mContext = context;
        mWidth = width;
        mList = provinces;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext,
                R.layout.popupwindow_search_condition, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list);

        // The adapter is not kept in a field, because this window never swaps its data.
        listView.setAdapter(new ConditionAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the constructor's list; with no listener set, taps are
                // ignored.
                if (mListener != null) {
                    mListener.onFirstDisciplineSelect(position);
                }
            }
        });

        setContentView(contentView);
        // The width is fixed at construction; a width of 0 passed in stays 0.
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On Android, a non-null background together with setOutsideTouchable lets a touch outside
        // the window dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    private class ConditionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list passed to the constructor would throw here when the list is first drawn.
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
            // Rows are inflated only when the ListView has no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_discipline_select, parent, false);
            }

            ProvinceData model = mList.get(position);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
            tv.setText(model.getProvinceName());

            return convertView;
        }
    }

    /**
     * Receives the index of the tapped province in the constructor's list.
     */
    public interface OnFirstDisciplineSelectListener {
        void onFirstDisciplineSelect(int position);
    }

    public void setOnFirstDisciplineSelectListener(
            OnFirstDisciplineSelectListener listener) {
        mListener = listener;
    }
}
