/*
 * Shows the user's equipment in a list so that one can be chosen for the item identified by the
 * "id" extra. The id is read once in initResAndListener and handed, together with the shared
 * myEquipments list, to ChooseEquipmentAdapter. The equipment list is fetched again on every
 * onResume and copied into that same list before the adapter is notified. launch is the entry
 * point that supplies the id.
 */
package com.brarivio.smarthome.ui.AddScene;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.MyEquipmentEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddScene.Adapter.ChooseEquipmentAdapter;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseEquipmentActivity extends BaseActivity {
    @BindView(R.id.lv_scene_choose_equipment)
    ListView lvEquipment;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Passed in through the "id" extra; it is 0 when the extra is missing.
     */
    private int id;
    /**
     * Filled in place so that the adapter, which holds this instance, sees each reload.
     */
    private ArrayList<MyEquipmentEntity> myEquipments = new ArrayList<>();
    private ChooseEquipmentAdapter chooseEquipmentAdapter;


    public static final void launch(Activity activity, int id) {
        Intent intent = new Intent(activity, ChooseEquipmentActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_equipment;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        // The dialog shown just before is dismissed by either callback of getDate.
        getDate();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        id = getIntent().getIntExtra("id", 0);
        Log.e(getTAG(), id + "");
        tvTitle.setText("选择设备");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReturn();
            }
        });
        initList();

    }

    private void doReturn() {
        finish();
    }


    private void initList() {

        chooseEquipmentAdapter = new ChooseEquipmentAdapter(this, id, myEquipments);
        lvEquipment.setAdapter(chooseEquipmentAdapter);
    }


    public void getDate() {
        // observeOn is written before subscribeOn here, but subscribeOn still moves the request to
        // the io scheduler and observeOn still delivers the callbacks on the main thread. The
        // order of the two calls therefore does not change threading.
        RetrofitClient.createService(EquipmentApi.class).HttpGetMyEquipments(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<MyEquipmentEntity>>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        dismissLoadingDialog();
                        showNetErrorToast(throwable);
                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<MyEquipmentEntity>> myEquipmentEntities) {
                        // The dialog is dismissed before branching, so it closes whether the
                        // server reports success or failure.
                        dismissLoadingDialog();
                        if (myEquipmentEntities.isSuccess()) {
                            ArrayList<MyEquipmentEntity> equipments = myEquipmentEntities.getResult();
                            // Clearing first replaces the previous load instead of appending to
                            // it; on failure the old entries stay.
                            myEquipments.clear();
                            myEquipments.addAll(equipments);
                            chooseEquipmentAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, myEquipmentEntities.getError().getMessage());
                        }
                    }
                });
    }

}
