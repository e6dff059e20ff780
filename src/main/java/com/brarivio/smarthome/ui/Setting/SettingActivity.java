/*
 * Settings screen that routes taps through one listener: the back arrow closes it, the user-name
 * row opens the rename screen, and the password row opens ForgetActivity in its change mode. The
 * activity is the click listener itself, so onClick tells the sources apart by view id.
 */
package com.brarivio.smarthome.ui.Setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_setting_passWord)
    LinearLayout llPassword;
    @BindView(R.id.ll_setting_userName)
    LinearLayout llUserName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * Starts the screen from the given activity with no extras, and nothing is returned to the
     * caller.
     */
    public static void launch(Activity activity){
        Intent intent=new Intent(activity,SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("设置");
        ivReturn.setOnClickListener(this);
        llPassword.setOnClickListener(this);
        llUserName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id with no case here is ignored, so a new clickable row needs both a listener in
        // initResAndListener and a case here.
        switch (v.getId()){
            case R.id.iv_return:
                doReturn();
                break;
            case R.id.ll_setting_userName:
                changeName();
                break;
            case R.id.ll_setting_passWord:
                changePassword();
                break;
        }
    }

    private void changePassword(){
        // Passes the TYPE_CHANGE mode constant so ForgetActivity is opened for changing the
        // password.
        ForgetActivity.launch(this,ForgetActivity.TYPE_CHANGE);
    }

    private void changeName(){
        NewUserNameActvity.launch(this);
    }

    private void doReturn(){
        finish();
    }
}
