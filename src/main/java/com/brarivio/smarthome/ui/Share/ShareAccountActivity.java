/*
 * Asks for the phone number of the account to share devices with, then sends one share request
 * covering every device id the screen was launched with. The ids arrive as an int array in the
 * intent. initResAndListener joins them once into a comma-separated string, and every submit in
 * doNext reuses that string. A successful reply closes the screen. A server error or a network
 * failure shows a toast and leaves the screen open, so the user can try again.
 */
package com.brarivio.smarthome.ui.Share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.EquipmentApi;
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

public class ShareAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_shareAccount_next)
    TextView btnNext;
    @BindView(R.id.iv_return)
    View btnReturn;
    @BindView(R.id.et_shareAccount_account)
    EditText et_account;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    Long equipmentId;
    /**
     * The ids from the launching intent, kept in the order they were delivered.
     */
    int[] equipmentIds;

    /**
     * Comma-separated form of equipmentIds, built in initResAndListener. It starts empty so the
     * first id is appended without a leading comma.
     */
    private String ids = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_account;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * The array is stored under the key equipment_id, which initResAndListener reads back. Callers
     * pass either one id or several.
     */
    public static void launch(Activity activity, int[] equipmentId) {
        Intent intent = new Intent(activity, ShareAccountActivity.class);
        intent.putExtra("equipment_id", equipmentId);
        activity.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();

        tvTitle.setText("设备共享");

        equipmentIds = getIntent().getIntArrayExtra("equipment_id");
        // Joins the ids with commas and no trailing separator. For {3, 7, 12} ids becomes 3,7,12,
        // and an empty array leaves it empty.
        for (int i = 0; i < equipmentIds.length; i++) {
            ids = ids + equipmentIds[i];
            if (i != equipmentIds.length - 1) {
                ids = ids + ",";
            }
        }
        btnReturn.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shareAccount_next:
                doNext();
                break;
            case R.id.iv_return:
                doReturn();
                break;
        }
    }

    private void doReturn() {
        finish();
    }

    private void doNext() {
        String phone = et_account.getText().toString();
        // The number must pass Utils.isPhoneValid before any request is made; otherwise only a
        // toast is shown.
        if (Utils.isPhoneValid(phone)) {
            // This dialog is dismissed in both onNext and onError, so it closes whichever way the
            // request ends.
            showLoadingDialog();
            ShareEntity share = new ShareEntity();
            share.setEquipmentId(ids);
            share.setPhone(phone);
            Log.e("info",new Gson().toJson(share));
            // The work is subscribed on an io thread and its results are observed on the main
            // thread, so the callbacks can touch views and show toasts.
            RetrofitClient.createService(EquipmentApi.class)
                    .HttpShareEquipment(UserSingleton.getFormedToken(), parseBodyToJson(share))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new MySubscriber<BaseEntity>(this) {
                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            dismissLoadingDialog();
                            // A reply can arrive with success false. In that case the server's
                            // error message is shown instead, and the screen stays open.
                            if (baseEntity.isSuccess()) {
                                ToastUtils.showToast(mContext, "分享成功");
                                finish();
                            } else {
                                ToastUtils.showToast(mContext, baseEntity.getError().getMessage());
                            }
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                            Log.i(TAG, "onError: " + responeThrowable.toString());
                            dismissLoadingDialog();
                            ToastUtils.showToast(mContext, "网络异常");
                        }
                    });
        } else {
            ToastUtils.showToast(mContext, "请输入账号");
        }
    }


    /**
     * Request body for the share call. Gson takes the JSON keys from the field names, not from the
     * accessors, so the ids go out under equipmentIds.
     */
    class ShareEntity {
        String equipmentIds;
        String phone;

        public String getEquipmentId() {
            return equipmentIds;
        }

        public void setEquipmentId(String equipmentId) {
            this.equipmentIds = equipmentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
