/*
 * Compound view of three rows, each a text and an icon that open a drop-down for one level of a
 * discipline tree given by setDiscipline. Choices are kept as indexes (mFirstPosition,
 * mSecondPosition, mThirdPosition, where -1 means none) into mDisciplineList, and a level opens
 * only once the level above it is chosen. Each popup is built lazily on first open and then
 * reused. Choosing an upper level pushes the new child list into an already built lower popup and
 * resets the labels below it. The listener gets (0, null) after a first- or second-level choice,
 * and the third-level code with the second-level name after a third-level choice.
 */
package net.drarorel.digitalroom_jiuyuan.widget.selectiondiscipline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.SecondDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ThirdDiscipline;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class SelectionDisciplineView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private LinearLayout mFirstDisciplineLayout;
    private LinearLayout mSecondDisciplineLayout;
    private LinearLayout mThirdDisciplineLayout;

    private TextView mFirstDisciplineTextView;
    private TextView mSecondDisciplineTextView;
    private TextView mThirdDisciplineTextView;


    /**
     * -1 means not chosen: mFirstPosition < 0 blocks the second row and mSecondPosition < 0 blocks
     * the third row.
     */
    private int mFirstPosition = -1;
    private int mSecondPosition = -1;
    private int mThirdPosition = -1;
    /**
     * Root of the tree, null until setDiscipline; while it is null, first-row taps are ignored.
     */
    private List<FirstDiscipline> mDisciplineList;

    // 弹窗
    private FirstDisciplinePopupWindow mFirstDisciplinePopupWindow;
    private SecondDisciplinePopupWindow mSecondDisciplinePopupWindow;
    private ThirdDisciplinePopupWindow mThirdDisciplinePopupWindow;

    // 学科选择监听
    private OnDisciplineSelectListener mListener;

    public interface OnDisciplineSelectListener {

        /**
         * Called with 0 and null when a first- or second-level choice leaves the selection without
         * a third level.
         */
        void OnDisciplineSelect(int disciplineCode, String disciplineName);
    }

    public SelectionDisciplineView(Context context) {
        super(context);
        initView(context);
    }

    public SelectionDisciplineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_selection_discipline, this, true);

        mFirstDisciplineLayout = (LinearLayout) findViewById(R.id.ll_first_discipline);
        mSecondDisciplineLayout = (LinearLayout) findViewById(R.id.ll_second_discipline);
        mThirdDisciplineLayout = (LinearLayout) findViewById(R.id.ll_third_discipline);

        mFirstDisciplineTextView = (TextView) findViewById(R.id.tv_first_discipline);
        mSecondDisciplineTextView = (TextView) findViewById(R.id.tv_second_discipline);
        mThirdDisciplineTextView = (TextView) findViewById(R.id.tv_third_discipline);

        setListener();

    }

    private void setListener() {
        mFirstDisciplineTextView.setOnClickListener(this);
        mSecondDisciplineTextView.setOnClickListener(this);
        mThirdDisciplineTextView.setOnClickListener(this);

        // The icons share this handler; each icon id sits in the same case as its text id.
        findViewById(R.id.iv_first_discipline).setOnClickListener(this);
        findViewById(R.id.iv_second_discipline).setOnClickListener(this);
        findViewById(R.id.iv_third_discipline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_first_discipline:
            case R.id.tv_first_discipline:
                if (mDisciplineList == null) {
                    return;
                }
                // Each popup is built once and reused. It keeps the list and width it was created
                // with; setDiscipline drops this first-level one while it is closed, so it is
                // rebuilt from a new list.
                if (mFirstDisciplinePopupWindow == null) {
                    // The popup width is the row width at first open and is not updated on later
                    // opens.
                    mFirstDisciplinePopupWindow = new FirstDisciplinePopupWindow(mContext, mDisciplineList, mFirstDisciplineLayout.getWidth());
                    mFirstDisciplinePopupWindow.setOnFirstDisciplineSelectListener(new FirstDisciplinePopupWindow.OnFirstDisciplineSelectListener() {
                        @Override
                        public void onFirstDisciplineSelect(int position) {
                            mFirstPosition = position;
                            // Clearing the second index makes the third row show a toast until a
                            // new second-level choice is made.
                            mSecondPosition = -1;
                            FirstDiscipline selectFirstDiscipline = mDisciplineList.get(mFirstPosition);
                            mFirstDisciplineTextView.setText(selectFirstDiscipline.getFirstXuekeName());
                            mSecondDisciplineTextView.setText(R.string.second_discipline);
                            mThirdDisciplineTextView.setText(R.string.third_discipline);
                            if (mSecondDisciplinePopupWindow != null) {
                                // If the second popup exists, it is repointed at the new children;
                                // if not, it will be built from mFirstPosition on first open.
                                mSecondDisciplinePopupWindow.addData(selectFirstDiscipline.getSecondModelList());
                            }
                            mFirstDisciplinePopupWindow.dismiss();
                            if (mListener != null) {
                                mListener.OnDisciplineSelect(0, null);
                            }
                        }
                    });
                }
                mFirstDisciplinePopupWindow.showAsDropDown(mFirstDisciplineLayout);
                break;
            case R.id.iv_second_discipline:
            case R.id.tv_second_discipline:
                if (mFirstPosition < 0) {
                    ToastUtil.showMessage("请先选择一级菜单");
                    return;
                }
                if (mSecondDisciplinePopupWindow == null) {
                    // The child list is read from the tree only here; later first-level changes
                    // reach the popup through addData.
                    List<SecondDiscipline> secondDisciplineList = mDisciplineList.get(mFirstPosition).getSecondModelList();
                    mSecondDisciplinePopupWindow = new SecondDisciplinePopupWindow(mContext, secondDisciplineList, mSecondDisciplineLayout.getWidth());
                    mSecondDisciplinePopupWindow.setOnSecondDisciplineSelectListener(new SecondDisciplinePopupWindow.OnSecondDisciplineSelectListener() {
                        @Override
                        public void onSecondDisciplineSelect(int position) {
                            mSecondPosition = position;
                            // Looks the entry up through the current mFirstPosition; this matches
                            // the popup's rows because the first-level handler keeps the popup's
                            // list in step.
                            SecondDiscipline selectSecondDiscipline = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                            mSecondDisciplineTextView.setText(selectSecondDiscipline.getSecondXuekeName());
                            mThirdDisciplineTextView.setText(R.string.third_discipline);
                            // The third popup gets the new children only when they exist; when
                            // they are null, the third-row tap shows a toast instead of opening.
                            if (mThirdDisciplinePopupWindow != null && selectSecondDiscipline.getThirdModelList() != null) {
                                mThirdDisciplinePopupWindow.addData(selectSecondDiscipline.getThirdModelList());
                            }
                            mSecondDisciplinePopupWindow.dismiss();
                            if (mListener != null) {
                                mListener.OnDisciplineSelect(0, null);
                            }
                        }
                    });
                }
                mSecondDisciplinePopupWindow.showAsDropDown(mSecondDisciplineLayout);
                break;
            case R.id.iv_third_discipline:
            case R.id.tv_third_discipline:
                if (mSecondPosition < 0) {
                    ToastUtil.showMessage("请先选择二级菜单");
                    return;
                }
                // Looked up again on every open, so the null check below reflects the current
                // second-level choice.
                List<ThirdDiscipline> thirdDisciplineList = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition).getThirdModelList();
                if (thirdDisciplineList != null) {
                    if (mThirdDisciplinePopupWindow == null) {
                        // Built with the children of the second-level choice at first open; later
                        // changes arrive through addData from the second-level handler.
                        mThirdDisciplinePopupWindow = new ThirdDisciplinePopupWindow(mContext, thirdDisciplineList, mThirdDisciplineLayout.getWidth());
                        mThirdDisciplinePopupWindow.setOnThirdDisciplineSelectListener(new ThirdDisciplinePopupWindow.OnThirdDisciplineSelectListener() {
                            @Override
                            public void onThirdDisciplineSelect(int position) {
                                mThirdPosition = position;
                                SecondDiscipline selectSecondDiscipline = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                                ThirdDiscipline selectThirdDiscipline = selectSecondDiscipline.getThirdModelList().get(mThirdPosition);
                                mThirdDisciplineTextView.setText(selectThirdDiscipline.getThirdXuekeName());
                                mThirdDisciplinePopupWindow.dismiss();
                                if (mListener != null) {
                                    // The third entry's own code goes out with its parent's
                                    // second-level name, not the third-level name.
                                    mListener.OnDisciplineSelect(selectThirdDiscipline.getThirdXuekeCode(), selectSecondDiscipline.getSecondXuekeName());
                                }
                            }
                        });
                    }
                    mThirdDisciplinePopupWindow.showAsDropDown(mThirdDisciplineLayout);
                } else {
                    ToastUtil.showMessage("哎呀，没有了");
                }
                break;
        }
    }

    /**
     * Supplies the tree all three rows index into; the stored positions are not changed here.
     */
    public void setDiscipline(List<FirstDiscipline> list) {
        mDisciplineList = list;
        if (mFirstDisciplinePopupWindow != null && !mFirstDisciplinePopupWindow.isShowing()) {
            mFirstDisciplinePopupWindow = null;
        }
    }

    public void setOnDisciplineSelectListener(OnDisciplineSelectListener listener) {
        mListener = listener;
    }

}
