/*
 * Popup with a single toggle text view that switches between two filter states tracked by isSel.
 * Each tap flips the state, recolours the text and reports the new label to the listener. Callers
 * can read or preset the state through isSel and setSel, so the next tap flips from whatever state
 * they set.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

public class ZhuanjiazaixiangMorePopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule = "";
    private TextView bar_pic;
    private boolean isSel = false;

    public ZhuanjiazaixiangMorePopupWindow(Activity context, int width, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        initView(width);
    }

    public boolean isSel() {
        return isSel;
    }

    /**
     * This changes only the flag and not the text colour; the colour matches the state again after
     * the next tap.
     */
    public void setSel(boolean sel) {
        isSel = sel;
    }

    private void initView(int width) {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_zhuanjiamore, null);
        bar_pic = (TextView) contentView.findViewById(R.id.bar_pic);
        bar_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, when isSel is false a tap sets it true, turns the text green and
                // reports the second label; the next tap reverts all three.
                if (isSel){
                    mNowOrderRule = "全部";
                    isSel= false;
                    bar_pic.setTextColor(Color.parseColor("#343434"));
                }else {
                    isSel= true;
                    mNowOrderRule = "有图";
                    bar_pic.setTextColor(Color.parseColor("#27B14B"));
                }
                mListener.getOrderRule(mNowOrderRule);
            }
        });
        setContentView(contentView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
