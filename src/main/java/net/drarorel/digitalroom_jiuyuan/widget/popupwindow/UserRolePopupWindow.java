/*
 * Shows a two-option radio menu whose labels come from the caller's array and reports the label
 * that was chosen. Entries 0 and 1 are read both when the view is built and on each change, and
 * the third button is hidden. setmiss clears the check so that either button can fire a change
 * again.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiuyuan.R;

public class UserRolePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private RadioGroup orderGroup;
    private String mNowOrderRule = "";
    /**
     * Index 0 labels the first button and index 1 labels the second; an array with fewer than two
     * entries throws ArrayIndexOutOfBoundsException in initView.
     */
    private String[] curnames;

    public UserRolePopupWindow(Activity context, int width,String[] curname, OnOrderSelectListener listener) {
        this.curnames = curname;
        mContext = context;
        mListener = listener;
        initView(width);
    }

    public void setmiss(){
        // clearCheck makes the group report -1, which matches no case, so the listener receives
        // the last label again.
        if (orderGroup!=null) {
            orderGroup.clearCheck();
        }
    }

    private void initView(int width) {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_order, null);
        orderGroup = (RadioGroup) contentView.findViewById(R.id.rg_order);
        orderGroup.setOnCheckedChangeListener(this);

        RadioButton publishDateButton = (RadioButton) contentView.findViewById(R.id.bar_publish_date);
        RadioButton browseCountButton = (RadioButton) contentView.findViewById(R.id.bar_browse_count);
        RadioButton replayCountButton = (RadioButton) contentView.findViewById(R.id.bar_replay_count);
        replayCountButton.setVisibility(View.GONE);
        publishDateButton.setText(curnames[0]);
        browseCountButton.setText(curnames[1]);


        setContentView(contentView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The reported text equals the displayed text; for example, with {"a","b"}, checking the
        // second button sends "b".
        switch (checkedId) {
            case R.id.bar_publish_date:
                mNowOrderRule =curnames[0];
                break;
            case R.id.bar_browse_count:

                mNowOrderRule =curnames[1];

                break;
        }
        // This fires on every change, including the -1 produced by setmiss.
        mListener.getOrderRule(mNowOrderRule);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
