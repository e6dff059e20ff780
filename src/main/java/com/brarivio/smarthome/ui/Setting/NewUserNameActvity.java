/*
 * Screen for changing the user's nickname. The save button sends the field's text to the nickname
 * endpoint along with the formatted token from UserSingleton, and the back icon just closes the
 * screen. On success, the new name is stored in UserSingleton and the screen finishes. A failed
 * response or network error shows a toast and leaves the screen open, so the user can try again.
 */
package com.brarivio.smarthome.ui.Setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.UserApi;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.user.UserSingleton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户名修改界面
 */

public class NewUserNameActvity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.et_changeUserName)
    EditText etUserName;
    @BindView(R.id.btn_changeUserName_save)
    Button btnNext;
    /**
     * Typed as a plain View, since only its click listener is needed.
     */
    @BindView(R.id.iv_return)
    View btnReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_username;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    public static void launch(Activity activity){
        Intent intent=new Intent(activity,NewUserNameActvity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("修改昵称");
        btnNext.setOnClickListener(this);
        btnReturn.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                doReturn();
                break;
            case R.id.btn_changeUserName_save:
                doSave();
                break;
        }
    }

    /**
     * Rejects only a field that is exactly empty; text made of spaces passes and is sent.
     */
    private void doSave() {
        NickNameEntity nickNameEntity=new NickNameEntity();
        if(etUserName.getText().toString().equals("")) {
            Toast.makeText(this,"昵称不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        else {
            String nickName=etUserName.getText().toString();
            nickNameEntity.setNickName(nickName);
        }

        // The dialog is shown only after the empty check, so the early return has no dialog to
        // dismiss.
        showLoadingDialog();
        RetrofitClient.createService(UserApi.class)
                .httpModifNickName(UserSingleton.getFormedToken(),parseBodyToJson(nickNameEntity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        if (baseEntity.isSuccess()) {
                            // Stores the text read from the field at response time, which equals
                            // the value sent unless it was edited while the request was pending.
                            UserSingleton.getInstance().setUserName(NewUserNameActvity.this, etUserName.getText().toString());
                            NewUserNameActvity.this.finish();
                        } else {
                            Toast.makeText(NewUserNameActvity.this, baseEntity.getError().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    private void doReturn() {
        this.finish();
    }



    /**
     * Request body holding only the nickname; parseBodyToJson turns it into the JSON body of the
     * request.
     */
    class NickNameEntity{
        String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
