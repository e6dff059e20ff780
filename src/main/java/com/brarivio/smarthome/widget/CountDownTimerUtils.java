/*
 * Turns a TextView into a countdown for resending a verification code. While the timer runs, the
 * view cannot be clicked, has a grey background and shows the remaining whole seconds; when the
 * timer finishes, it becomes clickable and orange again and shows its request prompt.
 */
package com.brarivio.smarthome.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.brarivio.smarthome.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //设置不可点击
        mTextView.setClickable(false);
        // Seconds are truncated, so 9500 ms shows 9.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新发送");
        //设置按钮背景色
        mTextView.setBackgroundResource(R.drawable.btn_code_grey);

        //设置局部字体颜色
        SpannableString ss = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // The red span covers the first two characters: both digits of 59, but for 9 it covers the
        // digit and the unit character.
        ss.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(ss);
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.btn_code_orange);
    }
}
