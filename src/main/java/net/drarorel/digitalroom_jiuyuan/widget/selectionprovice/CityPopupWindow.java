/*
 * Drop-down popup listing city names from a CityData list at a width set by the caller. A tap
 * reports only the row index, and the caller maps it back to its own data. addData swaps the list
 * the adapter reads and refreshes the rows, so one window can be reused when the selected province
 * changes.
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
import net.drarorel.digitalroom_jiuyuan.model.CityData;

public class CityPopupWindow extends PopupWindow {
    private Context mContext;
    private int mWidth;
    /**
     * Read by the adapter on every refresh; the constructor sets it and addData replaces it.
     */
    private List<CityData> mList;
    private OnSecondDisciplineSelectListener mListener;
    /**
     * Kept as a field so addData can reach the adapter after construction.
     */
    private ConditionAdapter mAdapter;

    public CityPopupWindow(Context context, List<CityData> cities, int width) {
        mContext = context;
        mWidth = width;
        mList = cities;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext,
                R.layout.popupwindow_search_condition, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list);

        mAdapter = new ConditionAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list currently in mList; with no listener set, taps are
                // ignored.
                if (mListener != null) {
                    mListener.onSecondDisciplineSelect(position);
                }
            }
        });

        setContentView(contentView);
        // The width is fixed here once; later changes to the caller's row width do not resize the
        // window.
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On Android, a non-null background together with setOutsideTouchable lets a touch outside
        // the window dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void addData(List<CityData> list) {
        mAdapter.addData(list);
    }

    private class ConditionAdapter extends BaseAdapter {
        public void addData(List<CityData> list) {
            // Replaces the outer field by reference and asks the ListView to redraw, so getCount
            // and getView read the new list.
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // mList must be non-null whenever the list is drawn, because size() is called on it.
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

            CityData model = mList.get(position);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
            tv.setText(model.getCityName());

            return convertView;
        }
    }

    /**
     * Receives the index of the tapped row in the list currently shown.
     */
    public interface OnSecondDisciplineSelectListener {
        void onSecondDisciplineSelect(int position);
    }

    public void setOnSecondDisciplineSelectListener(
            OnSecondDisciplineSelectListener listener) {
        mListener = listener;
    }
}
