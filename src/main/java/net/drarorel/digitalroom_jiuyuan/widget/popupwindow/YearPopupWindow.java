/*
 * Shows one of two radio groups, chosen by isThree: either four recent years worked out from the
 * current calendar year, or four administrative levels. Both groups share this class as their
 * listener. It maps the checked id to a year string or a level label and reports it. mYear is set
 * in initView and reused in onCheckedChanged, so the button labels and the reported values always
 * agree.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;

public class YearPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule = "";
    private boolean isThree=false;
    private List<String> years=new ArrayList<>();
    /**
     * initView overwrites this with the current calendar year before any button can be checked.
     */
    int mYear=2017;

    public YearPopupWindow(Activity context, int width ,boolean isThree,OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        this.isThree=isThree;
        initView(width);
    }

    private void initView(int width) {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_year, null);

        //近三年
        RadioGroup approveGroup = (RadioGroup) contentView.findViewById(R.id.rg_approve);
        approveGroup.setOnCheckedChangeListener(this);

        //层产
        RadioGroup cechanGroup1 = (RadioGroup) contentView.findViewById(R.id.rg_cechan1);
        cechanGroup1.setOnCheckedChangeListener(this);

        // Exactly one of the two groups is visible, so only its ids can arrive in
        // onCheckedChanged.
        if (isThree){//近三年
            approveGroup.setVisibility(View.VISIBLE);
            cechanGroup1.setVisibility(View.GONE);
        }else {//层产
            approveGroup.setVisibility(View.GONE);
            cechanGroup1.setVisibility(View.VISIBLE);
        }

        Calendar calendar = Calendar.getInstance();//得到日历
        // If the calendar year is Y, the four buttons below read Y, Y-1, Y-2 and Y-3.
        mYear=calendar.get(Calendar.YEAR);//得到当前年

        RadioButton approveComButton = (RadioButton) contentView.findViewById(R.id.bar_approve_com);
        RadioButton approveIngButton = (RadioButton) contentView.findViewById(R.id.bar_approve_ing);
        RadioButton approveBackButton = (RadioButton) contentView.findViewById(R.id.bar_approve_back);
        RadioButton approveBack1Button = (RadioButton) contentView.findViewById(R.id.bar_approve_back1);
        approveComButton.setText(mYear+"");
        approveIngButton.setText((mYear-1)+"");
        approveBackButton.setText((mYear-2)+"");
        approveBack1Button.setText((mYear-3)+"");

        setContentView(contentView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bar_approve_com:
                // The year is worked out again from mYear rather than read from the button text;
                // both give the same value.
                mNowOrderRule=mYear+"";
                break;
            case R.id.bar_approve_ing:
                mNowOrderRule=(mYear-1)+"";
                break;
            case R.id.bar_approve_back:
                mNowOrderRule=(mYear-2)+"";
                break;
            case R.id.bar_approve_back1:
                mNowOrderRule=(mYear-3)+"";
                break;
            // The level options report fixed labels whatever the year is.
            case R.id.rg_cechan1_com:
                mNowOrderRule="部级";
                break;
            case R.id.rg_cechan1_ing:
                mNowOrderRule="省级";
                break;
            case R.id.rg_cechan2_ing:
                mNowOrderRule="市级";
                break;
            case R.id.rg_cechan3_ing:
                mNowOrderRule="县级";
                break;
            // Any other id, including the -1 that a cleared group reports, resets the rule to an
            // empty string.
            default:mNowOrderRule="";
                break;
        }
        // This fires on every change in either group.
        mListener.getOrderRule(mNowOrderRule);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
