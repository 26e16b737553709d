/*
 * Shows a dropdown of radio choices at the given width and reports each change of the checked
 * button to a listener as a fixed label string. The isThree flag chosen at construction decides
 * which of the two radio groups in the layout is visible. Both groups share this window as their
 * change listener, so one switch maps every button id to its label.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiuyuan.R;

public class ApprovePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    /**
     * Holds the last label sent; it starts at the catch-all value that is also used for unknown
     * ids.
     */
    private String mNowOrderRule = "全部";
    private boolean isThree = false ;  //true 显示 rg_approve，false 显示测产 rg_cechan1

    public ApprovePopupWindow(Activity context, int width,boolean isThree, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        this.isThree = isThree;
        initView(width);
    }
    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_approve, null);

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_approve);
        rg.setOnCheckedChangeListener(this);


        RadioGroup rg1 = (RadioGroup) view.findViewById(R.id.rg_cechan1);
        rg1.setOnCheckedChangeListener(this);

        if (isThree){
        rg.setVisibility(View.VISIBLE);
            rg1.setVisibility(View.GONE);
        }else{//测产
            rg.setVisibility(View.GONE);
            rg1.setVisibility(View.VISIBLE);

        }

        final RadioButton bar_approve_com = (RadioButton) view.findViewById(R.id.bar_approve_com);
        final RadioButton bar_approve_ing = (RadioButton) view.findViewById(R.id.bar_approve_ing);
        final RadioButton bar_approve_back = (RadioButton) view.findViewById(R.id.bar_approve_back);




        setContentView(view);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bar_approve_com:
                mNowOrderRule = "已完成";
                break;
            case R.id.bar_approve_ing:
                mNowOrderRule = "申请中";
                break;
            case R.id.bar_approve_back:
                mNowOrderRule = "已退回";
                break;
            case R.id.rg_cechan1_ing:
                mNowOrderRule = "测产";
                break;
            case R.id.rg_cechan1_com:
                mNowOrderRule = "统计";
                break;
            default:
                mNowOrderRule = "全部";
                break;
        }

        // Runs on every change from either group, so the listener sees each selection as it
        // happens.
        mListener.getOrderRule(mNowOrderRule);

    }
    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
