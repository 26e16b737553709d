/*
 * Shows a full-screen popup of price ranges as radio buttons and reports the current range to the
 * listener as a min and max pair. The range is sent on every check change and again when the blank
 * area is tapped. Both paths read mMinPrice and mMaxPrice, which start at 0.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * 价格规则选择popuwindow
 */
public class PricePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnPriceSelectListener mListener;
    private int mMinPrice;
    private int mMaxPrice;
    public PricePopupWindow(Activity context, OnPriceSelectListener listener) {
        mContext = context;
        mListener = listener;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_price, null);
        RadioGroup group = contentView.findViewById(R.id.rg_price);
        group.setOnCheckedChangeListener(this);
        // Sends the stored range again unchanged; before any choice this is 0 and 0, the same pair
        // that the unlimited option sends.
        contentView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.getPrice(mMinPrice,mMaxPrice);
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bar_ten:
                mMinPrice = 0;
                mMaxPrice = 10;
                break;
            case R.id.bar_fifty:
                mMinPrice = 10;
                mMaxPrice = 50;
                break;
            case R.id.bar_hundred:
                mMinPrice = 50;
                mMaxPrice = 100;
                break;
            case R.id.bar_greater_than_hundred:
                mMinPrice = 100;
                // Both this option and unlimited send a max of 0, so a listener can tell them
                // apart only by min, 100 against 0.
                mMaxPrice = 0;
                break;
            case R.id.bar_unlimited:
                mMinPrice = 0;
                mMaxPrice = 0;
                break;
            // Unknown ids keep the previous range, which is still sent below.
            default:
                break;
        }

        mListener.getPrice(mMinPrice, mMaxPrice);
    }

    public interface OnPriceSelectListener {
        void getPrice(int min, int max);
    }
}
