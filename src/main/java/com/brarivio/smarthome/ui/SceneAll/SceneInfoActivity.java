/*
 * Shows one scene fetched from the server (its image, its name and the devices in it) and lets the
 * user remove a device, add devices, rename the scene or pick a new image. The "type" extra
 * chooses the mode: TYPE_ALL turns on the rename, image and "more" controls, and any other value
 * shows only the creation title. getSceneInfo runs on every resume and refills the equipments list
 * that the adapter reads, so coming back from the device chooser, or a successful delete, shows
 * fresh data. Renaming and changing the image both go through dochangeSceneName, which sends the
 * name together with the current imgID, so each request carries both.
 */
package com.brarivio.smarthome.ui.SceneAll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.GetSceneEquipmentAsyncEntity;
import com.brarivio.smarthome.Entity.SceneImgList;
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
import com.brarivio.smarthome.widget.SceneImgDIalog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneInfoActivity extends BaseActivity {

    /**
     * Mode values for the "type" extra. initType treats any value other than TYPE_ALL like
     * TYPE_CREAT, including the default 0 when the extra is missing.
     */
    public static final int TYPE_CREAT = 1;
    public static final int TYPE_ALL = 2;

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_SceneInfo_sceneImg)
    ImageView ivSceneImg;
    @BindView(R.id.tv_SceneInfo_sceneName)
    TextView tvSceneName;
    @BindView(R.id.iv_SceneInfo_changeName)
    ImageView ivChangeName;
    @BindView(R.id.iv_sceneInfo_withoutEquipment)
    ImageView ivWithoutEquipment;
    @BindView(R.id.lv_scene_info_equipmentList)
    ListView lvEquipmentList;
    @BindView(R.id.img_SceneInfo_changeScene)
    ImageView ivChangeSceneImg;
    @BindView(R.id.tv_sceneInfo_changeListState)
    TextView tvChangeListState;
    @BindView(R.id.ll_sceneInfo_all)
    View sceneInfoAll;
    @BindView(R.id.tv_SceneInfo_addEquipment)
    TextView tvAddEquipment;
    /**
     * The adapter is given this same list instance, so getSceneInfo must clear and refill it
     * rather than replace it, or notifyDataSetChanged would not show the new rows.
     */
    private ArrayList<GetSceneEquipmentAsyncEntity.EquipmentsBean> equipments = new ArrayList<>();
    private int type;
    /**
     * Scene id from the "id" extra, or 0 when the extra is absent.
     */
    private int id;
    private SceneEquipmentAdapter adapter;
    /**
     * Rename popup. A new one is built and stored here on each tap of the rename icon.
     */
    private PopupWindow ppw;
    /**
     * Image id sent with every rename request. getSceneInfo sets it from the server and a pick in
     * the image dialog replaces it, so a rename keeps the current image.
     */
    private int imgID;
    /**
     * Image picker built on first use and then reshown, so the image list is fetched from the
     * server only once per activity instance.
     */
    private SceneImgDIalog sceneImgDIalog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_info;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * Stores the mode and the scene id as extras, which initType and the requests read back. type
     * should be TYPE_CREAT or TYPE_ALL.
     */
    public static void launch(Context context, int type, int sceneId) {
        Intent intent = new Intent(context, SceneInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", sceneId);
        context.startActivity(intent);
    }

    //当界面输入焦点的时候获取数据
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only the first, so coming back from ChooseEquipmentActivity
        // reloads the scene and its devices.
        getSceneInfo();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        id = getIntent().getIntExtra("id", 0);
        Log.e(getTAG(), id + "");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initType();
        // The adapter reports row actions as positions into equipments. A row click does nothing,
        // and a delete goes to deleteTask.
        adapter = new SceneEquipmentAdapter(this, equipments, new SceneEquipmentAdapter.SceneEuipmentHelp() {
            @Override
            public void onEuipmentClick(int position) {

            }

            @Override
            public void onDelete(int position) {
                //设备删除
                deleteTask(position);
            }
        });
        lvEquipmentList.setAdapter(adapter);

        tvAddEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this scene's id to the chooser. onResume refreshes the list when the user
                // comes back.
                ChooseEquipmentActivity.launch(SceneInfoActivity.this, id);
            }
        });
    }

    /**
     * Asks the server to remove the device at position from this scene. On success it reloads
     * everything rather than removing the row locally.
     */
    private void deleteTask(int position) {
        showLoadingDialog();
        RetrofitClient.createService(SceneAPI.class).httpRemove(UserSingleton.getFormedToken(), id, equipments.get(position).getEquipmentId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<BaseEntity>(this) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                dismissLoadingDialog();
                showNetErrorToast(responeThrowable);
            }

            @Override
            public void onNext(BaseEntity baseEntity) {
                dismissLoadingDialog();
                if (baseEntity.isSuccess()) {
                    getSceneInfo();
                } else {
                    // A failed response only shows the server message and leaves the list as it
                    // was.
                    ToastUtils.showToast(mContext,baseEntity.getError().getMessage());
                }
            }
        });
    }

    private void initType() {
        // getIntExtra falls back to 0 here, which lands in the creation branch below.
        type = getIntent().getIntExtra("type", 0);
        if (type != TYPE_ALL) {
            tv_title.setText("创建新场景");
            // In creation mode the more, rename and change-image icons are hidden and none of
            // their listeners are set, so the scene image is not tappable either.
            ivRight.setVisibility(View.GONE);
            ivChangeName.setVisibility(View.GONE);
            ivChangeSceneImg.setVisibility(View.GONE);
        } else {
            tv_title.setText("场景信息");
            ivRight.setVisibility(View.VISIBLE);
            ivChangeName.setVisibility(View.VISIBLE);
            ivChangeSceneImg.setVisibility(View.VISIBLE);
            Picasso.with(this).load(R.drawable.bt_diandian).into(ivRight);
            ivChangeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChangeSceneNameDialog();
                }
            });
            // Tapping the scene image itself opens the image picker.
            ivSceneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doChangeSceneImg();
                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SceneMoreActivity.launch also finishes this activity, and SceneMoreActivity
                    // starts a new one when the user goes back.
                    SceneMoreActivity.launch(SceneInfoActivity.this, id);
                }
            });
        }
    }

    private void doChangeSceneImg() {
        // The first tap fetches the image list and builds the dialog. Later taps reuse the cached
        // dialog without another request.
        if (sceneImgDIalog == null) {
            showLoadingDialog();
            RetrofitClient.createService(SceneAPI.class).httpGetSceneImgs(UserSingleton.getFormedToken(), 0, 9).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<BaseEntity<SceneImgList>>(this) {
                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    dismissLoadingDialog();
                    showNetErrorToast(responeThrowable);
                }

                @Override
                public void onNext(BaseEntity<SceneImgList> sceneImgListBaseEntity) {
                    dismissLoadingDialog();
                    if (sceneImgListBaseEntity.isSuccess()) {
                        SceneImgList result = sceneImgListBaseEntity.getResult();
                        final List<SceneImgList.ItemsBean> sceneImgs = result.getItems();
                        // The listener captures the final sceneImgs list, so a position from
                        // onSure indexes the same list the dialog shows.
                        sceneImgDIalog = new SceneImgDIalog(SceneInfoActivity.this, sceneImgs, 0);
                        sceneImgDIalog.setListener(new SceneImgDIalog.OnSureListener() {
                            @Override
                            public void onSure(int position) {
                                // The picked image is shown before the server confirms it. imgID
                                // is updated first, so the rename request below sends the new id.
                                Picasso.with(SceneInfoActivity.this).load(sceneImgs.get(position).getImgPath()).into(ivSceneImg);
                                imgID = sceneImgs.get(position).getId();
                                // keep the current name so only the image changes
                                dochangeSceneName(tvSceneName.getText().toString());
                                sceneImgDIalog.dismiss();
                            }
                        });
                        sceneImgDIalog.show();
                    } else {
                        ToastUtils.showToast(mContext,sceneImgListBaseEntity.getError().getMessage());
                    }
                }
            });
        } else {
            sceneImgDIalog.show();
        }

    }

    private void showChangeSceneNameDialog() {
        // Reuses the add-location layout as a one-field rename form and replaces its title.
        View view = LayoutInflater.from(this).inflate(R.layout.view_location_add, null);
        final TextView button = (TextView) view.findViewById(R.id.bt_view_location_add_qd);
        TextView btnCancel = (TextView) view.findViewById(R.id.bt_view_location_add_qx);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("修改场景名称");
        final EditText editText = (EditText) view.findViewById(R.id.et_location_add);

        // Filled with the name shown now, so confirming without edits resends the same name.
        editText.setText(tvSceneName.getText());

        ppw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take the keyboard. Outside touches, together with the
        // background drawable, let a tap outside close the popup, which still runs the dismiss
        // listener.
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        ppw.setBackgroundDrawable(dw);
        // Dims the activity to half opacity while the popup is up. The dismiss listener restores
        // it to 1 whichever way the popup is closed.
        backgroundAlpaha(this, 0.5f);
        ppw.showAtLocation(sceneInfoAll, Gravity.CENTER, 0, -0);

        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpaha(SceneInfoActivity.this, 1f);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sceneName = editText.getText().toString().trim();
                // Blank or whitespace-only input shows the empty-name message, leaves the popup
                // open and sends nothing. Otherwise the popup closes as soon as the request is
                // sent, before the server answers.
                dochangeSceneName(sceneName);
                // A non-empty name outside the 2 to 4 length range also closes the popup, after
                // dochangeSceneName shows its length message.
                if (!sceneName.equals("")) {
                    ppw.dismiss();
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw.dismiss();
            }
        });

    }

    /**
     * Sets the opacity of the whole activity window: 0.5 while a popup is open, 1 to restore it.
     * FLAG_DIM_BEHIND is added on each call and is never cleared here.
     */
    public void backgroundAlpaha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Checks the name and, if it passes, sends the id, the name and imgID in one modify request.
     * An empty name gives scene_name_null and a length outside 2..4 gives scene_name; neither case
     * sends anything. Length counts chars as String.length does, so "卧室" (2) is sent and "主卧室房间"
     * (5) is rejected.
     */
    private void dochangeSceneName(final String name) {
        SceneAPI.ChangeEquipmentName changeEquipmentName = new SceneAPI.ChangeEquipmentName();
        // Reads the scene id from the intent again, which is the same value as the id field.
        changeEquipmentName.setId(getIntent().getIntExtra("id", 0));
        if (!name.equals("")) {
            if (name.length() <= 4 && name.length() >= 2) {
                changeEquipmentName.setSceneName(name);
                changeEquipmentName.setSceneImgId(imgID);
                // Logs the request body as JSON at error level.
                Log.e("info", new Gson().toJson(changeEquipmentName));
                showLoadingDialog();
                RetrofitClient.createService(SceneAPI.class).httpModify(UserSingleton.getFormedToken(), parseBodyToJson(changeEquipmentName)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<BaseEntity>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        // The label changes only on success, so a failed rename leaves the old
                        // name on screen.
                        if (baseEntity.isSuccess()) {
                            if (!name.equals("")) {
                                tvSceneName.setText(name);
                            }
                        } else {
                            ToastUtils.showToast(mContext,baseEntity.getError().getMessage());
                        }
                    }
                });

            } else {
                ToastUtils.showToast(this,getString(R.string.scene_name));
            }
        } else {
            ToastUtils.showToast(this,getString(R.string.scene_name_null));
        }
    }

    /**
     * Loads the scene and rebuilds the whole screen from the response. It runs on resume and after
     * each device delete.
     */
    public void getSceneInfo() {
        showLoadingDialog();
        RetrofitClient.createService(SceneAPI.class).httpGetSceneRquipmentAsync(UserSingleton.getFormedToken(), getIntent().getIntExtra("id", 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<BaseEntity<GetSceneEquipmentAsyncEntity>>(this) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                dismissLoadingDialog();
                showNetErrorToast(responeThrowable);
            }

            @Override
            public void onNext(BaseEntity<GetSceneEquipmentAsyncEntity> getSceneEquipmentAsyncEntityBaseEntity) {
                dismissLoadingDialog();
                if (getSceneEquipmentAsyncEntityBaseEntity.isSuccess()) {
                    final GetSceneEquipmentAsyncEntity result = getSceneEquipmentAsyncEntityBaseEntity.getResult();
                    // The image, imgID and name all come from the server here, which overwrites
                    // any local change the server did not keep.
                    Picasso.with(SceneInfoActivity.this).load(result.getImg()).into(ivSceneImg);
                    imgID = result.getImgId();
                    tvSceneName.setText(result.getSceneName());
                    // Clear and then addAll keeps the list instance that the adapter holds.
                    equipments.clear();
                    equipments.addAll(result.getEquipments());
                    adapter.notifyDataSetChanged();
                    // With no devices, the placeholder image replaces the list and the edit toggle
                    // is hidden.
                    if (equipments.size() == 0) {
                        ivWithoutEquipment.setVisibility(View.VISIBLE);
                        lvEquipmentList.setVisibility(View.GONE);
                        tvChangeListState.setVisibility(View.GONE);
                    } else {
                        tvChangeListState.setVisibility(View.VISIBLE);
                        ivWithoutEquipment.setVisibility(View.GONE);
                        lvEquipmentList.setVisibility(View.VISIBLE);
                        // Set again on each successful load. setOnClickListener replaces the
                        // earlier listener, so handlers do not pile up.
                        tvChangeListState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips the adapter's public onchange flag and redraws every row
                                // so the rows can render the other state. The flag keeps its value
                                // across reloads because the adapter is not rebuilt.
                                adapter.onchange = !adapter.onchange;
                                adapter.notifyDataSetChanged();

                            }
                        });
                    }

                } else {
                    ToastUtils.showToast(mContext,getSceneEquipmentAsyncEntityBaseEntity.getError().getMessage());
                }
            }
        });
    }
}
