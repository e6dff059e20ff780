/*
 * Shows a "more" screen for one scene whose only action is deleting it after a confirmation popup.
 * It is reached through launch, which also finishes the calling activity. So the back arrow and
 * the back key both start SceneInfoActivity afresh in TYPE_ALL mode for the same scene, instead of
 * returning to an older instance. A confirmed delete sends the removal request and, on success,
 * finishes without reopening the scene screen.
 */
package com.brarivio.smarthome.ui.SceneAll;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class SceneMoreActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_sceneMore_delete)
    LinearLayout ll_delete;
    @BindView(R.id.ll_sceneMore)
    LinearLayout mSceneMore;
    /**
     * Scene id from the "id" extra, used by deleteScene and doFinish.
     */
    private int sceneId;
    /**
     * launch puts no "type" extra, so this is false when the screen is started through launch.
     */
    private boolean isStatic;
    /**
     * Confirmation popup, created on the first delete tap and then reused.
     */
    private PopupWindow ppwDelete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_more;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * Finishes the caller right after starting this screen, so it suits a call from
     * SceneInfoActivity, which doFinish later starts again.
     */
    public static final void launch(Activity activity, int sceneId) {
        Intent intent = new Intent(activity, SceneMoreActivity.class);
        intent.putExtra("id", sceneId);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        Intent intent = getIntent();
        this.sceneId = intent.getIntExtra("id", 0);
        this.isStatic = intent.getBooleanExtra("type", false);
        tvTitle.setText("更多");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCheck();
            }
        });
    }

    private void doFinish() {
        // Starts a new SceneInfoActivity, whose onResume loads the scene again.
        SceneInfoActivity.launch(this, SceneInfoActivity.TYPE_ALL, sceneId);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is turned into doFinish. super.onKeyDown still runs for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 信息删除框
     */
    private void deleteCheck() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
        final TextView button = (TextView) view.findViewById(R.id.bt_view_location_add_qd);
        TextView button1 = (TextView) view.findViewById(R.id.bt_view_location_add_qx);
        final TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("删除场景");
        tvMessage.setText("删除后信息丢失，是否删除");

        // The popup and its listeners are set up only once. Later calls inflate and fill a new
        // view that is never shown, and reuse the first popup.
        if (ppwDelete == null) {

            ppwDelete = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ppwDelete.setFocusable(true);
            ppwDelete.setOutsideTouchable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ppwDelete.dismiss();
                    // The request runs only after the confirm button. Cancel just closes the
                    // popup.
                    deleteScene();
                }
            });
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ppwDelete.dismiss();
                }
            });
        }
        ppwDelete.showAtLocation(mSceneMore, Gravity.CENTER, 0, -0);
    }

    private void deleteScene() {
        showLoadingDialog();
        // Uses the two-argument httpRemove with only the scene id, unlike the device removal in
        // SceneInfoActivity.
        RetrofitClient.createService(SceneAPI.class).httpRemove(UserSingleton.getFormedToken(), sceneId).subscribeOn(Schedulers.io())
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
                    // launch already finished the scene screen, so after a successful delete the
                    // user lands on whatever screen was below it.
                    finish();
                } else {
                    // On failure the screen stays open and shows the server message.
                    ToastUtils.showToast(SceneMoreActivity.this,baseEntity.getError().getMessage());
                }
            }
        });
    }
}
