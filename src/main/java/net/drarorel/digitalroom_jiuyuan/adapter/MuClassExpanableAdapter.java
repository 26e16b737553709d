/*
 * Feeds an expandable list with a two-level catalog: each Catalog is a group row and the Sections
 * from its getSections are its children. addData replaces the held groups and triggers a redraw.
 * The list widget then asks for counts by position and calls getGroupView and getChildView, which
 * read the item at that position through getGroup and getChild and build a row for it.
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
import net.drarorel.digitalroom_jiuyuan.model.Catalog;
import net.drarorel.digitalroom_jiuyuan.model.Sections;

public class MuClassExpanableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<Catalog> mGroup;

    public MuClassExpanableAdapter(Context context) {
        this.mContext = context;
        this.mGroup = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: old groups are dropped first, and a null argument leaves the
     * list empty, so addData(null) after three groups gives a count of zero. notifyDataSetChanged
     * runs in every case so the widget re-reads counts.
     */
    public void addData(List<Catalog> data) {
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
        // Each group's getSections must return a non-null list, since its size is read directly
        // here and its items in getChild.
        return mGroup.get(groupPosition).getSections().size();
    }

    @Override
    public Catalog getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public Sections getChild(int groupPosition, int childPosition) {
        return mGroup.get(groupPosition).getSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child 0 of every group has id 0; hasStableIds reports false
        // to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so nothing from another
        // group carries over.
        View view = View.inflate(mContext, R.layout.item_mukegroupcatalog, null);
        int h = mContext.getResources().getDimensionPixelSize(R.dimen.dp_48);
        LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_itemgroupads);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        // The label is the trimmed catalog name followed by the count in brackets, so a name of "
        // Intro " with count 5 shows as Intro(5节).
        tvName.setText(getGroup(groupPosition).getCatalogName().trim() + "(" + getGroup(groupPosition).getCount() + "节)");
        tvName.setTextColor(Color.parseColor("#000000"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        llItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_ex_arrow);
        if (isExpanded)
            ivArrow.setImageResource(R.drawable.ic_arrow_d);
        else
            ivArrow.setImageResource(R.drawable.ic_arrow_r);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_mukecatalog, null);
        LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_itemads);
        // Child rows use the shorter dp_43 height with the same list layout params as group rows.
        int h = mContext.getResources().getDimensionPixelSize(R.dimen.dp_43);
        llItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);

        tvName.setText(getChild(groupPosition, childPosition).getSectionName());
        tvNumber.setText(getChild(groupPosition, childPosition).getSectionTime());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
