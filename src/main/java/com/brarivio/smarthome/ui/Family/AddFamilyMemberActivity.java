/*
 * Collects a phone number, checks it with Utils.isPhoneValid and sends an invitation request
 * carrying the user's formatted token, closing the screen only when the server reports success.
 * launch starts the screen, and initResAndListener sets the title and registers this activity as
 * the click handler for the back icon and the next button. onClick routes each tap by view id.
 * addFamilyMember shows a loading dialog, runs the request on an IO thread and receives the reply
 * on the main thread, where both callbacks dismiss the dialog before reporting.
 */
package com.brarivio.smarthome.ui.Family;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.FamilyAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 输入新的家庭成员手机号
 */
public class AddFamilyMemberActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTittle;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.et_add_familyMember_name)
    EditText etName;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_family_member;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * 启动
     *
     * @param context 调用该Activity的上下文
     */
    public static final void launch(Context context){
        Intent intent = new Intent(context,AddFamilyMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTittle.setText("添加家庭成员");
        btnNext.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
    }

    private void addFamilyMember() {
        // The text is sent exactly as typed, with no trimming, so the validator sees any
        // surrounding spaces too.
        String account = etName.getText().toString();
        if(!Utils.isPhoneValid(account)){
            ToastUtils.showToast(mContext,"请输入正确的手机号");
            // Returning before showLoadingDialog means an invalid number never leaves a loading
            // dialog open.
            return;
        }
        showLoadingDialog();
        RetrofitClient.createService(FamilyAPI.class).
                httpInvitationJoin(UserSingleton.getFormedToken(),account)
                .subscribeOn(Schedulers.io())
                /*添加到主线程*/
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Both the error path and the reply path dismiss the dialog, so it closes
                        // whatever the outcome.
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity result) {
                        dismissLoadingDialog();
                        // A reply can arrive yet still report failure. The server's message is
                        // shown and the screen stays open, so the number can be corrected and sent
                        // again.
                        if (!result.isSuccess()){
                            ToastUtils.showToast(mContext,result.getError().getMessage());
                            return;
                        }
                        ToastUtils.showToast(mContext," 添加家庭成员成功");
                        finish();
                    }
                });
    }

    private void doFinish() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_return:
                doFinish();
                break;
            case R.id.btn_next:
                addFamilyMember();
                break;
        }
    }
}
