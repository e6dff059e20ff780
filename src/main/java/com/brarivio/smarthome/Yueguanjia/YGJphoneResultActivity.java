/*
 * Shows the result of the phone add step and, when the next button is pressed, registers the
 * device with the server. launch packs the code, add type, name and product id into the intent,
 * and initResAndListener reads them back into fields. addDivice copies those fields into a
 * CreateEquipmentEntity, logs it as JSON and posts it with the user's token on an IO thread. The
 * reply is handled on the main thread, and a failed reply shows the server's error message.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.CreateEquipmentEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YGJphoneResultActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTittle;
    @BindView(R.id.iv_activity_phoneResult_equipmentImg)
    ImageView ivEquipmentImg;
    @BindView(R.id.tv_activity_phoneResult_equipmentNum)
    TextView tvEquipmentNum;
    @BindView(R.id.tv_activity_phoneResult_equipmentState)
    TextView tvEquipmentState;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * These are filled from the intent in initResAndListener before the next button gets its
     * listener, so addDivice sees the values that were passed to launch.
     */
    private String name;
    private int id;
    private String code;
    private int addType;

    public static final void launch(Context context,String code,int addType,String name,int id) {
        Intent intent = new Intent(context, YGJphoneResultActivity.class);
        intent.putExtra("code",code);
        intent.putExtra("addType",addType);
        intent.putExtra("name",name);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_result;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        Intent intent = getIntent();
        this.code = intent.getStringExtra("code");
        // A missing addType extra gives 1 and a missing id gives 0. Missing code or name extras
        // stay null.
        this.addType = intent.getIntExtra("addType",1);
        this.name = intent.getStringExtra("name");
        this.id = intent.getIntExtra("id",0);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTittle.setText("结果");
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDivice();
            }
        });
    }

    private void addDivice() {
        CreateEquipmentEntity equipmentEntity = new CreateEquipmentEntity();
        equipmentEntity.setCode(code);
        equipmentEntity.setAddType(addType);
        equipmentEntity.setName(name);
        equipmentEntity.setProductId(id);
        // Visibility is fixed at 1 and is not taken from the intent, the same as the room id.
        equipmentEntity.setVisibility(1);
        equipmentEntity.setRoomId(1);//默认为1

        // Logs the entity as JSON at error level, under the tag info, before it is sent.
        Log.e("info",new Gson().toJson(equipmentEntity));
        // parseBodyToJson from the base class turns the entity into the request body. The call
        // runs on the IO scheduler, and both callbacks come back on the main thread.
        RetrofitClient.createService(EquipmentApi.class)
                .httpCreate(UserSingleton.getFormedToken(), parseBodyToJson(equipmentEntity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<BaseEntity>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<BaseEntity> baseEntity) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // success and on failure alike.
                        dismissLoadingDialog();
                        if (baseEntity.isSuccess()) {

                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError().getMessage());
                        }
                    }
                });
    }
}
