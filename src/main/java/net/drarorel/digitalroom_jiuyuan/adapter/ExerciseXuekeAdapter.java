/*
 * Feeds subject names to a list view from a list filled by addData and emptied by clear, with a
 * notify after each change so rows rebind. getDatas exposes that same list to callers, and
 * setSelectedPosition stores an index and triggers a rebind. getView recycles rows through a
 * ViewHold held in each row's tag and writes only the subject name.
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

public class ExerciseXuekeAdapter extends BaseAdapter {

    private List<Exercise_XueKe> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private int mSelectedPosition;

    public ExerciseXuekeAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * clearCache true drops the current subjects before appending; false keeps them and adds the
     * new ones at the end.
     */
    public void addData(List<Exercise_XueKe> data, boolean clearCache) {
        if (clearCache) mList.clear();
        mList.addAll(data);
        this.notifyDataSetChanged();
    }


    /**
     * The list itself is returned, not a copy, so a caller that changes it must call
     * notifyDataSetChanged to make the view match.
     */
    public List<Exercise_XueKe> getDatas() {
        return mList;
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
        // Ids are positions, valid only until the list changes.
        return i;
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // Views are inflated and looked up only when no recycled row is given; the holder is then
        // stored as the tag for reuse.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lv_area, parent, false);
            viewHold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            viewHold.tv_sel = (TextView) convertView.findViewById(R.id.tv_sel);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Writing the name on every bind keeps recycled rows in step with their current position.
        viewHold.tv_discipline.setText(mList.get(position).getName());
        return convertView;
    }

    class ViewHold {
        TextView tv_discipline; //学科名称
        TextView tv_sel;        //选择标记
    }
}
