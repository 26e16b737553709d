/*
 * Shows a radio-group menu whose button labels and visibility depend on a flag from 1 to 5, and
 * reports the chosen label text each time the checked button changes. initView relabels the
 * buttons for the flag, and onCheckedChanged maps the checked id back to the same label for that
 * flag, so the two tables must stay in step. mNowOrderRule holds the last reported text, which
 * starts as "". setmiss clears the check so that any button can fire a change again.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiuyuan.R;

public class TeachBookPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private RadioGroup orderGroup;
    private String mNowOrderRule = "";
    /**
     * Picks one of five label sets; any other value keeps the labels defined in the layout.
     */
    private int mFlag;

    public TeachBookPopupWindow(Activity context, int width,int flag, OnOrderSelectListener listener) {
        mContext = context;
        mFlag=flag;
        mListener = listener;
        initView(width);
    }

    /**
     * clearCheck makes the group report checkedId -1, which matches no case in onCheckedChanged,
     * so the listener receives the last rule again.
     */
    public void setmiss(){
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
        RadioButton buyButton = (RadioButton) contentView.findViewById(R.id.bar_hasbuy);//已购买
        // Flag 3 hides the third button and flag 4 hides the second. Only flag 2 explicitly shows
        // the fourth button; the other flags leave it as the layout defines it.
        if (mFlag==1){
            publishDateButton.setText("最新");
            browseCountButton.setText("价格");
            replayCountButton.setText("人气");
            replayCountButton.setVisibility(View.VISIBLE);
        }else if (mFlag==2){
            publishDateButton.setText("所有");
            browseCountButton.setText("收费");
            replayCountButton.setText("免费");
            replayCountButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
        }else if (mFlag==3){
            publishDateButton.setText("列表");
            browseCountButton.setText("详情");
            replayCountButton.setVisibility(View.GONE);
        }else if (mFlag==4){
            publishDateButton.setText("最新");
            browseCountButton.setText("价格");
            replayCountButton.setText("人气");
            replayCountButton.setVisibility(View.VISIBLE);
            browseCountButton.setVisibility(View.GONE);
        }else if (mFlag==5){
            publishDateButton.setText("所有");
            browseCountButton.setText("专家问答库");
            replayCountButton.setText("微视频库");
            replayCountButton.setVisibility(View.VISIBLE);
            browseCountButton.setVisibility(View.VISIBLE);
        }
        setContentView(contentView);
        if (mFlag==4){
            setWidth(width);
        }else {
            setWidth(width);

        }
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case works out the label again from mFlag. A button and flag pair with no branch
        // leaves mNowOrderRule at its previous value; for example, flag 4 with the second button
        // resends whatever was chosen before.
        switch (checkedId) {
            case R.id.bar_publish_date:
                if (mFlag == 1) {
                    mNowOrderRule = "最新";
                } else if (mFlag == 4){
                    mNowOrderRule = "最新";
                }else if (mFlag==2){
                    mNowOrderRule = "所有";
                }else if (mFlag==3){
                    mNowOrderRule = "列表";
                }else if (mFlag==5){
                    mNowOrderRule = "所有";
                }
                break;
            case R.id.bar_browse_count:
                if (mFlag == 1) {
                    mNowOrderRule = "价格";
                } else if (mFlag == 2){
                    mNowOrderRule = "收费";
                }else if (mFlag == 3){
                    mNowOrderRule = "详情";
                }else if (mFlag == 5){
                   mNowOrderRule = "专家问答库";
                }
                break;
            case R.id.bar_replay_count:
                if (mFlag == 1) {
                    mNowOrderRule = "人气";
                } else if (mFlag == 4){
                    mNowOrderRule = "人气";
                }else if (mFlag == 2){
                    mNowOrderRule = "免费";
                }else if (mFlag == 5){
                    mNowOrderRule = "微视频库";
                }
                break;
            case R.id.bar_hasbuy:
                //已购买
                mNowOrderRule="已购买";
                break;
        }
        // This fires on every change of the checked button, including the -1 produced by setmiss.
        mListener.getOrderRule(mNowOrderRule);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
