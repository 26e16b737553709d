/*
 * A compound view of three linked drop-downs that picks a first, second and third-level discipline
 * from a tree given by setDiscipline. Each level's popup is built lazily on its first click, sized
 * to its row layout, and then reused. A pick stores that level's index, resets the labels below it
 * and feeds the child list into the next popup if one already exists. An index of -1 means nothing
 * is chosen. A level can only open once its parent level has been picked. The listener receives
 * (0, null) for first or second-level picks and real values only for a third-level pick.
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

public class TwoSelectionDisciplineView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mFirstDisciplineLayout;
    private LinearLayout mSecondDisciplineLayout;
    private LinearLayout mThirdDisciplineLayout;
    private TextView mFirstDisciplineTextView;
    private TextView mSecondDisciplineTextView;
    private TextView mThirdDisciplineTextView;

    private FirstDisciplinePopupWindow mFirstDisciplinePopupWindow;
    private SecondDisciplinePopupWindow mSecondDisciplinePopupWindow;
    private ThirdDisciplinePopupWindow mThirdDisciplinePopupWindow;
    private OnDisciplineSelectListener mListener;


    /**
     * Root of the tree; the three position fields are indexes into this list and its nested child
     * lists.
     */
    private List<FirstDiscipline> mDisciplineList;

    /**
     * -1 means unchosen; onClick checks these to refuse opening a level before its parent.
     */
    private int mFirstPosition = -1;
    private int mSecondPosition = -1;
    private int mThirdPosition = -1;

    public TwoSelectionDisciplineView(Context context) {
        super(context);
        initView(context);
    }

    public TwoSelectionDisciplineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // attachToRoot is true, so the inflated children belong to this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_selection_two_discipline, this, true);

        mFirstDisciplineLayout = (LinearLayout) findViewById(R.id.ll_first_discipline);
        mSecondDisciplineLayout = (LinearLayout) findViewById(R.id.ll_second_discipline);
        mThirdDisciplineLayout = (LinearLayout) findViewById(R.id.ll_third_discipline);

        mFirstDisciplineTextView = (TextView) findViewById(R.id.tv_first_discipline);
        mSecondDisciplineTextView = (TextView) findViewById(R.id.tv_second_discipline);
        mThirdDisciplineTextView = (TextView) findViewById(R.id.tv_third_discipline);

        setListener();
    }

    /**
     * Each level's text and icon share this one handler; onClick groups each pair under the same
     * case.
     */
    private void setListener() {
        mFirstDisciplineTextView.setOnClickListener(this);
        mSecondDisciplineTextView.setOnClickListener(this);
        mThirdDisciplineTextView.setOnClickListener(this);
        findViewById(R.id.iv_first_discipline).setOnClickListener(this);
        findViewById(R.id.iv_second_discipline).setOnClickListener(this);
        findViewById(R.id.iv_third_discipline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first_discipline:
            case R.id.iv_first_discipline:
                // Clicks do nothing until setDiscipline has supplied data.
                if (mDisciplineList == null) return;

                if (mFirstDisciplinePopupWindow == null) {
                    // The width is read at click time, after layout, so the popup matches the row;
                    // it is fixed from then on.
                    mFirstDisciplinePopupWindow = new FirstDisciplinePopupWindow(mContext, mDisciplineList, mFirstDisciplineLayout.getWidth());
                    mFirstDisciplinePopupWindow.setOnFirstDisciplineSelectListener(new FirstDisciplinePopupWindow.OnFirstDisciplineSelectListener() {
                        @Override
                        public void onFirstDisciplineSelect(int position) {
                            mFirstPosition = position;
                            // Clearing the second index makes the third level refuse to open until
                            // a new second pick, e.g. after first 0, second 1, choosing first 2
                            // leaves second at -1.
                            mSecondPosition = -1;
                            FirstDiscipline discipline = mDisciplineList.get(mFirstPosition);
                            mFirstDisciplineTextView.setText(discipline.getFirstXuekeName());
                            mSecondDisciplineTextView.setText(R.string.second_discipline);
                            mThirdDisciplineTextView.setText(R.string.third_discipline);

                            // A second popup that is not yet built will read the current first
                            // pick's children when first opened, so only an existing one needs new
                            // data.
                            if (mSecondDisciplinePopupWindow != null) {
                                mSecondDisciplinePopupWindow.addData(discipline.getSecondModelList());
                            }
                            mFirstDisciplinePopupWindow.dismiss();
                            if (mListener != null) {
                                // 0 and null tell the listener the selection is not yet complete.
                                mListener.OnDisciplineSelect(0, null);

                            }
                        }
                    });
                }
                mFirstDisciplinePopupWindow.showAsDropDown(mFirstDisciplineLayout);
                break;

            case R.id.tv_second_discipline:
            case R.id.iv_second_discipline:
                // Shows a toast and opens nothing while no first-level item is chosen.
                if (mFirstPosition < 0) {
                    ToastUtil.showMessage("请先选择一级菜单");
                    return;
                }

                if (mSecondDisciplinePopupWindow == null) {
                    mSecondDisciplinePopupWindow = new SecondDisciplinePopupWindow(mContext, mDisciplineList.get(mFirstPosition).getSecondModelList(), mSecondDisciplineLayout.getWidth());
                    mSecondDisciplinePopupWindow.setOnSecondDisciplineSelectListener(new SecondDisciplinePopupWindow.OnSecondDisciplineSelectListener() {
                        @Override
                        public void onSecondDisciplineSelect(int position) {
                            mSecondPosition = position;
                            // The item is resolved again from the stored indexes rather than kept
                            // from the popup.
                            SecondDiscipline discipline = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                            mSecondDisciplineTextView.setText(discipline.getSecondXuekeName());
                            mThirdDisciplineTextView.setText(R.string.third_discipline);

                            // New third-level data is forwarded only when the chosen second level
                            // has a child list.
                            if (mThirdDisciplinePopupWindow != null && discipline.getThirdModelList() != null) {
                                mThirdDisciplinePopupWindow.addData(discipline.getThirdModelList());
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

            case R.id.tv_third_discipline:
            case R.id.iv_third_discipline:
                // Because a first-level pick resets this index, the check also enforces the full
                // first, second, third order.
                if (mSecondPosition < 0) {
                    ToastUtil.showMessage("请先选择二级菜单");
                    return;
                }

                List<ThirdDiscipline> list = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition).getThirdModelList();
                // A second-level item without a third list gets a toast instead of a popup.
                if (list == null) {
                    ToastUtil.showMessage("哎呀，没有了");
                    return;
                }

                if (mThirdDisciplinePopupWindow == null) {
                    // Built from the third list of whichever second level is current at first
                    // opening; later lists arrive through addData in the second-level callback.
                    mThirdDisciplinePopupWindow = new ThirdDisciplinePopupWindow(mContext, list, mThirdDisciplineLayout.getWidth());
                    mThirdDisciplinePopupWindow.setOnThirdDisciplineSelectListener(new ThirdDisciplinePopupWindow.OnThirdDisciplineSelectListener() {
                        @Override
                        public void onThirdDisciplineSelect(int position) {
                            mThirdPosition = position;
                            SecondDiscipline discipline = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                            // The position indexes the current second level's third list, which
                            // matches the list this popup was last given.
                            ThirdDiscipline thirdDiscipline = discipline.getThirdModelList().get(mThirdPosition);
                            mThirdDisciplineTextView.setText(thirdDiscipline.getThirdXuekeName());
                            mThirdDisciplinePopupWindow.dismiss();
                            if (mListener != null) {
                                // Reports the chosen third-level code together with its parent
                                // second level's name, as the interface comment describes.
                                mListener.OnDisciplineSelect(thirdDiscipline.getThirdXuekeCode(), discipline.getSecondXuekeName ());
                            }
                        }
                    });
                }
                mThirdDisciplinePopupWindow.showAsDropDown(mThirdDisciplineLayout);
                break;
        }
    }

    public void setDiscipline(List<FirstDiscipline> mDisciplineList) {
        // Only the reference is stored; existing popups and chosen positions are left untouched.
        this.mDisciplineList = mDisciplineList;
    }


    public void setOnDisciplineSelectListener(OnDisciplineSelectListener listener) {
        mListener = listener;
    }


    public interface OnDisciplineSelectListener{
        // 选择一级、二级时回调 0 和 null
        // 选择三级时回调三级学科code和二级学科name
        void OnDisciplineSelect(int code, String name);
    }
}
