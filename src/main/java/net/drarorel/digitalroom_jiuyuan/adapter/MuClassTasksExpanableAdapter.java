/*
 * Drives an expandable list of tasks grouped by MukeTasksBean, with each group's getSections
 * entries as child rows. addData swaps in a new group list and signals a redraw. The widget then
 * pulls counts and items by position, and getGroupView and getChildView build rows from getGroup
 * and getChild. Group rows show a section count and an expand arrow, while child rows add a score
 * and a done marker.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.MukeTasksBean;
import net.drarorel.digitalroom_jiuyuan.model.MukeTasksSectionBean;

public class MuClassTasksExpanableAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<MukeTasksBean> mGroup;

    public MuClassTasksExpanableAdapter(Context context) {
        this.mContext = context;
        mGroup = new ArrayList<>();
    }

    /**
     * Clears earlier groups before copying in the new ones; null data leaves the adapter empty,
     * and notifyDataSetChanged fires either way so the widget re-reads counts.
     */
    public void addData(List<MukeTasksBean> data) {
        if (mGroup != null) {
            if (mGroup.size() != 0) {
                mGroup.clear();
            }
            if (data != null) {
                mGroup.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getSections of every group must be non-null, as its size and items are read without a
        // check.
        return mGroup.get(groupPosition).getSections().size();
    }

    @Override
    public MukeTasksBean getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public MukeTasksSectionBean getChild(int groupPosition, int childPosition) {
        return mGroup.get(groupPosition).getSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so they repeat across groups; hasStableIds
        // reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and leaves convertView unused, so nothing from another
        // position carries over.
        View view = View.inflate(mContext, R.layout.item_mukegroupcatalog, null);
        int h = mContext.getResources().getDimensionPixelSize(R.dimen.dp_48);
        LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_itemgroupads);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        // Shows the trimmed name with the count in brackets; a name of "Unit 1 " with count 4
        // gives Unit 1(4节).
        tvName.setText(getGroup(groupPosition).getCatalogName().trim() + "(" + getGroup(groupPosition).getCount() + "节)");
        tvName.setTextColor(Color.parseColor("#000000"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        llItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_ex_arrow);
        // The arrow follows the isExpanded flag passed in by the widget: ic_arrow_d when open,
        // ic_arrow_r when closed.
        if (isExpanded)
            ivArrow.setImageResource(R.drawable.ic_arrow_d);
        else
            ivArrow.setImageResource(R.drawable.ic_arrow_r);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_muketaskscatalog, null);
        LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_itemads);
        int h = mContext.getResources().getDimensionPixelSize(R.dimen.dp_43);
        llItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
        ImageView ivTask=(ImageView)view.findViewById(R.id.iv_task);
        tvName.setText(getChild(groupPosition, childPosition).getSectionName());
        // The score is wrapped in the 成绩: prefix and 分 suffix, so a score of 85 shows as 成绩:85分.
        tvNumber.setText("成绩:"+getChild(groupPosition, childPosition).getSectionScore()+"分");
        // Only the exact string "1" gives the green icon; any other value, such as "0", gives the
        // grey one. The flag must be non-null, since equals is called on it.
        if (getChild(groupPosition, childPosition).getSectionHasDone().equals("1")) {
            ivTask.setBackgroundResource(R.drawable.ic_shuwusmall_green);

        }
        else {
            ivTask.setBackgroundResource(R.drawable.ic_shuwusmall_grey);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
