/*
 * A button for requesting an SMS code. Each send starts a 60-second cooldown that shows the
 * seconds left, and then tells the listener to send. When the timer ends, or a caller resets it,
 * the button is enabled again with "重新获取". The timer is cancelled when the view leaves the window.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取短信验证码的按钮：发送后倒计时，期间不可再点
 */
public class SendSmsButton extends Button {
    private static final int COLD_SECONDS = 60;
    private ISendSmsListener listener;
    private CountDownTimer coldTimer;

    public SendSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts as a send made by the user.
                sendSms(true);
            }
        });
    }

    public void setListener(ISendSmsListener listener) {
        this.listener = listener;
    }

    /**
     * @param byUser 用户点击（false 为进入页面时自动发送）
     */
    public void sendSms(boolean byUser) {
        // The cooldown starts before the listener runs, so the button is already disabled while
        // the request goes out.
        startColdTime();
        if (listener != null) {
            listener.sendSms();
        }
    }

    private void startColdTime() {
        // Any running timer is cancelled first, so two countdowns never write to the label at
        // once.
        stopTimer();
        setEnabled(false);
        coldTimer = new CountDownTimer(COLD_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms left shows "59秒后重发".
                setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                resetColdTime();
            }
        }.start();
    }

    /**
     * 结束倒计时，可以再次获取
     */
    public void resetColdTime() {
        stopTimer();
        setEnabled(true);
        setText("重新获取");
    }

    /**
     * @param codeStillEffective 服务器说已发的验证码仍有效时继续倒计时
     */
    public void resetColdTime(Boolean codeStillEffective) {
        // Null and false both end the cooldown; only TRUE keeps it running.
        if (!Boolean.TRUE.equals(codeStillEffective)) {
            resetColdTime();
        }
    }

    private void stopTimer() {
        if (coldTimer != null) {
            coldTimer.cancel();
            coldTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer here keeps ticks from updating a detached view.
        stopTimer();
        super.onDetachedFromWindow();
    }

    public interface ISendSmsListener {
        void sendSms();
    }
}
