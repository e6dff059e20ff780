/*
 * Shows the login screen and signs the user in with a phone number and password. A click on any of
 * seven views goes through onClick, which dispatches on the view id. login() checks that both
 * fields are filled, sends them as a JSON body through the Retrofit LoginAPI on an IO thread, and
 * handles the reply on the main thread. On success it puts the returned UserInfo and token into
 * UserSingleton's static fields, stores the account data through SPBuild and SPUtils, opens
 * MainActivity and closes this screen.
 */
package com.brarivio.smarthome.ui.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.UserInfo;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.LoginAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.ui.Register.RegisterActivity;
import com.brarivio.smarthome.ui.Setting.ForgetActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.SPBuild;
import com.brarivio.smarthome.utils.SPUtils;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.utils.Utils;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//用户登录
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String getTAG() {
        // The log tag is this instance's toString, so two LoginActivity instances log under
        // different tags.
        return this.toString();
    }

    @Override
    protected int getLayoutId() {
        // The @BindView fields below look up their ids in this layout.
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    /**
     * ButterKnife fills these fields from the layout, so every id must exist in activity_login.
     */
    @BindView(R.id.et_login_phone)
    EditText etPhone;
    @BindView(R.id.et_login_password)
    EditText etPassword;
    @BindView(R.id.tv_login_forget)
    TextView tvForget;
    @BindView(R.id.tv_login_register)
    TextView tvRegister;
    @BindView(R.id.btn_login_login)
    Button btnLogin;
    @BindView(R.id.iv_login_showPassword)
    ImageView ivShow;
    @BindView(R.id.iv_login_qq)
    ImageView ivQq;
    @BindView(R.id.iv_login_wx)
    ImageView ivWx;
    @BindView(R.id.iv_login_zfb)
    ImageView ivZfb;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Holds whether the password is shown. changePassword flips it, so starting at false means the
     * first tap on the eye icon reveals the text.
     */
    Boolean showPassword = false;

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        // Each view registered here needs a matching case in onClick, or its clicks do nothing.
        ivQq.setOnClickListener(this);
        ivShow.setOnClickListener(this);
        ivWx.setOnClickListener(this);
        ivZfb.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Any view id not listed below falls through the switch and is ignored.
        switch (view.getId()) {
            case R.id.iv_login_showPassword:
                changePassword();
                break;
            case R.id.btn_login_login:
                login();
                break;
            case R.id.tv_login_register:
                register();
                break;
            case R.id.tv_login_forget:
                forget();
                break;
            case R.id.iv_login_qq:
                loginQQ();
                break;
            case R.id.iv_login_wx:
                loginWx();
                break;
            case R.id.iv_login_zfb:
                logZfb();
                break;
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The phone is checked before the password. With both fields empty, only the phone prompt
     * appears, and the password is never checked.
     */
    private void login() {
        if (Utils.isStringUsable(etPhone.getText().toString())) {
            if (Utils.isStringUsable(etPassword.getText().toString())) {
                //进行登录

                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setPhone(etPhone.getText().toString());
                loginInfo.setPassword(etPassword.getText().toString());
                // The loading dialog opens before the request, and both onError and onNext dismiss
                // it, so it closes whichever way the call ends.
                showLoadingDialog();
                RequestBody body = parseBodyToJson(loginInfo);
                // The request runs on an IO scheduler. The results come back on the Android main
                // thread, which lets the callbacks change views, show toasts and start activities.
                RetrofitClient.createService(LoginAPI.class)
                        .httpLoginRx(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubscriber<BaseEntity<UserInfo>>(mContext) {
                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                                dismissLoadingDialog();
                                showNetErrorToast(responeThrowable);
                            }

                            @Override
                            public void onNext(BaseEntity<UserInfo> loginEntityBaseEntity) {
                                dismissLoadingDialog();
                                Log.i(TAG, "onNext: success=" + loginEntityBaseEntity.isSuccess());
                                if (loginEntityBaseEntity.isSuccess()) {
                                    // These static fields are set before the preferences are
                                    // written and before MainActivity starts, so the next screen
                                    // can read the user and token straight away.
                                    UserSingleton.USERINFO = loginEntityBaseEntity.getResult();
                                    UserSingleton.TOKEN = loginEntityBaseEntity.getResult().getAccessToken();
                                    // The phone and password are read from the fields again when
                                    // the reply arrives, so an edit made during the request is
                                    // what gets saved.
                                    saveUserInfo(etPhone.getText().toString(), etPassword.getText().toString(), loginEntityBaseEntity.getResult().getAccessToken(),loginEntityBaseEntity.getResult(),loginEntityBaseEntity.getResult().getNickName());
                                    MainActivity.launch(LoginActivity.this);
                                    // Finishing here takes the login screen off the back stack, so
                                    // pressing back in MainActivity does not return to it.
                                    finish();
                                } else {
                                    // An unsuccessful reply is expected to carry an error object,
                                    // whose message is logged and shown to the user.
                                    Log.i(TAG, "onNext: " + loginEntityBaseEntity.getError().getMessage());
                                    ToastUtils.showToast(mContext, loginEntityBaseEntity.getError().getMessage());
                                }
                            }
                        });
            } else {
                ToastUtils.showToast(mContext, "请输入密码");
            }
        } else {
            ToastUtils.showToast(mContext, "请输入手机号");
        }
    }

    private void forget() {

        ForgetActivity.launch(this, ForgetActivity.TYPE_FORGET);
    }

    private void register() {
        RegisterActivity.launch(this);
    }


    private void logZfb() {
    }

    private void loginWx() {
    }

    private void loginQQ() {
    }

    /**
     * Each tap flips the flag and reapplies it: hidden becomes visible, then hidden again.
     */
    private void changePassword() {
        showPassword = !showPassword;
        setPswVisibility(ivShow, etPassword, showPassword);
    }

    /**
     * Holds the phone and password that parseBodyToJson turns into the login request body.
     */
    public static class LoginInfo {
        String phone;
        String password;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * When visible, HideReturnsTransformationMethod shows the typed characters, and when not,
     * PasswordTransformationMethod masks them. The icon is swapped to match in both cases. It is
     * static so it can be called without a LoginActivity instance.
     */
    public static void setPswVisibility(ImageView imageView, EditText editText, boolean isVisible) {
        if (isVisible) {
            //显示密码
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.drawable.hide3);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.drawable.hide);
        }
    }

    /**
     * 保存用户账号信息
     *
     * @param mPhone           用户账号
     * @param mUserPassword    密码
     * @param USERINFO UserInfo
     */
    private void saveUserInfo(String mPhone,String mUserPassword,String token,UserInfo USERINFO,String userName) {
        // Gson serializes the whole UserInfo to one JSON string, which is stored under the
        // "userinfo" key.
        String userInfo=new Gson().toJson(USERINFO);
        // loginTime is saved in epoch milliseconds from System.currentTimeMillis, next to the
        // login flag, account, password and token.
        SPBuild spBuild=new SPBuild(getApplicationContext())
                .addData("isLogin",true)
                .addData("loginTime",System.currentTimeMillis())
                .addData("userAccount",mPhone)
                .addData("userPassword",mUserPassword)
                .addData("userinfo",userInfo)
                .addData("token",token);
        // A null or empty nickname is replaced by the default name, so the "name" key is always
        // given a value.
        if (userName!=null&&!userName.equals(""))
            spBuild.addData("name",userName);
        else
            spBuild.addData("name","用户名");
        // The name entry is added before build() is called, so it goes out with the other entries.
        spBuild.build();
        // The same JSON string is written again under "userinfo" through SPUtils.putCommit.
        SPUtils.putCommit(mContext,"userinfo",userInfo);

    }
}
