/*
 * Shows one static scene, with its image, its name and the list of equipment in it, and actions to
 * add or remove equipment. onResume opens the loading dialog and calls getSceneInfo, so the data
 * is fetched again each time the screen returns to the front, including after
 * ChooseEquipmentActivity closes. The fetched equipment is copied into the equipments list that
 * the adapter holds. The adapter's delete callback leads to deleteTask, which removes one item on
 * the server and then calls getSceneInfo to reload. Network calls run on the io scheduler and
 * deliver results on the main thread.
 */
package com.brarivio.smarthome.ui.SceneAll;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.GetSceneEquipmentAsyncEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.SceneAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddScene.ChooseEquipmentActivity;
import com.brarivio.smarthome.ui.SceneAll.adapter.SceneEquipmentAdapter;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 静态场景信息
 */

public class StaticSceneInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitlte;
    @BindView(R.id.iv_return)
    ImageView ivReturn;

    @BindView(R.id.iv_StaticSceneInfo_sceneImg)
    ImageView ivSceneImg;
    @BindView(R.id.tv_staticSceneInfo_name)
    TextView tvSceneName;
    @BindView(R.id.tv_staticSceneInfo_desc)
    TextView tvDesc;
    @BindView(R.id.iv_staticSceneInfo_withoutEquipment)
    ImageView ivWithoutEquipment;
    @BindView(R.id.lv_staticSceneInfo_equipmentList)
    ListView lvEquipment;
    @BindView(R.id.tv_staticSceneInfo_changeListState)
    TextView tvChangeListState;
    @BindView(R.id.tv_staticSceneInfo_addEquipment)
    TextView tvAddEquipment;

    /**
     * Image id from the last successful load, set in getSceneInfo.
     */
    private int imgID;
    /**
     * Scene id from the "id" extra, sent with the add and delete requests.
     */
    private int id;
    /**
     * The adapter gets this same list instance. It is only cleared and refilled, never replaced,
     * so the adapter always reads current data.
     */
    private ArrayList<GetSceneEquipmentAsyncEntity.EquipmentsBean> equipments = new ArrayList<>();
    private SceneEquipmentAdapter adapter;
    @Override
    protected String getTAG() {
        return toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_static_scene_info;
    }

    public static void launch(Context context,int id){
        Intent intent = new Intent(context,StaticSceneInfoActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        // Defaults to 0 when the extra is missing.
        id = getIntent().getIntExtra("id",0);

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitlte.setText("场景信息");
        // The adapter reports rows by index into equipments, and onDelete hands that index to
        // deleteTask.
        adapter = new SceneEquipmentAdapter(this, equipments, new SceneEquipmentAdapter.SceneEuipmentHelp() {
            @Override
            public void onEuipmentClick(int index) {

            }

            @Override
            public void onDelete(int index) {
                deleteTask(index);
            }
        });
        lvEquipment.setAdapter(adapter);
        tvAddEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this scene's id so the chosen equipment is added to it; the list reloads
                // when onResume runs on return.
                ChooseEquipmentActivity.launch(StaticSceneInfoActivity.this,id);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getSceneInfo does not open the dialog itself, so its callers open it and each of its
        // callbacks dismisses it.
        showLoadingDialog();
        getSceneInfo();
    }
    public void getSceneInfo(){
        RetrofitClient.createService(SceneAPI.class)
                .httpGetSceneRquipmentAsync(UserSingleton.getFormedToken(),getIntent().getIntExtra("id",0))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<GetSceneEquipmentAsyncEntity>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        dismissLoadingDialog();
                        showNetErrorToast(e);
                    }

                    @Override
                    public void onNext(BaseEntity<GetSceneEquipmentAsyncEntity> getSceneInfoRespose) {
                        dismissLoadingDialog();
                        if (getSceneInfoRespose.isSuccess()){
                            GetSceneEquipmentAsyncEntity sceneInfo = getSceneInfoRespose.getResult();
                            Picasso.with(StaticSceneInfoActivity.this).load(sceneInfo.getImg()).into(ivSceneImg);
                            imgID = sceneInfo.getImgId();
                            tvSceneName.setText(sceneInfo.getSceneName());
                            // Clearing and adding in place, then notifying, keeps the adapter
                            // bound to the same list object.
                            equipments.clear();
                            equipments.addAll(sceneInfo.getEquipments());
                            adapter.notifyDataSetChanged();
                            // For an empty scene, the placeholder image is shown and both the list
                            // and the toggle text are hidden; otherwise the list and toggle are
                            // shown and the placeholder is hidden.
                            if (equipments.size() == 0){
                                ivWithoutEquipment.setVisibility(View.VISIBLE);
                                lvEquipment.setVisibility(View.GONE);
                                tvChangeListState.setVisibility(View.GONE);
                            }else{
                                tvChangeListState.setVisibility(View.VISIBLE);
                                ivWithoutEquipment.setVisibility(View.GONE);
                                lvEquipment.setVisibility(View.VISIBLE);
                                // The listener is set again on each load that has equipment. Each
                                // tap flips the adapter's onchange flag and redraws the rows: the
                                // first tap from false gives true, the next gives false.
                                tvChangeListState.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        adapter.onchange = !adapter.onchange;
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }else {
                            ToastUtils.showToast(mContext,getSceneInfoRespose.getError().getMessage());

                        }
                    }
                });
    }

    /**
     * position must be a valid index into equipments as it stood when the row was drawn. The
     * request sends the scene id together with that item's equipment id.
     */
    private void deleteTask(int position){
        showLoadingDialog();
        RetrofitClient.createService(SceneAPI.class)
                .httpRemove(UserSingleton.getFormedToken(),id,equipments.get(position).getEquipmentId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        dismissLoadingDialog();
                        showNetErrorToast(e);
                    }

                    @Override
                    public void onNext(BaseEntity o) {
                        dismissLoadingDialog();
                        if (o.isSuccess()){
                            // This reload runs without the loading dialog, because the dialog was
                            // dismissed just above and getSceneInfo does not open it.
                            getSceneInfo();
                        }else {
                            ToastUtils.showToast(mContext,o.getError().getMessage());
                        }
                    }
                });
    }
}
