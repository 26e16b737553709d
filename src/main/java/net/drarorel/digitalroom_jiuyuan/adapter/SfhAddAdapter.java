/*
 * Backs a checkable list of SFHBean rows and tracks which rows are selected, keeping two records
 * in step: the checked flag on each listed bean and beanList, the selected SelSFHBean wrappers. A
 * third record, selSfhtex, holds the selected usernames as a comma-terminated string such as
 * "zhang,li,". getSelList rebuilds that string from beanList, and addData(List, boolean) reads it
 * to re-mark matching rows when new data arrives. The toggle, remove and cancel methods change the
 * flag and beanList together, then notify the list view. getView draws each row's checkbox from
 * the flag alone.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.SFHBean;
import net.drarorel.digitalroom_jiuyuan.model.SelSFHBean;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

public class SfhAddAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SFHBean> mList;
    private Activity mContext;
    /**
     * Selected entries in the order they were chosen. contains and remove compare entries through
     * SelSFHBean's equals, so duplicate detection depends on it.
     */
    List<SelSFHBean> beanList = new ArrayList<>();
    /**
     * Comma-terminated username list, empty when nothing is recorded. It is either set from
     * outside or rebuilt by getSelList.
     */
    private String selSfhtex = "";

    public SfhAddAdapter(Activity mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    public void addData(List<SFHBean> item, boolean isClear) {
        if (isClear) {
            mList.clear();
        }
        mList.addAll(item);
        if (!selSfhtex.equals("")) {
            //标记已选的专家
            for (int i = 0; i < mList.size(); i++) {
                // Prefixing a comma puts commas on both sides of every name, including the first.
                // With selSfhtex "zhang,li," the row "li" matches ",li," inside ",zhang,li,",
                // while a row named "l" does not match.
                if (("," + selSfhtex).contains("," + mList.get(i).getSfhUserName() + ",")) {
                    mList.get(i).setChecked(true);
                    SelSFHBean selbean = new SelSFHBean();
                    SFHBean bean = mList.get(i);
                    selbean.setSfhBean(bean);
                    selbean.setSfhusername(bean.getSfhUserName());
                    if (!beanList.contains(selbean)) {
                        beanList.add(selbean);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Checks the first row whose username equals the given bean's. The bean is recorded in
     * beanList even when no listed row matches, so the selection is kept for rows that are not
     * loaded.
     */
    public void addData(SFHBean sfhBean) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSfhUserName().equals(sfhBean.getSfhUserName())) {
                mList.get(i).setChecked(true);
                break;
            }
        }
        //添加专家id
        SelSFHBean selbean = new SelSFHBean();
        selbean.setSfhBean(sfhBean);
        selbean.setSfhusername(sfhBean.getSfhUserName());
        if (!beanList.contains(selbean)) {
            beanList.add(selbean);
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecks the first row with a matching username. The name is deleted from selSfhtex only if
     * beanList actually held an equal wrapper.
     */
    public void removeData(SFHBean sfhBean) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSfhUserName().equals(sfhBean.getSfhUserName())) {
                mList.get(i).setChecked(false);
                break;
            }
        }
        SelSFHBean selbean = new SelSFHBean();
        selbean.setSfhBean(sfhBean);
        selbean.setSfhusername(sfhBean.getSfhUserName());
        LogUtil.e("11111", "search remove ::" + sfhBean.getSfhUserName());
        if (beanList.remove(selbean))
            removeSelName(sfhBean.getSfhUserName());
        notifyDataSetChanged();
    }

    private void removeSelName(String name) {
        // Worked example: "zhang,li," becomes ",zhang,li,". Replacing ",zhang," with "," gives
        // ",li,", and dropping the leading comma leaves "li,". An empty selSfhtex stays empty.
        selSfhtex = ("," + selSfhtex).replace("," + name + ",", ",").substring(1);
    }

    public String getSelSfhtex() {
        return selSfhtex;
    }

    public void setSelSfhtex(String selSfhtex) {
        this.selSfhtex = selSfhtex;

    }

    /**
     * position is one above the mList index, so position 1 toggles mList.get(0). A checked row is
     * unchecked and dropped from beanList and selSfhtex. An unchecked row is checked and appended
     * to beanList.
     */
    public void setSelectPosition(int position) {
        SelSFHBean selbean = new SelSFHBean();
        SFHBean sfhBean = mList.get(position - 1);
        selbean.setSfhBean(sfhBean);
        selbean.setSfhusername(sfhBean.getSfhUserName());
        if (sfhBean.isChecked()) {
            mList.get(position - 1).setChecked(false);
            beanList.remove(selbean);
            removeSelName(sfhBean.getSfhUserName());
        } else {
            beanList.add(selbean);
            mList.get(position - 1).setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the row by username rather than by the wrapper and unchecks it if it is listed.
     * selSfhtex is trimmed only when beanList held the wrapper.
     */
    public void cancelSelect(SelSFHBean selSFHBean) {
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (selSFHBean.getSfhusername().equals(mList.get(i).getSfhUserName())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mList.get(position).setChecked(false);
        }
        if (beanList.remove(selSFHBean))
            removeSelName(selSFHBean.getSfhusername());
        notifyDataSetChanged();
    }

    /**
     * Empties beanList but leaves the rows' checked flags and selSfhtex as they are.
     */
    public void sfhclear() {
        beanList.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds selSfhtex from beanList in order, with a comma after each name: entries "zhang"
     * then "li" give "zhang,li,", and an empty beanList gives "". The list returned is beanList
     * itself.
     */
    public List<SelSFHBean> getSelList() {
        if (!selSfhtex.equals(""))
            selSfhtex = "";
        for (int i = 0; i < beanList.size(); i++) {
            selSfhtex = selSfhtex + beanList.get(i).getSfhusername() + ",";
        }
        return beanList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // A row's views are inflated and cached in its tag only the first time. Reused rows fetch
        // the holder back from the tag.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_addsfh, parent, false);
            viewHold.tv_sfhName = (TextView) convertView.findViewById(R.id.tv_sfhName);
            viewHold.cb_sfh = (CheckBox) convertView.findViewById(R.id.cb_sfh);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        SFHBean sfhBean = mList.get(position);
        viewHold.tv_sfhName.setText(sfhBean.getSfhName() + "(" + sfhBean.getSfhUserName() + ")");
        // Rows are recycled, so the checkbox is set in both branches to avoid showing the previous
        // row's state.
        if (sfhBean.isChecked()) {
            viewHold.cb_sfh.setChecked(true);
        } else {
            viewHold.cb_sfh.setChecked(false);
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_sfhName;
        CheckBox cb_sfh;
    }

}
