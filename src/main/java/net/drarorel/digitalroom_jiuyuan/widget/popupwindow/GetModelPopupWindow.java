/*
 * Wraps a ModelMenuView in a full-width popup that is as high as its content, for picking models.
 * The two booleans and the list go into the view at construction. The caller's listener is handed
 * straight to the view, so selections reach the caller without passing through this class.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;

public class GetModelPopupWindow extends PopupWindow {

    private Activity mContext;
    private ModelMenuView.OnDisciplineSelectListener mOnDisciplineSelectListener;
    private List<FirstModel> mDisciplineList;
    private boolean mFlag = false;
    private boolean mIsSingle;

    /**
     * Shorthand with both isSingle and flag set to false.
     */
    public GetModelPopupWindow(Activity context, List<FirstModel> disciplineList, ModelMenuView.OnDisciplineSelectListener onDisciplineSelectListener) {
        this(context, false, false, disciplineList, onDisciplineSelectListener);
    }

    /**
     * isSingle comes before flag here and in the ModelMenuView constructor; swapping the two
     * arguments still compiles, since both are boolean.
     */
    public GetModelPopupWindow(Activity context, boolean isSingle, boolean flag, List<FirstModel> disciplineList, ModelMenuView.OnDisciplineSelectListener onDisciplineSelectListener) {
        mContext = context;
        mIsSingle = isSingle;
        mFlag = flag;
        mDisciplineList = disciplineList;
        mOnDisciplineSelectListener = onDisciplineSelectListener;
        initView();
    }

    private void initView() {
        ModelMenuView cascadingMenuView = new ModelMenuView(mContext, mIsSingle, mFlag, mDisciplineList);
        setContentView(cascadingMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cascadingMenuView.setOnDisciplineSelectListener(mOnDisciplineSelectListener);
    }
}
