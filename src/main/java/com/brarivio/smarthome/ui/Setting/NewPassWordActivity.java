/*
 * Final step of the password reset. It takes the phone and code extras passed on by ForgetActivity
 * and lets the user type the new password twice, each field with its own visibility toggle. It
 * then sends all four values to the reset endpoint. On success it opens LoginActivity through
 * startActivityWithoutBack; a failed response shows the server's message, and a network error
 * shows the shared error toast.
 */
package com.brarivio.smarthome.ui.Setting;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.ResetPswAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.Login.LoginActivity;
import com.brarivio.smarthome.utils.PasswordVisible;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 重置密码、填写新密码
 */

public class NewPassWordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.iv_newPsw_visible)
    ImageView iv_psw_visi;
    @BindView(R.id.iv_newPsw_confirm_visible)
    ImageView iv_psw_confirm_visi;
    @BindView(R.id.et_new_password)
    EditText et_newPsw;
    @BindView(R.id.et_new_password_or)
    EditText et_newPsw_confirm;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.bt_new_password_next)
    Button btn_next;
    /**
     * Both flags start false and are flipped before each call to PasswordVisible.setPswVisibility
     * with their own icon and field, so the two fields toggle independently of each other.
     */
    boolean isPswVisible = false;
    boolean isPswConfirmVisible = false;
    /**
     * Replaced in initResAndListener by getStringExtra, which returns null when the extra is
     * absent, so these can end up null despite the empty default.
     */
    String phone = "";
    String code = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_password;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitile.setText("重置密码");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        iv_psw_visi.setOnClickListener(this);
        iv_psw_confirm_visi.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ivReturn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_newPsw_visible:
                setPswVisible();
                break;
            case R.id.iv_newPsw_confirm_visible:
                setPswConfirmVisible();
                break;
            case R.id.bt_new_password_next:
                Submit();
                break;
            case R.id.iv_return:
                doReturn();
                break;
        }
    }

    private void Submit() {
        // Each entry is checked on its own with isPasswordValid, and both values are sent exactly
        // as typed. If either check fails, the toast asks for a 6 to 12 character password.
        if (Utils.isPasswordValid(et_newPsw.getText().toString()) && Utils.isPasswordValid(et_newPsw_confirm.getText().toString())) {
            showLoadingDialog();
            RetrofitClient.createService(ResetPswAPI.class)
                    .httpResetPswRx(parseBodyToJson(
                            new ResetPswAPI.ResetpswEntity(phone, code, et_newPsw.getText().toString(), et_newPsw_confirm.getText().toString()))
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseEntity>(mContext) {
                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                            dismissLoadingDialog();
                            showNetErrorToast(responeThrowable);
                        }

                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            dismissLoadingDialog();
                            if (baseEntity.isSuccess()) {
                                ToastUtils.showToast(mContext, "密码修改成功，请重新登录");
                                // Goes to LoginActivity with no extras once the server accepts the
                                // new password.
                                startActivityWithoutBack(mContext, LoginActivity.class, null);
                            } else {
                                ToastUtils.showToast(mContext, baseEntity.getError().getMessage());
                                Log.i(TAG, "onNext: "+baseEntity.getError().getMessage());
                            }

                        }
                    });
        } else {
            ToastUtils.showToast(mContext, "请输入6-12位长度的密码");
        }

    }


    private void setPswConfirmVisible() {
        isPswConfirmVisible = !isPswConfirmVisible;
        PasswordVisible.setPswVisibility(iv_psw_confirm_visi, et_newPsw_confirm, isPswConfirmVisible);
    }

    private void setPswVisible() {
        isPswVisible = !isPswVisible;
        PasswordVisible.setPswVisibility(iv_psw_visi, et_newPsw, isPswVisible);
    }

    /**
     * Closes only this screen; the user returns to whatever activity started it.
     */
    private void doReturn() {
        finish();
    }
}
