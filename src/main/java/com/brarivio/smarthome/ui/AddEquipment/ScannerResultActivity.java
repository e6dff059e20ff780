/*
 * Looks up a product by the code passed in its intent and offers to continue binding it. launch
 * stores the code under the "code" extra, and getEquipmentInfo reads it back and requests the
 * product on every onResume. A successful reply sets result, shows the image and name, and copies
 * several fields. The next button then packs result into a Bundle for Bind3Activity and closes
 * this screen, so result is the state shared between the network callback and the click handler.
 */
package com.brarivio.smarthome.ui.AddEquipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.brarivio.smarthome.ui.BindEquipment.Bind3Activity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScannerResultActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTittle;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.ll_activity_scanner_result)
    LinearLayout ll;
    @BindView(R.id.iv_scanner_result)
    ImageView ivEquipmentImg;
    @BindView(R.id.tv_scanner_result_name)
    TextView tvEquipmentName;
    @BindView(R.id.btn_next)
    TextView tvNext;

    private PopupWindow ppw;
    /**
     * Replaced on each successful lookup and otherwise left as it was.
     */
    private SceneEquipment result;

    /**
     * Copies of the last successful result's fields, written only in onNext's success branch, so a
     * failed lookup leaves earlier values in place.
     */
    int id;
    String type;
    int typeId;
    int communication;
    String name;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scaner_result;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    public static void launch(Context context, String code) {
        Intent intent = new Intent(context, ScannerResultActivity.class);
        // The key must match the one getEquipmentInfo reads.
        intent.putExtra("code", code);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, so the product is looked up again; the
        // dialog is dismissed in both onNext branches and in onError.
        showLoadingDialog();
        getEquipmentInfo();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTittle.setText("开始添加");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设备信息尚未加载成功时不能继续
                if (result == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("code", result.getCode());
                bundle.putString("name", result.getName());
                // addType and visibility are fixed values, and equipment_id comes from result;
                // Bind3Activity receives all five of these keys in the Bundle.
                bundle.putInt("addType", 3);
                bundle.putInt("visibility", 1);
                bundle.putInt("equipment_id", result.getId());

                Bind3Activity.launch(ScannerResultActivity.this, bundle);
                // Finishing right after the launch takes this screen off the back stack, so Back
                // from Bind3Activity skips it.
                finish();
            }
        });
    }

    public void getEquipmentInfo() {
        // getStringExtra returns null when the extra is missing, and that null is sent unchanged
        // as the code.
        String code = getIntent().getStringExtra("code");
        RetrofitClient.createService(EquipmentApi.class).httpGetProductForQRCode(
                UserSingleton.getFormedToken(), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<SceneEquipment>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Unlike a reply with isSuccess false, a transport or parse failure leaves
                        // result and the button's clickability untouched.
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<SceneEquipment> baseEntity) {
                        if (baseEntity.isSuccess()) {
                            dismissLoadingDialog();
                            result = baseEntity.getResult();
                            // A lookup that failed before left the button unclickable.
                            tvNext.setClickable(true);
                            // Picasso loads the image asynchronously and shows wificonfig_logo if
                            // loading fails.
                            Picasso.with(ScannerResultActivity.this).load(result.getImg())
                                    .error(getResources().getDrawable(R.drawable.wificonfig_logo))
                                    .into(ivEquipmentImg);
                            tvEquipmentName.setText(result.getName());
                            id = result.getId();
                            type = result.getType();
                            typeId = result.getTypeId();
                            communication = result.getCommunication();
                            name = result.getName();
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.showToast(ScannerResultActivity.this, baseEntity.getError().getMessage());
                            // After a failed lookup the next button stops taking clicks until a
                            // lookup succeeds, and result keeps whatever value it had before.
                            tvNext.setClickable(false);
                        }
                    }
                });
    }
}
