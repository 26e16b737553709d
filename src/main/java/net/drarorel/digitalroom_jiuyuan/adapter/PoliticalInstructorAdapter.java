/*
 * Shows political instructors in a list widget, one row each with phone, real name and unit. Data
 * comes in through addData, appended or in place of the old rows, and clear removes it all; both
 * notify the widget so it queries getCount and getView again. getView binds the three fields from
 * the entry at the given position into a recycled or newly inflated row.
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
import net.drarorel.digitalroom_jiuyuan.model.PoliticalInstructor;

/**
 * 政治辅导员适配器
 */
public class PoliticalInstructorAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty; only addData and clear change it, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<PoliticalInstructor> mList;

    public PoliticalInstructorAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With isReflash true the current rows are discarded before the new ones are added; with
     * false, e.g. 5 shown plus 5 loaded gives 10 rows.
     */
    public void addData(List<PoliticalInstructor> source, boolean isReflash) {
        if (isReflash) {
            mList.clear();
        }
        mList.addAll(source);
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

    /**
     * The row position is returned as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder = null;
        // The three views are looked up only once per inflated row and kept in the holder, which
        // is stored as the row's tag and read back when the row is recycled.
        if (convertView == null) {
            viewHolder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_political_instructor, parent, false);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        // All three fields are set on every call, so a recycled row shows nothing left over from
        // the instructor it showed before.
        final PoliticalInstructor item = mList.get(position);
        viewHolder.tv_phone.setText(item.getPhone());
        viewHolder.tv_name.setText(item.getRealName());
        viewHolder.tv_unit.setText(item.getUnit());
        return convertView;
    }

    class ViewHold {
        TextView tv_phone;
        TextView tv_name;
        TextView tv_unit;
    }
}
