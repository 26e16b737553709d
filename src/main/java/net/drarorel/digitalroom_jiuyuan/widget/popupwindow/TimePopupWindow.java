/*
 * Full-screen popup with a radio group of time ranges. It reports a range key string whenever the
 * checked button changes, and again when the blank area is tapped. Both paths send mTime, which
 * holds the key of the last checked button and is null until a button is checked.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiuyuan.R;

public class TimePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnTimeSelectListener mListener;

    /**
     * Stays null until the first check, and keeps its last value when an id outside the switch is
     * reported.
     */
    private String mTime;

    public TimePopupWindow(Activity context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_time, null);

        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.rg_price);
        radioGroup.setOnCheckedChangeListener(this);

        View blankButton = contentView.findViewById(R.id.blank);
        blankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the blank area resends the current key without changing it, so it sends
                // null if nothing has been checked yet.
                mListener.getTime(mTime);
            }
        });

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bar_unlimited:
                // The unlimited choice reports an empty string, which listeners can tell apart
                // from the null sent before any choice.
                mTime = "";
                break;
            case R.id.bar_one_month:
                mTime = "oneMonth";
                break;
            case R.id.bar_three_month:
                mTime = "thirMonth";
                break;
            case R.id.bar_week:
                mTime = "oneWeek";
                break;
        }
        mListener.getTime(mTime);
    }

    public interface OnTimeSelectListener {
        void getTime(String time);
    }
}
