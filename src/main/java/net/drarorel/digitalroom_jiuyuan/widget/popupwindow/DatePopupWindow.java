/*
 * Offers a full-width bottom sheet with a DatePicker that starts on today and tracks the picked
 * day in three fields. On OK it hands the listener a year-month-day string built from those
 * fields. The picker callback keeps the fields current, so getDate reads the last picked value.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import java.util.Calendar;

import net.drarorel.digitalroom_jiuyuan.R;

public class DatePopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity mContext;

    private OnDateSelectListener mListener;

    private int mYear;
    /**
     * Zero-based month, as Calendar and DatePicker use it; getDate adds one.
     */
    private int mMonth;
    private int mDay;

    public DatePopupWindow(Activity context, OnDateSelectListener listener) {
        mContext = context;
        mListener = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_date, null);

        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });

        view.findViewById(R.id.bt_ok).setOnClickListener(this);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);

        setContentView(view);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Pads month and day to two digits and uses the year as is. For example, mMonth 2 and mDay 5
     * give the ending -03-05.
     */
    private String getDate() {
        int monthOfYear = mMonth + 1;
        String month;
        if (monthOfYear < 10) {
            month = "0" + monthOfYear;
        } else {
            month = monthOfYear + "";
        }
        String day;
        if (mDay < 10) {
            day = "0" + mDay;
        } else {
            day = mDay + "";
        }
        return mYear + "-" + month + "-" + day;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK reports the date without dismissing the window; only cancel dismisses it here.
            case R.id.bt_ok:
                if (mListener != null) {
                    mListener.getDate(getDate());
                }
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }

    public interface OnDateSelectListener {
        void getDate(String date);
    }
}
