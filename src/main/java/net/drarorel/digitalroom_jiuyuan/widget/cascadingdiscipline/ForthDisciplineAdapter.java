/*
 * Adapter for the fourth, multi-select list. It shows each item's name and colors it by a parallel
 * list of Boolean check flags, which a click toggles through setSelectedPosition. Both lists are
 * stored as passed, not copied, so the caller shares the flags list and must keep it index-aligned
 * with the items. getSelForthDisciplins collects the items whose flag is true.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;

public class ForthDisciplineAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ForthDiscipline> mList;
    private int mSelectedPosition;
	private List<Boolean> mflags = new ArrayList<Boolean>();

    public ForthDisciplineAdapter(Context context, List<ForthDiscipline> list, List<Boolean> flags) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
		mflags = flags;
		addData(list, flags);
    }

	/**
	 * Replaces both lists by reference, and null becomes an empty list. The selection index resets
	 * to 0, but no flag is changed here.
	 */
	public void addData(List<ForthDiscipline> list,List<Boolean> mflags) {
        if (list == null) {
            mList = new ArrayList<ForthDiscipline>();
        } else {
            mList = list;
        }
		if (mflags == null) {
			this.mflags = new ArrayList<Boolean>();
		}else {
			this.mflags = mflags;
		}
        mSelectedPosition = 0;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose, parent, false);
        }
        TextView disciplineNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
		// Checked rows use the header color and the others black. Reading flags by position
		// requires the flags list to be at least as long as the item list.
		if (mflags.get(position)) {
			disciplineNameTextView.setTextColor(mContext.getResources()
					.getColor(R.color.main_header_bg));
		} else {
			disciplineNameTextView.setTextColor(mContext.getResources()
					.getColor(R.color.text_color_black));
		}
        disciplineNameTextView.setText(mList.get(position).getForXuekeName());

        return convertView;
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

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

	/**
	 * Walks the flags in order, so flags [false, true, true] return items 1 and 2, in that order.
	 */
	public List<ForthDiscipline> getSelForthDisciplins() {
		List<ForthDiscipline> list = new ArrayList<ForthDiscipline>();
		for (int i = 0; i < mflags.size(); i++) {
			if (mflags.get(i)) {
				list.add(mList.get(i));
			}
		}
		return list;
	}

	// Toggles the checked state of the item at the given position.
	public void setSelectedPosition(int selectedPosition) {
		mSelectedPosition = selectedPosition;

		// Flipping the element changes the caller's list too, since it is the same object.
		if (mflags.get(mSelectedPosition)) {
			mflags.set(mSelectedPosition, false);
		} else {
			mflags.set(mSelectedPosition, true);
		}
		this.notifyDataSetChanged();
	}
}
