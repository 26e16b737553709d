/*
 * Lists PoliticalInstructor entries, showing each entry's id and real name. addData appends
 * entries or, with clear true, replaces them. clear empties the list, and both methods refresh it.
 * getView reuses row views through a ViewHold tag.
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

public class TrackAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PoliticalInstructor> mList;
    private Activity mContext;

    public TrackAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With clear false, earlier entries stay and the new ones follow them.
     */
    public void addData(List<PoliticalInstructor> list, boolean clear) {
        if (clear)
            mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_count, tv_name;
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
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHold holder = null;
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_track, viewgroup, false);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // String.valueOf is needed because an int passed to setText would be taken as a string
        // resource id. The count cell therefore shows the entry's id, not its row number.
        holder.tv_count.setText(String.valueOf(mList.get(position).getId()));
        holder.tv_name.setText(mList.get(position).getRealName());

        return view;
    }
}
