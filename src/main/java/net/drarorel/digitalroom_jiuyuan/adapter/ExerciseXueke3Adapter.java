/*
 * Shows subject names in a list view from a list that addData fills (replacing or appending) and
 * clear empties, each followed by a notify so the view rebinds. getView inflates a row only when
 * none is recycled and keeps its child views in a ViewHold held in the row's tag.
 * setSelectedPosition stores an index and also triggers a rebind.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.Exercise_XueKe;

public class ExerciseXueke3Adapter extends BaseAdapter {
    private List<Exercise_XueKe> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private int mSelectedPosition;

    public ExerciseXueke3Adapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void addData(List<Exercise_XueKe> data, boolean clearCache) {
        // Passing clearCache true replaces the current subjects; false appends them after the
        // existing ones.
        if (clearCache) mList.clear();
        mList.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        this.notifyDataSetChanged();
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
        // The position is returned as the id, so ids do not survive changes to the list.
        return i;
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // Lookups happen only for a freshly inflated row; recycled rows get their holder back from
        // the tag.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_area, parent, false);
            viewHold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            viewHold.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // The subject name is reset on each bind so that recycled rows never show an earlier
        // subject.
        viewHold.tv_discipline.setText(mList.get(position).getName());
        return convertView;
    }

    class ViewHold {
        TextView tv_discipline; //学科名称
        TextView tv_sel;        //选择标记
    }
}
