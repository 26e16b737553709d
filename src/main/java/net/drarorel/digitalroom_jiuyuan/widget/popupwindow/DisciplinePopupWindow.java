/*
 * Wraps a CascadingMenuView in a full-width popup that is as high as its content, so discipline
 * choices can be shown as a dropdown. The window only builds the view from the list and flag, then
 * passes the caller's select listener straight to it. Picks go from the view to that listener
 * without passing through this class.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.CascadingMenuView;

public class DisciplinePopupWindow extends PopupWindow {

    private Activity mContext;
    private CascadingMenuView.OnDisciplineSelectListener mOnDisciplineSelectListener;
    private List<FirstDiscipline> mDisciplineList;
    private boolean mFlag = false;

    /**
     * Shorthand that passes false for the flag.
     */
    public DisciplinePopupWindow(Activity context, List<FirstDiscipline> disciplineList, CascadingMenuView.OnDisciplineSelectListener onDisciplineSelectListener) {
        this(context, false, disciplineList, onDisciplineSelectListener);
    }

    public DisciplinePopupWindow(Activity context, boolean flag, List<FirstDiscipline> disciplineList, CascadingMenuView.OnDisciplineSelectListener onDisciplineSelectListener) {
        mContext = context;
        mFlag = flag;
        mDisciplineList = disciplineList;
        mOnDisciplineSelectListener = onDisciplineSelectListener;
        initView();
    }

    private void initView() {
        // The flag and list are handed to the view at construction, so changing the fields later
        // has no effect on the shown menu.
        CascadingMenuView cascadingMenuView = new CascadingMenuView(mContext, mFlag, mDisciplineList);
        setContentView(cascadingMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cascadingMenuView.setOnDisciplineSelectListener(mOnDisciplineSelectListener);
    }
}
