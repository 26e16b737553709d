/*
 * A drop-down popup that lists third-level disciplines by name and reports the tapped row's index
 * to one registered listener. The constructor stores the context, list and width before building
 * the content view, because initView reads all three. The outer class and its adapter share the
 * single mList field, so addData swaps that reference and redraws. The index handed to the
 * listener points into whichever list mList held at the time of the tap.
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
import net.drarorel.digitalroom_jiuyuan.model.ThirdDiscipline;

/**
 * 三级学科选择弹窗
 */

public class ThirdDisciplinePopupWindow extends PopupWindow {

    private Context mContext;
    /**
     * Must be non-null whenever the list is displayed, since getCount calls size on it directly.
     */
    private List<ThirdDiscipline> mList;
    private ConditionAdapter mAdapter;
    /**
     * Applied once in initView, so later changes to the anchor's width do not resize the popup.
     */
    private int mWidth;
    private OnThirdDisciplineSelectListener mListener;

    public ThirdDisciplinePopupWindow(Context mContext, List<ThirdDiscipline> mList, int width) {
        this.mContext = mContext;
        this.mWidth = width;
        this.mList = mList;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_search_condition, null);

        ListView mListView = (ListView) view.findViewById(R.id.list);

        mAdapter = new ConditionAdapter();

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // Only the row index is passed, not the item, so the receiver must resolve it
                    // against the same list this popup shows.
                    mListener.onThirdDisciplineSelect(position);
                }
            }
        });

        setContentView(view);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup react to touches outside it, and
        // setOutsideTouchable then makes such touches dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void addData(List<ThirdDiscipline> list) {
        mAdapter.addData(list);
    }

    public void setOnThirdDisciplineSelectListener(OnThirdDisciplineSelectListener listener) {
        mListener = listener;
    }

    private class ConditionAdapter extends BaseAdapter{

        public void addData(List<ThirdDiscipline> list) {
            // Replaces the shared reference rather than appending or copying, then
            // notifyDataSetChanged makes the ListView re-query getCount and getView.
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
            // Ids are plain positions, so they carry no identity across data swaps.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows skip inflation, but the text below is always reset, so no stale
                // name survives reuse.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, parent, false);
            }

            ThirdDiscipline discipline = mList.get(position);
            TextView mTextView = (TextView) convertView.findViewById(R.id.tv_name);
            mTextView.setText(discipline.getThirdXuekeName());

            return convertView;
        }
    }

    public interface OnThirdDisciplineSelectListener{
        void onThirdDisciplineSelect(int position);
    }
}
