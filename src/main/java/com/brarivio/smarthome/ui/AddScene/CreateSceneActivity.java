/*
 * Form for creating a scene from a name and a chosen image. On start, getSceneImg fetches the
 * scene images, preselects the first one and keeps the list in items. Tapping the image opens a
 * SceneImgDIalog over that list, and confirming stores the chosen image id in sceneImgId and shows
 * the image. Submitting checks the name's length and posts the scene with the current sceneImgId.
 * On success it opens SceneInfoActivity in create mode with the new scene id taken from the
 * response, then finishes.
 */
package com.brarivio.smarthome.ui.AddScene;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.SceneImgList;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.SceneAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.SceneAll.SceneInfoActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.widget.SceneImgDIalog;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateSceneActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_createScene_sceneImg)
    ImageView ivSceneImg;
    @BindView(R.id.img_createScene_changeScene)
    ImageView ivChangeScene;
    @BindView(R.id.et_createScene_sceneName)
    EditText etSceneName;
    @BindView(R.id.btn_createScene_addEquipment)
    Button btnAddEuipment;

    /**
     * Built on the first tap and then reused, so later taps reopen the same dialog.
     */
    private SceneImgDIalog sceneImgDIalog;
    /**
     * Id sent with the new scene; it stays 0 unless an image list was loaded or an image was
     * confirmed.
     */
    private int sceneImgId = 0;
    /**
     * Empty until getSceneImg succeeds, so the chooser opens with no images after a failed load.
     */
    private List<SceneImgList.ItemsBean> items = new ArrayList<>();

    public static final void launch(Activity activity) {
        Intent intent = new Intent(activity, CreateSceneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_scene;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("创建新场景");
        ivReturn.setOnClickListener(this);
        btnAddEuipment.setOnClickListener(this);
        ivSceneImg.setOnClickListener(this);
        getSceneImg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_createScene_sceneImg:
                doChangeSceneImg();
                break;
            case R.id.btn_createScene_addEquipment:
                doCreateScene();
                break;
            case R.id.iv_return:
                doRetrun();
                break;
            default:
        }
    }

    private void doChangeSceneImg() {
        if (sceneImgDIalog == null) {
            // onSure looks up the confirmed position in whatever list the items field holds when
            // it runs.
            sceneImgDIalog = new SceneImgDIalog(this, items, 0);
            sceneImgDIalog.setListener(new SceneImgDIalog.OnSureListener() {
                @Override
                public void onSure(int position) {
                    // Loads the chosen image into the header and records its id, so the picture
                    // shown and sceneImgId change together.
                    Picasso.with(CreateSceneActivity.this).load(items.get(position).getImgPath()).into(ivSceneImg);
                    sceneImgId = items.get(position).getId();
                    sceneImgDIalog.dismiss();
                }
            });
            sceneImgDIalog.show();
        } else {
            sceneImgDIalog.show();
        }
    }

    private void doRetrun() {
        finish();
    }

    private void doCreateScene() {
        String sceneName = etSceneName.getText().toString();
        if (!sceneName.equals("")) {
            // Names of 2 to 4 characters inclusive are accepted, counted in UTF-16 units: a
            // 2-character name passes, while a 1- or 5-character name shows the scene_name
            // message.
            if (sceneName.length() > 4 || sceneName.length() < 2) {
                ToastUtils.showToast(this, getString(R.string.scene_name));
            } else {
                SceneAPI.CreateScene createScene = new SceneAPI.CreateScene(sceneName, sceneImgId, "");
                Log.e("createScene", new Gson().toJson(createScene));
                showLoadingDialog();
                RetrofitClient.createService(SceneAPI.class).httpCreate(UserSingleton.getFormedToken(), parseBodyToJson(createScene))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubscriber<BaseEntity>(this) {
                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                                dismissLoadingDialog();
                                showNetErrorToast(throwable);
                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                dismissLoadingDialog();
                                if (baseEntity.isSuccess()) {
                                    // The response result is the new scene id as a Double, rounded
                                    // through getInt before being passed on.
                                    SceneInfoActivity.launch(CreateSceneActivity.this, SceneInfoActivity.TYPE_CREAT,
                                            getInt((Double) baseEntity.getResult()));
                                    // Finishing removes the form from the back stack, so backing
                                    // out of the scene info screen does not return here.
                                    finish();
                                } else {
                                    ToastUtils.showToast(mContext, baseEntity.getError().getMessage());
                                }
                            }
                        });
            }
        } else {
            // Reached only for an empty name; a name made of spaces is not empty and goes on to
            // the length check.
            ToastUtils.showToast(this, getString(R.string.scene_name_null));
        }
    }


    /**
     * Rounds half away from zero to a whole number and parses it: 12.0 gives 12, 2.5 gives 3 and
     * -2.5 gives -3. Values outside the int range make Integer.parseInt throw
     * NumberFormatException.
     */
    public static int getInt(double num) {
        // new BigDecimal(double) keeps the double's exact binary value, so the rounding works on
        // that value and not on its decimal text.
        BigDecimal bd = new BigDecimal(num).setScale(0, BigDecimal.ROUND_HALF_UP);
        return Integer.parseInt(bd.toString());
    }

    public void getSceneImg() {
        showLoadingDialog();
        // This runs only from initResAndListener, not from onResume, so the image list is not
        // refreshed when the screen resumes.
        RetrofitClient.createService(SceneAPI.class).httpGetSceneImgs(UserSingleton.getFormedToken(), 0, 9)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new MySubscriber<BaseEntity<SceneImgList>>(this) {
                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                                dismissLoadingDialog();
                                showNetErrorToast(throwable);
                            }

                            @Override
                            public void onNext(BaseEntity<SceneImgList> entity) {
                                dismissLoadingDialog();
                                if (entity.isSuccess()) {
                                    Log.e("img_info", new Gson().toJson(entity));
                                    SceneImgList sceneImgList = entity.getResult();
                                    // Replaces the reference held by items rather than filling the
                                    // old list.
                                    items = sceneImgList.getItems();
                                    // The first image is preselected when the list has one.
                                    if (items.size() > 0) {
                                        sceneImgId = items.get(0).getId();
                                        Picasso.with(CreateSceneActivity.this).load(items.get(0).getImgPath()).into(ivSceneImg);
                                    }
                                } else {
                                    // On failure, items keeps its earlier list and no image is
                                    // preselected.
                                    ToastUtils.showToast(mContext, entity.getError().getMessage());
                                }
                            }
                        });

    }
}
