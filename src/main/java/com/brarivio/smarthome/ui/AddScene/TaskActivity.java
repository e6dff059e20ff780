/*
 * Lets the user pick one command of one piece of equipment and add it to a scene. The scene id and
 * equipment id come from the extras set in launch. The commands are fetched again in every
 * onResume and fill a list that the TaskAdapter shares. Confirming with the title's right button
 * posts the checked command with delay 0. The delay button of the checked row instead opens a time
 * picker, whose submitted value is posted as the delay. A successful post finishes the screen.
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

import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.CmdsEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.api.SceneAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddScene.Adapter.TaskAdapter;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.widget.WheelView.TimePickerDialog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * desc: 给场景添加Task
 */

public class TaskActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.lv_activity_task)
    ListView lvTask;
    private TimePickerDialog timePickerDialog;
    private TaskAdapter taskAdapter;
    private ArrayList<CmdsEntity> cmdsEntities = new ArrayList<>();
    /**
     * launch keeps its last Intent in this static field. The screen itself reads its extras
     * through getIntent().
     */
    private static Intent intent;
    private int equipmentId;
    private int id;
    /**
     * Row whose delay button was last tapped, stored just before the time picker is shown.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }


    @Override
    protected String getTAG() {
        return toString();
    }

    /**
     * The keys "id" and "equipment_id" must match the ones read in initResAndListener.
     */
    public static final void launch(Activity activity, int sceneId, int equipmentId) {
        intent = new Intent(activity, TaskActivity.class);
        intent.putExtra("id", sceneId);
        intent.putExtra("equipment_id", equipmentId);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs on each resume, so coming back to this screen reloads the commands and discards any
        // selection made before.
        super.onResume();
        getEquipmentInfo();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        // Both ids default to 0 when the extra is missing.
        id = getIntent().getIntExtra("id", 0);
        Log.e(getTAG(), id + "");
        equipmentId = getIntent().getIntExtra("equipment_id", 0);
        tvTitle.setText("\u6267\u884c\u4efb\u52a1");
        ivReturn.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight.setText("\u786e\u5b9a");
        tvRight.setVisibility(View.VISIBLE);
        initList();
        // One picker is created and reused. On submit it closes and posts the task with the value
        // it returns as the delay.
        timePickerDialog=new TimePickerDialog(this, new TimePickerDialog.TimePickerHelp() {
            @Override
            public void onSubmit(int sec) {
                timePickerDialog.dismiss();
                doAddTask(sec);
            }
        });
    }

    /**
     * 添加任务
     *
     * @param delay 延时
     */
    private void doAddTask(int delay) {
        // Builds a request holding exactly one command bean. The loop copies the id of the checked
        // command and the delay into it. With the adapter's single-check rule at most one command
        // matches. If none is checked, the bean is still sent without setCmdId or setDelay having
        // been called.
        showLoadingDialog();

        //封装数据
        SceneAPI.AddSceneEquipmentEntity entity = new SceneAPI.AddSceneEquipmentEntity();
        entity.setEquipmentId(equipmentId);
        entity.setSceneId(id);

        ArrayList<SceneAPI.AddSceneEquipmentEntity.SceneCmdsBean> sceneCmdsBeen = new ArrayList<>();
        SceneAPI.AddSceneEquipmentEntity.SceneCmdsBean cmdsBean = new SceneAPI.AddSceneEquipmentEntity.SceneCmdsBean();

        for (CmdsEntity cmd : cmdsEntities) {
            if (cmd.isSelected){
                cmdsBean.setCmdId(cmd.getId());
                cmdsBean.setDelay(delay);
            }
        }
        sceneCmdsBeen.add(cmdsBean);
        entity.setSceneCmds(sceneCmdsBeen);

        Log.e("info", new Gson().toJson(entity));

        // The scene id goes both into the call's argument and into the body. The request runs on
        // the io scheduler and its result is handled on the main thread. A success shows a toast
        // and closes the screen. A failure shows the server's error message.
        RetrofitClient.createService(SceneAPI.class)
                .httpSceneEquipmentModify(UserSingleton.getFormedToken(), id,parseBodyToJson(entity))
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
                            ToastUtils.showToast(mContext, getString(R.string.equipment_cmd_add));
                            finish();
                        } else {
                            ToastUtils.showToast(mContext,baseEntity.getError().getMessage());
                        }
                    }
                });
    }

    private void initList() {
        // The adapter holds this same list instance, so getEquipmentInfo must change it in place
        // rather than replace it.
        taskAdapter = new TaskAdapter(this, cmdsEntities);
        lvTask.setAdapter(taskAdapter);
        // Only the delay button of a checked row reaches this listener, so the picker opens only
        // when a command is selected.
        taskAdapter.setListener(new TaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showTimePickerDialog(position);
            }
        });
    }

    private void showTimePickerDialog(int position) {
        this.position = position;
        timePickerDialog.show();
    }


    @Override
    public void onClick(View v) {
        // The return arrow and the right-hand title button are the two views registered with this
        // listener in initResAndListener.
        switch (v.getId()) {
            case R.id.iv_return:
                doReturn();
                break;
            case R.id.tv_right:
                done();
                break;
            default:
                break;
        }
    }

    /**
     * ChooseEquipmentAdapter finished the equipment list when it opened this screen, so going back
     * relaunches that list for the same scene.
     */
    private void doReturn() {
        finish();
        ChooseEquipmentActivity.launch(this, id);
    }

    private void done() {
        // Confirming without the picker adds the checked command with no delay.
        doAddTask(0);
    }

    /**
     * The equipment id is widened to long for the request. On success the list is cleared and
     * refilled, then the adapter is notified. On failure the list keeps its previous contents.
     */
    private void getEquipmentInfo() {
        RetrofitClient.createService(EquipmentApi.class)
                .httpGetCmds(UserSingleton.getFormedToken(), (long) equipmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<CmdsEntity>>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<CmdsEntity>> baseEntity) {
                        dismissLoadingDialog();
                        if (baseEntity.isSuccess()) {
                            ArrayList<CmdsEntity> result = baseEntity.getResult();
                            cmdsEntities.clear();
                            cmdsEntities.addAll(result);
                            taskAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext,baseEntity.getError().getMessage());
                        }

                    }
                });
    }


}
