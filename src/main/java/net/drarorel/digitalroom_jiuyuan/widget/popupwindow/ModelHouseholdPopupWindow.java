/*
 * Shows a full-width grid of ShiFanHu entries as toggle cells and, when OK is tapped, reports the
 * names and user names of the selected entries to a listener as two semicolon-joined strings. The
 * selection flags live on the ShiFanHu objects in the caller's list. The cell taps, the select-all
 * button and the OK handler all read and write those same flags, so choices made here remain in
 * that list after the popup closes. A cell tap flips one entry, select-all flips every entry, and
 * OK only reads the flags.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.ShiFanHu;

/**
 * 选择示范户 PopupWindow
 */
public class ModelHouseholdPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity mContext;

    private GridView mGridView;

    private ModelHouseholdAdapter mAdapter;

    private Button mSelectAllButton;

    /**
     * Assigned directly from the constructor argument, so every selection change is written into
     * the caller's objects.
     */
    private List<ShiFanHu> mList;
    private OnModelHouseholdSelectListener mListener;

    public ModelHouseholdPopupWindow(Activity context, List<ShiFanHu> list, OnModelHouseholdSelectListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_model_household, null);
        mGridView = contentView.findViewById(R.id.gv_content);
        mAdapter = new ModelHouseholdAdapter();
        mGridView.setAdapter(mAdapter);
        mSelectAllButton = contentView.findViewById(R.id.bt_select_all);
        contentView.findViewById(R.id.bt_ok).setOnClickListener(this);
        mSelectAllButton.setOnClickListener(this);
        setContentView(contentView);
        // The window spans the full width and its height fits the grid.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // An empty list also counts as all unselected, so it shows the toast instead of
                // reaching the substring calls below.
                if (isAllUnSelected())
                    UIUtils.showToastSafe(R.string.please_select_model_households, mContext);
                else {
                    if (mListener != null) {
                        String name = "";
                        String uname = "";
                        // Builds both strings in list order, each entry followed by a separator;
                        // for example, selected entries A and B give name "A;B;" before trimming.
                        for (int i = 0; i < mList.size(); i++) {
                            ShiFanHu shiFanHu = mList.get(i);
                            if (shiFanHu.isSelected()) {
                                name += shiFanHu.getSfhName() + ";";
                                uname += shiFanHu.getSfhUserName() + ";";
                            }
                        }
                        // Drops the last ';', leaving "A;B". The check above guarantees that at
                        // least one entry was appended, so the string is never empty here.
                        name = name.substring(0, name.length() - 1);
                        uname = uname.substring(0, uname.length() - 1);
                        mListener.getModelHouseholdSelect(name, uname);
                    }
                }
                break;
            case R.id.bt_select_all:
                // Toggles on the list's real state rather than the button's own selected flag, so
                // a partly selected grid is first made fully selected.
                if (isAllSelected()) {
                    v.setSelected(false);
                    setAllUnSelected();
                } else {
                    v.setSelected(true);
                    setAllSelected();
                }
                break;
        }
    }

    private void setAllSelected() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelected(true);
        }
        // Redraws every cell so that its background matches the new flags.
        mAdapter.notifyDataSetChanged();
    }

    private void setAllUnSelected() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, in which case select-all takes its deselect branch.
     */
    private boolean isAllSelected() {
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelected())
                return false;
        }
        return true;
    }

    private boolean isAllUnSelected() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected())
                return false;
        }
        return true;
    }

    private class ModelHouseholdAdapter extends BaseAdapter {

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
            // Cells are recycled, so the click listener, text and background are set again on
            // every call for the item now at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_model_household_select, parent, false);
            }
            final ShiFanHu modelHousehold = mList.get(position);
            convertView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (modelHousehold.isSelected()) {
                                // Checked before this entry is cleared: if everything was
                                // selected, removing one means select-all must turn off.
                                if (isAllSelected())
                                    mSelectAllButton.setSelected(false);
                                // The tapped view's background is changed directly instead of
                                // through notifyDataSetChanged, so only this cell redraws.
                                v.setBackgroundResource(R.drawable.select_more_normal);
                                modelHousehold.setSelected(false);
                            } else {
                                v.setBackgroundResource(R.drawable.select_more_checked);
                                modelHousehold.setSelected(true);
                                // Checked after the flag is set, so selecting the last remaining
                                // entry turns select-all on.
                                if (isAllSelected())
                                    mSelectAllButton.setSelected(true);
                            }
                        }
                    }
            );
            // Casts the item layout's root view, so that root must be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(modelHousehold.getSfhName());
            if (modelHousehold.isSelected()) {
                convertView.setBackgroundResource(R.drawable.select_more_checked);
            } else {
                convertView.setBackgroundResource(R.drawable.select_more_normal);
            }
            return convertView;
        }
    }

    public interface OnModelHouseholdSelectListener {
        void getModelHouseholdSelect(String name, String uname);
    }
}
