/*
 * Lets the user type a device serial number or switch to QR scanning, then checks the number with
 * the server before going on. One onClick switch routes the clicks: the return icon closes the
 * screen, the scanner row opens CaptureActivity and closes this one, and the next button runs
 * doNext. doNext accepts only text of exactly 16 characters and hands it to getEquipmentInfo.
 * getEquipmentInfo shows a loading dialog, queries the product on an IO thread and handles the
 * reply on the main thread. A successful reply opens ScannerResultActivity with the typed number
 * and finishes this screen, and a failed one shows the server's message.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.SceneEquipment;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddEquipment.ScannerResultActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zxing.activity.CaptureActivity;

//输入设备序列号的界面
public class YGJAddActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.ll_addDevice)
    LinearLayout llScanner;
    @BindView(R.id.et_addDevice_num)
    EditText etDiviceNum;
    @BindView(R.id.btn_ygj_add)
    Button btnNext;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static final void launch(Activity activity) {
        Intent intent = new Intent(activity, YGJAddActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ygj_add;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("添加设备");
        ivReturn.setOnClickListener(this);
        llScanner.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.ll_addDevice: //点击二维码扫描
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                // Because this screen is finished, backing out of the scanner does not come back
                // to the input field.
                finish();
                break;
            case R.id.btn_ygj_add: //点击下一步
                doNext();
                break;
            default:
                break;
        }
    }

    private void doNext() {
        // The length is taken from the raw text without trimming, so 15 or 17 characters show the
        // toast and any 16 characters, spaces included, go on to the lookup.
        if (etDiviceNum.getText().toString().length() == 16) { //序列号为16位
            getEquipmentInfo(etDiviceNum.getText().toString());
        } else {
            ToastUtils.showToast(this, "序列号应为16位");
        }
    }

    public void getEquipmentInfo(final String code) {
        showLoadingDialog();
        getIntent().getStringExtra("code");
        // The request carries the user's token and the serial number. subscribeOn runs it on the
        // IO scheduler and observeOn delivers both callbacks on the main thread, so they can touch
        // views and the dialog directly.
        RetrofitClient.createService(EquipmentApi.class)
                .httpGetProductForQRCode(UserSingleton.getFormedToken(), code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<SceneEquipment>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<SceneEquipment> baseEntity) {
                        if (baseEntity.isSuccess()) {
                            dismissLoadingDialog();
                            // The serial is read again from the field, not taken from code. The
                            // two match unless the user edits the field while the request is
                            // running.
                            ScannerResultActivity.launch(YGJAddActivity.this,YGJAddActivity.this.etDiviceNum.getText().toString());
                            finish();
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.showToast(YGJAddActivity.this, baseEntity.getError().getMessage());
                        }
                    }
                });
    }
}
