/*
 * Backs a checkable list of SFHBean search results and tracks the selection through each bean's
 * checked flag and beanList, a list of SelSFHBean wrappers. A selection made elsewhere arrives as
 * a comma-terminated username string through setSelSfhtex, which marks the matching rows that are
 * already loaded. Rows are toggled by list position and unchecked by username through
 * cancelSelect. addData does not apply the string, so setSelSfhtex has to run after the rows are
 * added for the marks to appear.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class SfhSearchAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SFHBean> mList;
    private Activity mContext;
    /**
     * Wrappers for the checked rows; contains and remove rely on SelSFHBean's equals.
     */
    List<SelSFHBean> beanList = new ArrayList<>();
    /**
     * Stored as given and only read back by getSelSfhtex. No method here edits it when the
     * selection changes.
     */
    private String selSfhtex = "";

    public SfhSearchAdapter(Activity mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    public void addData(List<SFHBean> item, boolean isClear) {
        if (isClear) {
            mList.clear();
        }
        mList.addAll(item);
        notifyDataSetChanged();
    }

    public String getSelSfhtex() {
        return selSfhtex;
    }

    public void setSelSfhtex(String selSfhtex) {
        this.selSfhtex = selSfhtex;
        LogUtil.e("11111111", "selSfhtexselSfhtex:" + selSfhtex);
        //标记已选的专家
        if (!selSfhtex.equals("")) {
            for (int i = 0; i < mList.size(); i++) {
                // The leading comma puts commas on both sides of every name: with "zhang,li," a
                // row named "li" matches ",li," in ",zhang,li,", but a row named "l" does not.
                if (("," + selSfhtex).contains("," + mList.get(i).getSfhUserName() + ",")) {
                    mList.get(i).setChecked(true);
                    SelSFHBean selbean = new SelSFHBean();
                    SFHBean bean = mList.get(i);
                    selbean.setSfhBean(bean);
                    selbean.setSfhusername(bean.getSfhUserName());
                    // Calling again with the same string adds no duplicate wrappers, as long as
                    // SelSFHBean's equals treats wrappers for the same bean as equal.
                    if (!beanList.contains(selbean)) {
                        beanList.add(selbean);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * position is one above the mList index, so position 1 toggles mList.get(0). On uncheck, the
     * toast reports whether beanList held an equal wrapper.
     */
    public void setSelectPosition(int position) {
        SelSFHBean selbean = new SelSFHBean();
        SFHBean sfhBean = mList.get(position - 1);
        selbean.setSfhBean(sfhBean);
        selbean.setSfhusername(sfhBean.getSfhUserName());
        if (sfhBean.isChecked()) {
            mList.get(position - 1).setChecked(false);
            if (beanList.remove(selbean)) {
                ToastUtil.showMessage("删除成功");
            } else {
                ToastUtil.showMessage("删除失败");
            }
        } else {
            beanList.add(selbean);
            mList.get(position - 1).setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * The argument is compared with each row's username. When no loaded row matches, selbean stays
     * unfilled, and remove is still called with that unfilled wrapper.
     */
    public void cancelSelect(String position) {
        LogUtil.e("111111111", " positionpositionposition：" + position);
        int ci = -1;
        SelSFHBean selbean = new SelSFHBean();
        for (int i = 0; i < mList.size(); i++) {
            if (position.equals(mList.get(i).getSfhUserName())) {
                SFHBean sfhBean = mList.get(i);
                selbean.setSfhBean(sfhBean);
                selbean.setSfhusername(sfhBean.getSfhUserName());
                ci = i;
                break;
            }
        }
        if (ci != -1) {
            mList.get(ci).setChecked(false);
        }
        beanList.remove(selbean);
        notifyDataSetChanged();
    }

    /**
     * Clears only the rows; beanList and selSfhtex keep their contents.
     */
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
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
        // Recycled rows carry the previous checkbox state, so both branches set it explicitly.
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
