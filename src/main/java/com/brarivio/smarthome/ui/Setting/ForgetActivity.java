/*
 * Runs the first step of a password reset or change. The user enters a phone number, requests an
 * SMS verification code, and then submits the phone and code for checking. getVerifyCode and
 * nextStep each validate input locally before making a Retrofit call on the io scheduler, and
 * handle the result on the main thread. Both dismiss the loading dialog in onNext as well as in
 * onError. After a successful check, the phone and code are passed to NewPassWordActivity, which
 * sends them along with the new password.
 */
package com.brarivio.smarthome.ui.Setting;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.VerifyCodeAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.utils.Utils;
import com.brarivio.smarthome.widget.CountDownTimerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 忘记密码︰填写手机号与验证码
 */

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView btnBack;
    @BindView(R.id.et_forgot_password_phone)
    EditText etPhone;
    @BindView(R.id.et_forgot_password_checkCode)
    EditText etCheckCode;
    @BindView(R.id.bt_forgot_password_checkCode)
    Button btnGetCheckCode;
    @BindView(R.id.bt_forgot_password_next)
    Button btnNext;
    @BindView(R.id.tv_title)
    TextView tvTittle;
    /**
     * Intent extra key under which launch stores the flow type, read back in initResAndListener.
     */
    public static final String TYPE = "type";
    public static final int TYPE_FORGET = 1;
    public static final int TYPE_CHANGE = 2;
    /**
     * Used here only to pick the title text; it stays 0 when the extra is missing, and then
     * neither title branch runs and the layout's own title remains.
     */
    int type;			//判断是忘记密码还是改密码流程

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * Starts this screen with the given flow type, normally TYPE_FORGET or TYPE_CHANGE.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, ForgetActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        // A missing extra yields the default 0, which matches neither constant.
        type = getIntent().getIntExtra(TYPE, 0);
        if (type == TYPE_CHANGE) tvTittle.setText("修改密码");
        else if (type == TYPE_FORGET) tvTittle.setText("忘记密码");
        btnGetCheckCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three clickable views, and the view id decides the action.
        switch (v.getId()) {
            case R.id.bt_forgot_password_checkCode:
                getVerifyCode();
                break;
            case R.id.bt_forgot_password_next:
                nextStep();
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * The loading dialog is shown before the phone check, so the invalid-phone branch must dismiss
     * it as well or it would stay on screen.
     */
    private void getVerifyCode() {
        showLoadingDialog();
        if (Utils.isPhoneValid(etPhone.getText().toString())) {
            RetrofitClient.createService(VerifyCodeAPI.class)
                    .httpGetVerifyCodeRx(etPhone.getText().toString(), 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseEntity<String>>(mContext) {

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                            dismissLoadingDialog();
                            showNetErrorToast(responeThrowable);
                        }

                        @Override
                        public void onNext(BaseEntity<String> stringBaseEntity) {
                            dismissLoadingDialog();
                            if (stringBaseEntity.isSuccess()) {
                                ToastUtils.showToast(mContext, "发送成功");
                                Log.i(TAG, "onNext: "+stringBaseEntity.getResult());
                                // Only after the server confirms sending does the request button
                                // get a countdown of 30000 ms that ticks every 1000 ms, which is
                                // 30 one-second ticks.
                                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btnGetCheckCode, 30000, 1000);
                                mCountDownTimerUtils.start();
                            } else {
                                // A response that arrives but reports failure shows the server's
                                // own error message instead of a fixed text.
                                ToastUtils.showToast(mContext, stringBaseEntity.getError().getMessage());
                            }

                        }
                    });
        } else {
            dismissLoadingDialog();
            ToastUtils.showToast(mContext, "请输入正确的手机号");
        }


    }

    /**
     * Checks the phone first and then that a code was entered. The loading dialog is shown only
     * after both checks pass, so the two rejection branches have no dialog to dismiss.
     */
    private void nextStep() {
        if (Utils.isPhoneValid(etPhone.getText().toString())) {
            if (Utils.isStringUsable(etCheckCode.getText().toString())) {
                showLoadingDialog();
                RetrofitClient.createService(VerifyCodeAPI.class)
                        .httpVerifyCOdeRx(parseBodyToJson(new VerifyCodeAPI.VerifyCodeEntity(etPhone.getText().toString(), etCheckCode.getText().toString())))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubscriber<BaseEntity>(mContext) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                dismissLoadingDialog();
                                if (baseEntity.isSuccess()) {
                                    // Phone and code are read again from the fields when the
                                    // response arrives, under the keys "phone" and "code" that
                                    // NewPassWordActivity reads back.
                                    Intent intent = new Intent(mContext, NewPassWordActivity.class);
                                    intent.putExtra("phone", etPhone.getText().toString());
                                    intent.putExtra("code", etCheckCode.getText().toString());
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showToast(mContext, baseEntity.getError().getMessage());
                                    Log.i(TAG, "onNext: "+baseEntity.getError().getMessage());
                                }
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                                dismissLoadingDialog();
                                showNetErrorToast(responeThrowable);
                            }
                        });
            } else {
                ToastUtils.showToast(mContext, "请输入验证码");
            }

        } else {
            ToastUtils.showToast(mContext, "请输入正确手机号");
        }


    }


}
