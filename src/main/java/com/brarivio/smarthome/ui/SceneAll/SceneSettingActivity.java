/*
 * Screen of extra actions for one scene, opened with a scene id and a flag saying whether the
 * scene is static. initResAndListener reads both from the launching intent and wires the return,
 * delete and notification rows. The return icon and the back key both go through doReturn, which
 * closes this screen and reopens the matching scene info screen. Deletion calls the scene remove
 * API off the main thread and closes the screen when the server reports success.
 */
package com.brarivio.smarthome.ui.SceneAll;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.SceneAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 场景设置界面
 */
public class SceneSettingActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_sceneSetting_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_sceneSetting_tongzhi)
    LinearLayout llMessage;
    @BindView(R.id.tv_sceneSetting_state)
    TextView tvMessageStat;


    /**
     * Boxed flag set from the "type" extra in initResAndListener; doReturn unboxes it, so doReturn
     * must only run after that method has set it.
     */
    private Boolean isStatic;
    private int id;

    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_setting;
    }

    /**
     * The extra keys "id" and "type" must match the keys read back in initResAndListener.
     */
    public static void launch(Context context,int id,boolean isStatic){
        Intent intent = new Intent(context,SceneSettingActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",isStatic);
        context.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the id and false for the flag, so a bare launch
        // returns to the non-static scene info screen with id 0.
        id = intent.getIntExtra("id",0);
        isStatic = intent.getBooleanExtra("type",false);

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReturn();
            }
        });
        tvTitle.setText("更多");
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelete();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChangeMessageState();
            }
        });
    }

    private void doReturn(){
        finish();
        // Static scenes go back to StaticSceneInfoActivity and all others to SceneInfoActivity
        // with TYPE_ALL, each launched with the same id.
        if (isStatic){
            StaticSceneInfoActivity.launch(this,id);
        }else {
            SceneInfoActivity.launch(this,SceneInfoActivity.TYPE_ALL, id);
        }
    }

    /**
     * 消息通知状态改变
     */
    private void doChangeMessageState(){

    }

    /**
     * 场景删除
     */
    private void doDelete(){
        showLoadingDialog();
        // The request runs on the io scheduler and its callbacks on the main thread, so onError
        // and onNext can touch the views and the dialog.
        RetrofitClient.createService(SceneAPI.class).httpRemove(UserSingleton.getFormedToken(),id)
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
                            // Success only finishes this screen; unlike doReturn, no info screen
                            // is launched.
                            finish();
                        }else {
                            // A failed response shows the server's error message and leaves the
                            // screen open.
                            ToastUtils.showToast(mContext,o.getError().getMessage());
                        }
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs doReturn first, so the info screen is relaunched, and the event is
        // then still passed to the superclass handler.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            doReturn();
        }
        return super.onKeyDown(keyCode, event);
    }
}
