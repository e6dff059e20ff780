/*
 * Runs the account sign-up screen. A central onClick routes taps by view id to actions that send a
 * verification code, toggle password visibility, tick the agreement box, register or go back.
 * doRegister checks the agreement flag and the inputs, posts a JSON body through RegistAPI, and on
 * success stores the returned user and token in UserSingleton before launching MainActivity. Both
 * network calls show a loading dialog first and dismiss it in both onError and onNext, on the main
 * thread.
 */
package com.brarivio.smarthome.ui.Register;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.UserInfo;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.RegistAPI;
import com.brarivio.smarthome.api.VerifyCodeAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.utils.Utils;
import com.brarivio.smarthome.widget.CountDownTimerUtils;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.et_register_checkcode)
    EditText etCheckCode;
    @BindView(R.id.et_register_phone)
    EditText etPhone;
    @BindView(R.id.et_register_password)
    EditText etPassword;
    @BindView(R.id.iv_register_showPassword)
    ImageView ivShowPassword;
    @BindView(R.id.btn_register_checkCode)
    Button btnCheckcode;
    @BindView(R.id.btn_register_register)
    Button btnRegister;
    @BindView(R.id.iv_register_check)
    ImageView ivCheck;
    @BindView(R.id.tv_register_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.progress)
    ProgressBar progress;


    /**
     * showPassword means the next tap reveals the text; registerCheck starts false, so
     * registration is blocked until the box is tapped.
     */
    Boolean showPassword=true;
    Boolean registerCheck=false;

    public static void launch(Activity activity){
        Intent intent=new Intent(activity,RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected String getTAG() {
        return "RegisterActivity";
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();

        btnCheckcode.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        ivReturn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_register_checkCode:
                getCheckCode();
                break;
            case R.id.iv_register_showPassword:
                changePassword();
                break;
            case R.id.btn_register_register:
                doRegister();
                break;
            case R.id.iv_register_check:
                changeCheck();
                break;
            case R.id.tv_register_agreement:
                showAgreement();
                break;
        }
    }

    private void showAgreement() {
    }

    /**
     * 修改checkBox选中
     */
    private void changeCheck() {
        // The flag and the icon change together, so the icon always reflects what doRegister will
        // check.
        if (registerCheck){
            registerCheck=false;
            ivCheck.setImageResource(R.color.orange);
        }
        else {
            registerCheck=true;
            ivCheck.setImageResource(R.drawable.sure);
        }
    }


    /**
     * 注册
     */
    private void doRegister() {
        // Checks run in order: agreement, phone format, non-empty code, password rule. The first
        // failure shows a toast and stops, so no request is sent.
        if (!registerCheck){
            ToastUtils.showToast(mContext,"请同意用户协议");
            return;
        }

        if (!Utils.isPhoneValid(etPhone.getText().toString())){
            ToastUtils.showToast(mContext, "请输入正确的手机号");
            return;
        }
        if (!Utils.isStringUsable(etCheckCode.getText().toString())){
            ToastUtils.showToast(mContext,"请输入验证码");
            return;
        }
        if (!Utils.isPasswordValid(etPassword.getText().toString())){
            ToastUtils.showToast(mContext,"请输入密码");
            return;
        }

        RegistEntity registEntity = new RegistEntity();
        registEntity.setPhone(etPhone.getText().toString());
        registEntity.setPassword(etPassword.getText().toString());
        registEntity.setVerificationCode(etCheckCode.getText().toString());

        // The entity is turned into a JSON request body by the base class before the call.
        RequestBody body = parseBodyToJson(registEntity);
        showLoadingDialog();
        // The request runs on the IO scheduler while the callbacks run on the main thread, since
        // they touch views and dialogs.
        RetrofitClient.createService(RegistAPI.class).httpRegistRx(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<UserInfo>>(mContext) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        dismissLoadingDialog();
                        showNetErrorToast(e);
                    }

                    @Override
                    public void onNext(BaseEntity<UserInfo> userInfoBaseEntity) {
                        dismissLoadingDialog();
                        // On success the user and access token are kept in static UserSingleton
                        // fields for later calls. On failure the server's error message is shown
                        // and the screen stays open.
                        if (userInfoBaseEntity.isSuccess()){
                            UserSingleton.USERINFO = userInfoBaseEntity.getResult();
                            UserSingleton.TOKEN = userInfoBaseEntity.getResult().getAccessToken();
                            MainActivity.launch(RegisterActivity.this);
                        }
                        else
                            ToastUtils.showToast(RegisterActivity.this.mContext,userInfoBaseEntity.getError().getMessage());
                    }
                });

    }

    /**
     * 获取验证码
     */
    public void getCheckCode(){
        // The code is requested only for a valid phone number, passing the fixed type value 1
        // along with the number.
        if (Utils.isPhoneValid(etPhone.getText().toString())){
            showLoadingDialog();
            RetrofitClient.createService( VerifyCodeAPI.class ).httpGetVerifyCodeRx( etPhone.getText().toString(),1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseEntity<String>>(mContext) {
                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable e) {
                            dismissLoadingDialog();
                            showNetErrorToast(e);
                        }

                        @Override
                        public void onNext(BaseEntity<String> stringBaseEntity) {
                                dismissLoadingDialog();
                            // A countdown is attached to the code button only after the server
                            // reports success, built with 30000 and 1000. Otherwise the server's
                            // error message is shown.
                            if (stringBaseEntity.isSuccess()){
                                ToastUtils.showToast(RegisterActivity.this.mContext,"发送成功");
                                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils( btnCheckcode, 30000, 1000);
                                mCountDownTimerUtils.start();

                            } else{
                                ToastUtils.showToast(RegisterActivity.this.mContext,stringBaseEntity.getError().getMessage());
                            }

                        }
                    });
        } else{
            ToastUtils.showToast(mContext,"请输入正确的手机号");
        }
    }


    private void changePassword() {
        // Setting plain text class reveals the characters; adding the password variation masks
        // them again. The flag flips afterwards, so taps alternate.
        if (showPassword){
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPassword=!showPassword;
    }

    /**
     * Holds the phone, verification code and password that doRegister copies from the inputs and
     * hands to parseBodyToJson.
     */
    public class RegistEntity {

        String phone;
        String verificationCode;
        String password;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getVerificationCode() {
            return verificationCode;
        }

        public void setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
