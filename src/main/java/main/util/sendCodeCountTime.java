/*
 * Drives a TextView through a countdown: each tick disables it and shows the whole seconds left,
 * and the finish enables it again.
 */
package main.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码后的倒计时: 计时中按钮不可点, 结束后可重新获取
 */
public class sendCodeCountTime extends CountDownTimer {
    private TextView button;

    public sendCodeCountTime(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division drops the remainder, so 59400 ms left shows as 59秒后重新获取.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取验证码");
    }
}
