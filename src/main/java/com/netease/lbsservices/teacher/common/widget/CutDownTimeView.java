/*
 * Countdown display that writes the remaining time into a day text view and an hour text view,
 * using format patterns taken from XML attributes. Callers call setDownTime, then startDownTimer.
 * Each 100 ms tick splits the remaining milliseconds into day, hour, minute, second and
 * tenth-of-second fields. On finish, both views show zero and the optional listener is notified.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

public class CutDownTimeView extends LinearLayout {
    /**
     * Sample patterns: the day pattern takes one argument, and the hour pattern takes hour, minute
     * and second.
     */
    public static final String DEFAULT_DAY = "剩余%s天";
    public static final String DEFAULT_HOUR = "%s:%s:%s";
    private static final int DEFAULT_BORDER_COLOR = 0xff000000;
    private CountDownTimer mCountDownTimer;
    private int mText_Color;
    private int mText_size = 18;
    private TextView mDayContent;
    private TextView mHourContent;
    /**
     * Marked volatile so isCutDownStarted sees the latest value from any thread.
     */
    private volatile boolean isStarted;
    private long mMillis;
    private Context mContext;

    private String mDay_Content_text;
    private String mHour_Content_text;
    private OnCountDownTimerListener OnCountDownTimerListener;

    public CutDownTimeView(Context context) {
        super(context);

    }

    /**
     * The only constructor that stores mContext and reads the countdown attributes.
     */
    public CutDownTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        initAttributes(attrs);
    }


    public CutDownTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Indexes 0 to 3 read text color, text size, day pattern and hour pattern, in the order of the
     * countdown styleable.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray t = mContext.obtainStyledAttributes(attrs, R.styleable.countdown);

        mText_Color = t.getColor(0, DEFAULT_BORDER_COLOR);
        mText_size = t.getInteger(1, mText_size);
        mDay_Content_text = t.getString(2);
        mHour_Content_text = t.getString(3);

        t.recycle();
    }

    /**
     * The inner layout must be inflated before findViews can look up the two text views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.hlhk_cutdown_inner, this, true);
        findViews();
        initData();
    }


    private void initData() {
        mDayContent.setTextColor(mText_Color);
        mHourContent.setTextColor(mText_Color);
        mDayContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mText_size);
        mHourContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mText_size);
    }

    private void findViews() {
        mDayContent = (TextView) findViewById(R.id.cutDown_day);
        mHourContent = (TextView) findViewById(R.id.cutDown_remained);
    }


    /**
     * The timer runs for mMillis and ticks every 100 ms, which drives the tenth-of-second field.
     */
    private void createCountDownTimer() {
        mCountDownTimer = new CountDownTimer(mMillis, 100) {
            @Override
            public void onTick(long l) {
                // Under 200 ms left is shown as zero, so the last tick before onFinish already
                // reads all zeros.
                if (l < 200) {
                    l = 0;
                }
                setSecond(l);
            }

            @Override
            public void onFinish() {
                mDayContent.setText(String.format(mDay_Content_text,"0"));
                // Four arguments are passed; String.format ignores extra ones, so the hour pattern
                // may use up to four fields.
                mHourContent.setText(String.format(mHour_Content_text, "00","00","00","0"));

                if (OnCountDownTimerListener != null) {
                    OnCountDownTimerListener.onFinish();
                }
            }
        };
    }

    /**
     * Builds a new timer from the current mMillis on each call, so setDownTime must come first.
     */
    public void startDownTimer() {
        createCountDownTimer();
        mCountDownTimer.start();
        isStarted = true;
    }

    /**
     * Example: 90061500 ms gives 90061 s, tenth 5, second "01", then 1501 min giving minute "01",
     * then 25 h giving hour "01", then day "1". The day value is never zero-padded.
     */
    private void setSecond(long millis) {

        long temp = millis / 1000;
        String miSecond = "" + (int) ((millis / 100) % 10);
        String second = "" + (int) (temp % 60);
        temp = temp / 60;
        String minute = "" + (int) (temp % 60);
        temp = temp / 60;
        String hour = "" + (int) (temp % 24);
        temp = temp / 24;
        String day = "" + temp;
        if(hour.length()==1){
            hour = "0" + hour;
        }
        if(minute.length()==1){
            minute = "0" + minute;
        }
        if(second.length()==1){
            second = "0" + second;
        }
        mDayContent.setText(String.format(mDay_Content_text,day));
        mHourContent.setText(String.format(mHour_Content_text,hour,minute,second,miSecond));
    }

    public void setDownTime(long millis) {
        mMillis = millis;
    }

    public void setDownTimerListener(OnCountDownTimerListener ontimerListener) {
        this.OnCountDownTimerListener = ontimerListener;
    }

    /**
     * Does nothing when no timer has ever been created.
     */
    public void cancelDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            isStarted = false;
        }
    }

    public boolean isCutDownStarted() {
        return isStarted;
    }


    /**
     * Called once when the countdown reaches its end.
     */
    public interface OnCountDownTimerListener {
        public void onFinish();
    }
}
