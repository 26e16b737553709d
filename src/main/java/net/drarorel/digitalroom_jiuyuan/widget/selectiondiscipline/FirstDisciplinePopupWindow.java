/*
 * Drop-down popup listing the first-level discipline names from the list given at construction. A
 * tap only reports the row position to the listener set with setOnFirstDisciplineSelectListener,
 * and the caller maps that position back to its own list and dismisses the popup. The inner
 * adapter reads the outer mList directly, and no method replaces it, so this window shows the same
 * list for its whole life.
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
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;

/**
 * 一级学科学科选择弹窗
 */
public class FirstDisciplinePopupWindow extends PopupWindow {

    private Context mContext;
    private int mWidth;
    private OnFirstDisciplineSelectListener mListener;
    /**
     * Held as given and read by the adapter on every count and row request.
     */
    private List<FirstDiscipline> mList;

    public interface OnFirstDisciplineSelectListener {
        void onFirstDisciplineSelect(int position);
    }

    public FirstDisciplinePopupWindow(Context context, List<FirstDiscipline> list, int width) {
        mContext = context;
        mWidth = width;
        mList = list;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_search_condition, null);
        ListView list = (ListView) view.findViewById(R.id.list);
        ConditionAdapter adapter = new ConditionAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; taps before one is set do nothing and leave the popup
                // open.
                if (mListener != null) {
                    mListener.onFirstDisciplineSelect(position);
                }
            }
        });
        setContentView(view);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The empty background lets setOutsideTouchable dismiss the window on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void setOnFirstDisciplineSelectListener(OnFirstDisciplineSelectListener listener) {
        mListener = listener;
    }

    private class ConditionAdapter extends BaseAdapter {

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
            // Row ids are just positions, matching the position passed to the listener.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView hands back recycled rows; the layout is inflated only when no row is
            // recycled, and the name is always rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, parent, false);
            }
            FirstDiscipline discipline = mList.get(position);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            nameTextView.setText(discipline.getFirstXuekeName());
            return convertView;
        }
    }
}
