/*
 * Shows a radio list whose six button labels come from the curname array and reports the label of
 * the checked button to the listener as the rule string. Index i of the array names the i-th
 * button in initView and is also the value sent when that button is checked. The array must
 * therefore hold at least six entries. setmiss clears the selection.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * 读者类型选择popuwindow
 */
public class ReaderTypePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule = "";
    private RadioGroup orderGroup;

    private String[] curnames;

    public ReaderTypePopupWindow(Activity context, int width, String[] curname, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        // Kept by reference and read again on every check change.
        curnames=curname;
        initView(width);
    }
    /**
     * clearCheck calls onCheckedChanged with -1, which keeps the previous label and sends it
     * again.
     */
    public void setmiss(){
        if (orderGroup!=null){
            orderGroup.clearCheck();
        }
    }

    private void initView(int width) {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_readertype, null);
        orderGroup = contentView.findViewById(R.id.rg_order);
        orderGroup.setOnCheckedChangeListener(this);
        RadioButton radioOne = contentView.findViewById(R.id.bar_publish_date);
        RadioButton radioTwo = contentView.findViewById(R.id.bar_browse_count);
        RadioButton radioThree = contentView.findViewById(R.id.bar_replay_count);
        RadioButton radioFour = contentView.findViewById(R.id.bar_prize_count);
        RadioButton radiofive = contentView.findViewById(R.id.bar_hasbuy);
        RadioButton radiosix = contentView.findViewById(R.id.bar_manager);

        // The third button is hidden, yet its text is still set from index 2, so the array needs
        // that slot too.
        radioThree.setVisibility(View.GONE);

        // The button order here differs from the ids' names: publish_date takes index 0 and
        // replay_count takes index 2, and onCheckedChanged uses the same mapping.
        radioOne.setText(curnames[0]);
        radioTwo.setText(curnames[1]);
        radioThree.setText(curnames[2]);
        radioFour.setText(curnames[3]);
        radiofive.setText(curnames[4]);
        radiosix.setText(curnames[5]);
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bar_replay_count:
                mNowOrderRule = curnames[2];
                break;
            case R.id.bar_publish_date:
                mNowOrderRule = curnames[0];
                break;
            case R.id.bar_browse_count:
                mNowOrderRule=curnames[1];
                break;
            case R.id.bar_prize_count:
                mNowOrderRule=curnames[3];
                break;
            case R.id.bar_hasbuy:
                mNowOrderRule=curnames[4];
                break;
            case R.id.bar_manager:
                mNowOrderRule=curnames[5];
                break;
            default:
                break;
        }
        // Before any choice, the rule is the empty string it was initialised with.
        mListener.getOrderRule(mNowOrderRule);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String rule);
    }
}
