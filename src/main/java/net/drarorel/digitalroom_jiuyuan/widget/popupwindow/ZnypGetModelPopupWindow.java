/*
 * Wraps a ZnypModelMenuView in a full-width popup whose height follows its content. The caller's
 * discipline list and the two flags go straight to the menu view. The selection listener is
 * attached to the menu view, so selections reach the caller without passing through this class.
 * The shorter constructor delegates with both flags false.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ZnypModelMenuView;

public class ZnypGetModelPopupWindow extends PopupWindow {

    private Activity mContext;
    private boolean mIsSingle;
    private boolean mFlag;
    private List<FirstModel> mDisciplineList;
    private ZnypModelMenuView.OnDisciplineSelectListener mOnDisciplineSelectListener;

    public ZnypGetModelPopupWindow(Activity activity, List<FirstModel> disciplineList, ZnypModelMenuView.OnDisciplineSelectListener onDisciplineSelectListener) {
        // Delegates with isSingle and isthree both false.
        this(activity, false,false,disciplineList, onDisciplineSelectListener);
    }

    public ZnypGetModelPopupWindow(Activity activity, boolean isSingle, boolean isthree,List<FirstModel> disciplineList, ZnypModelMenuView.OnDisciplineSelectListener onDisciplineSelectListener) {
        mContext = activity;
        mIsSingle = isSingle;
        mFlag=isthree;
        mDisciplineList = disciplineList;
        mOnDisciplineSelectListener = onDisciplineSelectListener;
        initView();
    }

    private void initView() {
        // The menu view is built from the fields set in the constructor, so initView must run
        // after all of them are assigned.
        ZnypModelMenuView contentView = new ZnypModelMenuView(mContext,mIsSingle,mFlag, mDisciplineList);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The listener is attached after the view is built and placed in the popup; selections
        // then go from the menu view straight to the caller.
        contentView.setOnDisciplineSelectListener(mOnDisciplineSelectListener);
    }


}
