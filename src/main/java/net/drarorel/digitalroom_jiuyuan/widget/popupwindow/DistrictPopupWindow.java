/*
 * Wraps a DistrictCascadingMenuView in a popup that fills its parent in both directions. The ids
 * and url given to a constructor are forwarded untouched to the view, which starts from them. The
 * window keeps only the flag, list and listener, and passes the listener to the view so district
 * picks reach the caller directly.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdistrict.DistrictCascadingMenuView;

public class DistrictPopupWindow extends PopupWindow {

    private Activity mContext;
    private DistrictCascadingMenuView.OnDistrictSelectListener mOnDistrictSelectListener;
    private List<ProvinceData> mDisciplineList;
    private boolean mFlag = false;

    /**
     * Takes the ids and url first and the context later, unlike the other constructor, and fixes
     * the flag at false.
     */
    public DistrictPopupWindow(int provinceId, int cityId, int distroctId, String url, Activity context, List<ProvinceData> disciplineList, DistrictCascadingMenuView.OnDistrictSelectListener onDistrictSelectListener) {
        this(context, false, provinceId, cityId, distroctId, url, disciplineList, onDistrictSelectListener);
    }

    public DistrictPopupWindow(Activity context, boolean flag, int provinceId, int cityId, int distroctId, String url, List<ProvinceData> disciplineList, DistrictCascadingMenuView.OnDistrictSelectListener onDistrictSelectListener) {
        mContext = context;
        mFlag = flag;
        mDisciplineList = disciplineList;
        mOnDistrictSelectListener = onDistrictSelectListener;
        initView(provinceId, cityId, distroctId, url);
    }

    private void initView(int provinceId, int cityId, int distroctId, String url) {
        DistrictCascadingMenuView districtCascadingMenuView = new DistrictCascadingMenuView(
                provinceId, cityId, distroctId, url, mContext, mFlag, mDisciplineList);
        setContentView(districtCascadingMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike the sibling dropdowns, the height fills the parent here instead of wrapping
        // content.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        districtCascadingMenuView.setOnDistrictSelectListener(mOnDistrictSelectListener);
    }
}
