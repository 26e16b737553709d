/*
 * Shows a countdown in a TextView. A java.util.Timer fires every mOnetime milliseconds on its own
 * thread and only posts a COUNTTIME message; mHandler does the work, formatting the remaining
 * time, lowering Totaltime and calling the onDownTime listener. The texts, total time, step and
 * colour come from XML attributes, with defaults filled in by initData, and the chained setters
 * can change them afterwards. Calling isAllowRun(true) starts a run. The run stops once Totaltime
 * goes below zero or when the view leaves the window, and both paths go through clearTimer and
 * clear isRun.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.drarorel.digitalroom_jiuyuan.R;

public class MSGCountTimeView extends TextView{
    private static final int TOTALTIME=60000;//默认总时间
    private static final int ONETIME=1000;//默认间隔时间
    private static final String INITTEXT="请稍后";//默认初始文字
    private static final String PREFIXRUNTEXT="倒计时";//默认前缀文字
    private static final String SUFFIXRUNTEXT="秒";//默认后缀文字
    private static final String FINISHTEXT="答题结束！";//默认结束文字

    private String mInittext,mPrefixRuntext,mSuffixRuntext,mFinishtext;
    private int mTotaltime;
    private int mOnetime;
    private static final int COUNTTIME=1;//倒计时消息标识
    private static final int COLOR=0xFFFF0000;//红色
    private int mColor;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Remaining milliseconds of the current run; initTimer resets it to mTotaltime and each tick
     * lowers it by mOnetime.
     */
    private int Totaltime;
    /**
     * isRun keeps isAllowRun from scheduling a second timer while one is active.
     */
    private boolean isRun,isAllowRun;

    /**
     * The handler is created with no looper argument, so messages run on the looper of the thread
     * that constructs the view, and setText runs there rather than on the Timer thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==COUNTTIME){
                // The pattern reads Totaltime as milliseconds and shows its minutes and seconds,
                // e.g. 59000 gives 00分59秒.
                SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
                Date date = new Date(Totaltime);
                String time = sdf.format(date);
                String text = mPrefixRuntext + time ;
                Spannable spannable = new SpannableString(text);
                // The span starts after the prefix and ends at the end of the text, so only the
                // formatted time takes mColor.
                spannable.setSpan(new ForegroundColorSpan(mColor), mPrefixRuntext.length(), mPrefixRuntext.length() + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannable);
                // The value is lowered after it is shown. With 60000 and 1000 the ticks show
                // 01分00秒 down to 00分00秒, which is 61 ticks, and the last one leaves -1000, which
                // ends the run.
                Totaltime-=mOnetime;
                // onDown is called on every tick, including the last one, before onFinish.
                mDownTime.onDown();
                if(Totaltime<0){
                    setText(mFinishtext);
                    isRun=false;
                    clearTimer();
                    mDownTime.onFinish();
                }
            }
        }
    };

    public MSGCountTimeView(Context context){
        this(context, null);
    }

    public MSGCountTimeView(Context context, AttributeSet attrs){
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MSGCountTimeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // These indices are positions in the MSGCountTimeView styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MSGCountTimeView);
        mInittext=typedArray.getString(R.styleable.MSGCountTimeView_inittext);
        mPrefixRuntext=typedArray.getString(R.styleable.MSGCountTimeView_prefixruntext);
        mSuffixRuntext=typedArray.getString(R.styleable.MSGCountTimeView_suffixruntext);
        mFinishtext=typedArray.getString(R.styleable.MSGCountTimeView_finishtext);
        mTotaltime=typedArray.getInteger(R.styleable.MSGCountTimeView_totaltime,TOTALTIME);
        mOnetime=typedArray.getInteger(R.styleable.MSGCountTimeView_onetime,ONETIME);
        mColor=typedArray.getColor(R.styleable.MSGCountTimeView_timecolor,COLOR);
        typedArray.recycle();
        initData();
        initTimer();
    }

    /**
     * Returns elapsed milliseconds: after five 1000 ms ticks from 60000, Totaltime is 55000 and
     * this returns 5000. Before any run it returns 0, because the constructor's initTimer copies
     * mTotaltime into Totaltime.
     */
    public int getBelowtime() {
        return mTotaltime-Totaltime;
    }

    private void initData(){
        if(TextUtils.isEmpty(mInittext)){
            mInittext=INITTEXT;
        }
        if(TextUtils.isEmpty(mPrefixRuntext)){
            mPrefixRuntext=PREFIXRUNTEXT;
        }
        if(TextUtils.isEmpty(mSuffixRuntext)){
            mSuffixRuntext=SUFFIXRUNTEXT;
        }
        if(TextUtils.isEmpty(mFinishtext)){
            mFinishtext=FINISHTEXT;
        }
        // Only negative times fall back to the defaults. Zero passes, and a zero mOnetime later
        // makes Timer.schedule throw IllegalArgumentException, since it needs a positive period.
        if(mTotaltime<0){
            mTotaltime=TOTALTIME;
        }
        if(mOnetime<0){
            mOnetime=ONETIME;
        }
        setText(mInittext);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each start clears the old pair and builds a
     * fresh Timer and TimerTask. It also copies the current mTotaltime into Totaltime, so
     * setTotaltime takes effect at the next start.
     */
    private void initTimer(){
        clearTimer();
        Totaltime =mTotaltime;
        mTimer=new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(COUNTTIME);
            }
        };
    }

    private void clearTimer(){
        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
    }

    public MSGCountTimeView setInittext(String inittext) {
        mInittext = inittext;
        setText(mInittext);
        return this;
    }

    /**
     * mPrefixRuntext is read on every tick, so a change shows at the next tick; setTimeColor
     * behaves the same way.
     */
    public MSGCountTimeView setPrefixRuntext(String prefixRuntext) {
        mPrefixRuntext = prefixRuntext;
        return this;
    }

    public MSGCountTimeView setSuffixRuntext(String suffixRuntext) {
        mSuffixRuntext = suffixRuntext;
        return this;
    }

    public MSGCountTimeView setFinishtext(String finishtext) {
        mFinishtext = finishtext;
        return this;
    }

    public MSGCountTimeView setTotaltime(int totaltime) {
        mTotaltime = totaltime;
        return this;
    }

    public MSGCountTimeView setOnetime(int onetime) {
        mOnetime = onetime;
        return this;
    }

    public MSGCountTimeView setTimeColor(int color) {
        mColor = color;
        return this;
    }

    /**
     * This no-op default lets the handler call onDown and onFinish without a null check. Passing
     * null to onDownTime would make the next tick throw NullPointerException.
     */
    private onDownTime mDownTime=new onDownTime() {
        @Override
        public void onDown() {
        }

        @Override
        public void onFinish() {
        }
    };

    public void onDownTime(onDownTime downTime) {
        mDownTime = downTime;
    }

    public interface onDownTime{
        void onDown();
        void onFinish();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRun=false;
        clearTimer();
    }

    /**
     * Only a true flag while no run is active starts anything; a false flag just stores the value.
     * The initial delay of 0 shows the first value at once.
     */
    public void isAllowRun(Boolean flag) {
        isAllowRun = flag;
        if(isAllowRun&&!isRun){
            initTimer();
            mTimer.schedule(mTimerTask,0,mOnetime);
            isRun=true;
        }
    }
}
