/*
 * Lists the default scenes returned by the server and lets the user go on to create a new scene.
 * The list is fetched on every onResume, so it refreshes each time the screen returns to the
 * front, for example after CreateSceneActivity closes. defaultSceneEntities is the one list shared
 * with AddSceneAdapter: each response is copied into it in place and the adapter is told to
 * redraw. This means iniList must have created the adapter before a response arrives.
 */
package com.brarivio.smarthome.ui.AddScene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.DefaultSceneEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.SceneAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddScene.Adapter.AddSceneAdapter;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddSceneActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView ivReturn;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_scene_add)
    ListView lvScene;
    @BindView(R.id.bt_scene_add_new)
    Button btnAddScene;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Refilled in place rather than replaced, since the adapter keeps this same list instance.
     */
    private ArrayList<DefaultSceneEntity> defaultSceneEntities = new ArrayList<>();
    private AddSceneAdapter addSceneAdapter;

    public static final void launch(Activity activity) {
        Intent intent = new Intent(activity, AddSceneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays up until one of getDefaultScene's callbacks dismisses it, whether on success,
        // server-side failure or error.
        showLoadingDialog();
        getDefaultScene();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_add;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("添加场景");
        ivReturn.setOnClickListener(this);
        btnAddScene.setOnClickListener(this);
        iniList();
    }

    private void iniList() {
        addSceneAdapter = new AddSceneAdapter(this, defaultSceneEntities);
        lvScene.setAdapter(addSceneAdapter);
    }


    @Override
    public void onClick(View v) {
        // Clicks from both the back icon and the add button arrive here and are told apart by view
        // id.
        switch (v.getId()) {
            case R.id.iv_return:
                doReturn();
                break;
            case R.id.bt_scene_add_new:
                doAddScene();
                break;
            default:
        }
    }

    private void doReturn() {
        finish();
    }

    private void doAddScene() {
        CreateSceneActivity.launch(this);
    }

    private void getDefaultScene() {
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // list and adapter may be touched.
        RetrofitClient.createService(SceneAPI.class).httpGetDefaultScenes(UserSingleton.getFormedToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<DefaultSceneEntity>>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        dismissLoadingDialog();
                        showNetErrorToast(throwable);
                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<DefaultSceneEntity>> data) {
                        if (data.isSuccess()) {
                           dismissLoadingDialog();
                            ArrayList<DefaultSceneEntity> scenes = data.getResult();
                            // Clearing first drops the scenes from the previous load, so a reload
                            // shows the new result instead of duplicating rows.
                            defaultSceneEntities.clear();
                            defaultSceneEntities.addAll(scenes);
                            addSceneAdapter.notifyDataSetChanged();
                        } else {
                            dismissLoadingDialog();
                            // On a server-side failure the previous list is left as it was.
                            ToastUtils.showToast(mContext, data.getError().getMessage());
                        }
                    }
                });
    }

}
