/*
 * Launch screen that sends the user on to either the main screen or the login screen.
 * initResAndListener records once whether the network is reachable, and onStart branches on that
 * result. When online, a stored login flag leads to a fresh login with the saved account and
 * password. When offline, a cached user-info JSON is restored and the handler starts the next
 * screen after a two-second delay. onStop cancels that delayed jump. A successful login is saved
 * to preferences by saveUserInfo.
 */
package com.brarivio.smarthome.ui.Welcome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.UserInfo;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.LoginAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.Login.Login;
import com.brarivio.smarthome.ui.Login.LoginActivity;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.NetUtils;
import com.brarivio.smarthome.utils.SPBuild;
import com.brarivio.smarthome.utils.SPUtils;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.utils.Utils;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity implements Login {

    /**
     * Set only in initResAndListener, so onStart uses the network state recorded when the activity
     * was set up.
     */
    private boolean isNetUsable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected String getTAG() {
        return "WelcomeActivity";
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        // Reads the stored login flag and uses the current value as the default when the key is
        // missing.
        isLogin = (boolean) SPUtils.get(getApplicationContext(), "isLogin", isLogin);
        isNetUsable = NetUtils.isConnected(mContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean isLoginEx;
        if(isNetUsable){
            // The stored flag alone decides between an automatic login and the login screen; no
            // saved credentials are checked at this point.
            isLoginEx = (boolean) SPUtils.get(mContext, "isLogin", false);
            SPUtils.contains(mContext, "isLogin");
            Log.i(TAG, "onStart: networkusable" + isLoginEx);
            if (isLoginEx) {
                Login();
            } else {
                //未登录则跳转登录页
                LoginActivity.launch(this);
                finish();
            }
        }else{
            Log.i(TAG, "no network");
            String userInfo_String = (String) SPUtils.get(mContext, "userinfo", "");
            if (!userInfo_String.equals("")) {
                Log.i(TAG, "userInfo_String != null");
                // An empty string means no cached profile and goes to the login screen. A
                // non-empty one is parsed back into UserInfo and becomes the session user without
                // any server call.
                UserInfo userInfo = new Gson().fromJson(userInfo_String, UserInfo.class);
                if (userInfo != null) {
                    Log.i(TAG, "userInfo != null");
                    UserSingleton.USERINFO = userInfo;
                    // Message 0 opens the main screen after two seconds. If parsing yields null,
                    // no message is sent and the activity stays on this screen.
                    handler.sendEmptyMessageDelayed(0, 2000);
                } else {
                    Log.i(TAG, "userInfo == null");
                }
            } else {
                // Message 1 opens the login page after the same two-second delay, while the toast
                // reports the network problem.
                handler.sendEmptyMessageDelayed(1, 2000);
                ToastUtils.showToast(mContext, "网络连接异常！请查看网络设置！");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //离开启动页时取消未到时的跳转，回来时 onStart 会重新发送
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void Login() {
        // Both values come from stored preferences; each must pass Utils.isStringUsable or a toast
        // is shown and no request is made.
        String userAccount = UserSingleton.getInstance().getUserAccount(mContext);
        String userPassword = UserSingleton.getInstance().getUserPassword(mContext);
        if (Utils.isStringUsable(userAccount)) {
            if (Utils.isStringUsable(userPassword)) {
                LoginActivity.LoginInfo loginInfo = new LoginActivity.LoginInfo();
                loginInfo.setPhone(userAccount);
                loginInfo.setPassword(userPassword);
                RequestBody requestBody = parseBodyToJson(loginInfo);
                showLoadingDialog();
                // The request runs on the IO scheduler and its results come back on the main
                // thread, where the dialog and the activity switches are safe.
                RetrofitClient.createService(LoginAPI.class)
                        .httpLoginRx(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubscriber<BaseEntity<UserInfo>>(mContext) {
                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable e) {
                                // Any transport error closes this screen and opens the login page.
                                dismissLoadingDialog();
                                showNetErrorToast(e);
                                finish();
                                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                            }

                            @Override
                            public void onNext(BaseEntity<UserInfo> result) {
                                dismissLoadingDialog();
                                Log.i(TAG, "onNext: " + result.isSuccess());
                                if (result.isSuccess()) {
                                    // Stores the user and token in UserSingleton for the rest of
                                    // the app before saving them to preferences and opening the
                                    // main screen.
                                    UserSingleton.USERINFO = result.getResult();
                                    UserSingleton.TOKEN = result.getResult().getAccessToken();
                                    saveUserInfo(userAccount, userPassword, result.getResult().getAccessToken(),
                                            result.getResult());
                                    MainActivity.launch(WelcomeActivity.this);
                                    finish();
                                } else {
                                    Log.i(TAG, "onNext: " + result.getError().getMessage());
                                    ToastUtils.showToast(mContext, result.getError().getMessage());
                                    // A response marked as failed shows the server's error message
                                    // and falls back to the login page.
                                    finish();
                                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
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

    /**
     * Created on the main thread, so the delayed messages from onStart run there. Both cases
     * finish this activity as they launch the next one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish();
                    MainActivity.launch(WelcomeActivity.this);
                    break;
                case 1:
                    finish();
                    LoginActivity.launch(WelcomeActivity.this);
                    break;
            }
        }
    };

    private void saveUserInfo(String mPhone, String mUserPassword, String token,
                              UserInfo result) {
        // Records the login flag, the login time, the credentials, the profile JSON and the token
        // in one SPBuild batch; the profile and the flag are what the next offline launch reads.
        String userInfoJson = new Gson().toJson(result);
        SPBuild spBuild = new SPBuild(getApplicationContext());
        spBuild.addData("isLogin", true)
                .addData("loginTime", System.currentTimeMillis())
                .addData("userAccount", mPhone)
                .addData("userPassword", mUserPassword)
                .addData("userinfo", userInfoJson)
                .addData("token", token)
                .build();
        //保存一份用户信息
        SPUtils.contains(mContext, "isLogin");
        // Writes the profile JSON a second time through putCommit, on top of the batch above.
        SPUtils.putCommit(mContext, "userinfo", userInfoJson);
    }


}
