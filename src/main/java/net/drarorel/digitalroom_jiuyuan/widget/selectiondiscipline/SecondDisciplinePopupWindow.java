/*
 * Drop-down popup listing second-level discipline names, and it reports a tapped row's position to
 * an optional listener. It works like the first-level popup, with one difference: addData lets the
 * owner swap in a new list after construction. The swap replaces the outer mList and notifies the
 * ListView, so the popup can follow a new first-level choice without being rebuilt.
 */
package net.drarorel.digitalroom_jiuyuan.widget.selectiondiscipline;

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
import net.drarorel.digitalroom_jiuyuan.model.SecondDiscipline;

/**
 * 二级学科学科选择弹窗
 */
public class SecondDisciplinePopupWindow extends PopupWindow {

    private Context mContext;
    private int mWidth;
    private OnSecondDisciplineSelectListener mListener;
    /**
     * Shared by the outer class and ConditionAdapter; only ConditionAdapter.addData reassigns it.
     */
    private List<SecondDiscipline> mList;
    /**
     * Kept as a field so addData can reach the adapter after initView.
     */
    private ConditionAdapter mAdapter;

    public interface OnSecondDisciplineSelectListener {
        void onSecondDisciplineSelect(int position);
    }

    public SecondDisciplinePopupWindow(Context context, List<SecondDiscipline> list, int width) {
        mContext = context;
        mWidth = width;
        mList = list;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_search_condition, null);
        ListView list = (ListView) view.findViewById(R.id.list);
        mAdapter = new ConditionAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onSecondDisciplineSelect(position);
                }
            }
        });
        setContentView(view);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Replaces the shown list instead of appending to it; delegates to the adapter so the change
     * and notification stay in one place.
     */
    public void addData(List<SecondDiscipline> list) {
        mAdapter.addData(list);
    }

    public void setOnSecondDisciplineSelectListener(OnSecondDisciplineSelectListener listener) {
        mListener = listener;
    }


    private class ConditionAdapter extends BaseAdapter {

        public void addData(List<SecondDiscipline> list) {
            // getCount, getItem and getView all read this outer field, so after the notify the
            // ListView redraws from the new list.
            mList = list;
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
            if (convertView == null) {
                // A recycled row is reused; only a fresh one is inflated.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, parent, false);
            }
            SecondDiscipline discipline = mList.get(position);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            nameTextView.setText(discipline.getSecondXuekeName());
            return convertView;
        }
    }
}
