/*
 * Shows a single-choice radio list of sort or filter options and reports a rule string to the
 * listener on every check change. Which buttons show, and their labels, depend on flag. The same
 * four radio ids are reused for flags 1 to 8, so onCheckedChanged decodes the checked id together
 * with mFlag to pick the string. initView and onCheckedChanged must stay in step whenever a flag's
 * labels change.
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
 * 排序规则选择popuwindow
 */
public class OrderPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    /**
     * Starts empty and keeps the last rule, since the switch below leaves it unchanged for ids it
     * does not match.
     */
    private String mNowOrderRule = "";
    private int mFlag;
    RadioGroup orderGroup;

    public OrderPopupWindow(Activity context, int width, int flag, OnOrderSelectListener listener) {
        mContext = context;
        mFlag = flag;
        mListener = listener;
        initView(width);
    }
    /**
     * clearCheck notifies the listener with id -1, which hits the default case, so the listener
     * receives the previously stored rule again.
     */
    public void setmiss(){
        if (orderGroup!=null){
            orderGroup.clearCheck();
        }
    }

    private void initView(int width) {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_order, null);
        orderGroup = contentView.findViewById(R.id.rg_order);
        orderGroup.setOnCheckedChangeListener(this);
        RadioButton radioOne = contentView.findViewById(R.id.bar_replay_count);
        RadioButton radioTwo = contentView.findViewById(R.id.bar_publish_date);
        RadioButton radioThree = contentView.findViewById(R.id.bar_browse_count);
        RadioButton radioFour = contentView.findViewById(R.id.bar_prize_count);
        // Flags outside 1 to 8 keep the layout's own labels and visibility.
        if (mFlag == 1) {
            radioOne.setVisibility(View.GONE);
            contentView.findViewById(R.id.divider).setVisibility(View.GONE);
        } else if (mFlag==2){
            radioOne.setText(R.string.praise_count_order);
        } else if (mFlag==3){
            radioOne.setVisibility(View.GONE);
            contentView.findViewById(R.id.divider).setVisibility(View.GONE);
            radioTwo.setText(R.string.name_first_word_order);
            radioThree.setText(R.string.adoption_rate_count_order);
        } else if (mFlag==4){
            radioOne.setVisibility(View.GONE);
            contentView.findViewById(R.id.divider).setVisibility(View.GONE);
            radioTwo.setText(R.string.name_first_word_order);
            radioThree.setText(R.string.numerical_order_order);
        } else if (mFlag==5){
            radioOne.setVisibility(View.GONE);
            contentView.findViewById(R.id.divider).setVisibility(View.GONE);
            radioTwo.setText(R.string.guidance_time_order);
            radioThree.setText(R.string.name_first_word_order);
        } else if (mFlag==6){
            radioOne.setVisibility(View.GONE);
            contentView.findViewById(R.id.divider).setVisibility(View.GONE);
            radioTwo.setText("所有");
            radioThree.setText("已报名/购买");
        }else if (mFlag==7){
            radioOne.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            radioOne.setText("按时间");
            radioTwo.setText("按阅读量");
            radioThree.setText("按收藏量");
            radioFour.setVisibility(View.VISIBLE);
            radioFour.setText("按价格↓");
        }else if (mFlag==8){
            radioOne.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            radioTwo.setText("全部");
            radioThree.setText("国家级");
            radioOne.setText("省市级");
            radioFour.setVisibility(View.VISIBLE);
            radioFour.setText("用户上传");
        }
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bar_replay_count:
                // Flag 2 gives the praise-count rule, flag 7 the date rule and flag 8 the value
                // for the label set in initView. Every other flag falls through to ReplayCount,
                // including flags 1 and 3 to 6, where this button is hidden.
                if (mFlag==2) {
                    mNowOrderRule = "DianZan";
                } else if (mFlag==7){
                    mNowOrderRule = "date";
                } else if (mFlag==8){
                    //省市级
                    mNowOrderRule = "2";
                }
                else {
                    mNowOrderRule = "ReplayCount";
                }
                break;
            case R.id.bar_publish_date:
                // Flags 3 and 4 both label this button with the name-first-word text, so they
                // share one rule.
                if (mFlag==3||mFlag==4) {
                    mNowOrderRule = "ZiMu";
                }else if (mFlag==5){
                    mNowOrderRule = "zdTime";
                }else if (mFlag==6){
                    mNowOrderRule = "all";
                }else if (mFlag==7){
                    //按阅读量
                    mNowOrderRule = "read";
                }else if (mFlag==8){
                    // Flag 8 sends an empty rule for this button.
                    mNowOrderRule="";
                }
                else {
                    mNowOrderRule = "PublishDate";
                }
                break;
            case R.id.bar_browse_count:
                // Flags 1, 2 and 4 are not matched here and fall through to BrowseCount.
                if (mFlag == 3) {
                    mNowOrderRule = "rate";
                }else if (mFlag==5){
                    mNowOrderRule = "realName";
                }else if (mFlag==6){
                    mNowOrderRule="purclasses";
                }else if (mFlag==7){
                    //按收藏量
                    mNowOrderRule = "collect";
                }else if (mFlag==8){
                    //国家级
                    mNowOrderRule = "1";
                }
                else {
                    mNowOrderRule = "BrowseCount";
                }
                break;
            case R.id.bar_prize_count:
                // Only flag 8 has its own value; every other flag sends price.
                if (mFlag == 8) {
                    mNowOrderRule = "3";
                } else {
                    mNowOrderRule = "price";
                }
                break;
            default:
                break;
        }
        // Runs for every change, including the -1 that clearCheck produces.
        mListener.getOrderRule(mNowOrderRule);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String rule);
    }
}
