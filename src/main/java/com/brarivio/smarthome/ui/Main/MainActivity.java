/*
 * Main home screen of the app. Each time it starts it closes the side menu, spins the refresh icon
 * and asks the server for two things: the user's devices, which fill a horizontal list, and the
 * user's scenes, of which only those marked for the home page fill a circular menu. Tapping a
 * circle item sends a command to run that scene. A single onClick routes every tap by view id: it
 * opens other screens, toggles the drawer or the add-popup, refreshes, or asks for logout. Leaving
 * by the back key takes two presses within two seconds, tracked by a static flag that a timer
 * resets.
 */
package com.brarivio.smarthome.ui.Main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.MyEquipmentEntity;
import com.brarivio.smarthome.Entity.SceneEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.CmdApi;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.api.LogoutAPI;
import com.brarivio.smarthome.api.SceneAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddEquipment.AddEquipmentActivity;
import com.brarivio.smarthome.ui.AddScene.AddSceneActivity;
import com.brarivio.smarthome.ui.Equipment.MyEquipmentActivity;
import com.brarivio.smarthome.ui.Family.FamilyActivity;
import com.brarivio.smarthome.ui.Location.LocationActivity;
import com.brarivio.smarthome.ui.Login.LoginActivity;
import com.brarivio.smarthome.ui.Main.adapter.MainDecoration;
import com.brarivio.smarthome.ui.Main.adapter.MainListAdapter;
import com.brarivio.smarthome.ui.Main.adapter.PopWindowAdapter;
import com.brarivio.smarthome.ui.Message.MessageActivity;
import com.brarivio.smarthome.ui.SceneAll.SceneAllACtivity;
import com.brarivio.smarthome.ui.Setting.SettingActivity;
import com.brarivio.smarthome.ui.Share.ShareActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.SPUtils;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.widget.BasePopupWindow;
import com.brarivio.smarthome.widget.CircleMenuLayout;
import com.brarivio.smarthome.widget.MySlideMenuLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements View.OnClickListener, MainListAdapter.OnMoreDeviceClickListener {
    /**
     * Set true by the first back press and reset to false by a Timer thread after 2000 ms. It is
     * volatile because that timer thread writes it while the UI thread reads it. Being static, it
     * is shared by every instance of this screen.
     */
    private static volatile Boolean isExit = false;

    @BindView(R.id.iv_main_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_main_dialog)
    ImageView ivDialog;
    @BindView(R.id.sml_main_menulayout)
    MySlideMenuLayout menuLayout;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.iv_main_addDevice)
    ImageView ivAddDevice;

    /**
     * The same list instance is handed to the adapter in initEquipmentList. getUserEquipment
     * clears and refills it in place so the adapter sees the new items, so this reference must not
     * be replaced.
     */
    private ArrayList<MyEquipmentEntity> myEquipments = new ArrayList<>();

    private MainListAdapter mainListAdapter;
    /**
     * Holds only the scenes flagged for the home page. A circle-menu click position indexes
     * straight into this list, so its order must match the order passed to
     * setMenuItemIconsAndTexts.
     */
    ArrayList<SceneEntity> entities = new ArrayList<>();
    /**
     * Content view of the popup, inflated once in openDialog. Its measured width sets the popup's
     * horizontal offset.
     */
    View view = null;

    @BindView(R.id.rv_main_deviceList)
    RecyclerView rcDeviceList;
    @BindView(R.id.circle_main)
    CircleMenuLayout circleMenu;
    @BindView(R.id.ll_main_null)
    LinearLayout llNull;
    @BindView(R.id.ll_main_equipment)
    LinearLayout llEquipment;

    //消息数量
    @BindView(R.id.tv_message)
    TextView tvMessage;


    //侧边栏
    @BindView(R.id.iv_activity_main_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_scene)
    LinearLayout llScene;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;

    /**
     * Created lazily on the first openDialog call and null before that. For this reason
     * openAddEquipment and openAddScene check for null before dismissing it.
     */
    BasePopupWindow mPopWindow;

    /**
     * Opens this screen from any activity with a plain intent and no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTAG() {
        return "MainActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs again on every return from the screens launched here, so devices, scenes and the user
     * name are reloaded each time the home screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        menuLayout.closeLeftSlide();
        //获取数据
        doRefresh();
        // The name is read again on each start, so a change made in settings shows up on return.
        tvUserName.setText(UserSingleton.getInstance().getUserName(this));
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        ivAddDevice.setOnClickListener(this);
        ivDialog.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        // The message-count badge starts hidden, and nothing in this class shows it again.
        tvMessage.setVisibility(View.GONE);
        // The adapter and layout manager are attached once here. Later refreshes only change the
        // backing list.
        initEquipmentList();
        ivUser.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        llScene.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llLogout.setOnClickListener(this);
    }

    /**
     * -----------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------
     * 界面首页，转盘式快捷情景
     */
    private void initUserCleMenu() {
        // Results are observed on the main thread because onNext touches views directly. The
        // request itself runs on an io thread.
        RetrofitClient.createService(SceneAPI.class)
                .httpGetScenes(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<SceneEntity>>>(this) {

                    @Override
                    public void onNext(BaseEntity<ArrayList<SceneEntity>> arrayListBaseEntity) {
                        // The spin is stopped in both the success and error paths. This request is
                        // the only place the refresh animation is cleared, so the icon spins until
                        // the scene list answers.
                        ivRefresh.clearAnimation();
                        if (!arrayListBaseEntity.isSuccess()) {
                            ToastUtils.showToast(MainActivity.this, "网络错误");
                            return;
                        }

                        Log.e("UserCleMenu", gson.toJson(arrayListBaseEntity));
                        // The list is cleared before refilling so repeated refreshes don't pile up
                        // duplicates. For example, if 5 scenes come back and 2 have isInHomePage
                        // set, entities ends with size 2 and valid click positions are 0 and 1.
                        entities.clear();
                        for (SceneEntity sceneEntity : arrayListBaseEntity.getResult()) {
                            if (sceneEntity.isInHomePage()) {
                                entities.add(sceneEntity);
                            }
                        }
                        // The listener is attached again on each successful response. It reads
                        // entities when the click happens, so it always sees the latest filtered
                        // list.
                        circleMenu.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
                            @Override
                            public void itemClick(View view, int pos) {
                                // pos comes from the circle menu and is used as an index into
                                // entities with no bounds check. It relies on the menu having been
                                // built from this same list.
                                doSceneTask(entities.get(pos));
                            }

                            @Override
                            public void itemCenterClick(View view) {
                            }
                        });
                        circleMenu.setMenuItemIconsAndTexts(entities);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        ivRefresh.clearAnimation();
                        showNetErrorToast(responeThrowable);
                    }
                });

    }

    /**
     * 执行场景/快捷操作
     *
     * @param entity 要执行的场景
     */
    private void doSceneTask(SceneEntity entity) {
        // The loading dialog is dismissed in both onError and onNext, so it cannot stay on screen
        // after the request ends.
        showLoadingDialog();

        RetrofitClient.createService(CmdApi.class).httpExecuteSceneCmd(UserSingleton.getFormedToken(), entity.getId())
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
                            ToastUtils.showToast(MainActivity.this, "运行成功");
                        } else {
                            // A failed run shows the server's error message instead of a fixed
                            // text.
                            ToastUtils.showToast(MainActivity.this, baseEntity.getError().getMessage());
                        }
                    }
                });
    }

    /**
     * ------------------------------------------------------------------------------------------
     * ------------------------------------------------------------------------------------------
     * 我的设备
     * 获取用户拥有的设备列表
     */
    private void initEquipmentList() {
        mainListAdapter = new MainListAdapter(this, myEquipments);
        // The device area starts visible. The first equipment response then decides between it and
        // the empty placeholder.
        llEquipment.setVisibility(View.VISIBLE);
        mainListAdapter.setOnMoreDeviceClickListener(this);
        rcDeviceList.setAdapter(mainListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Devices scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcDeviceList.setLayoutManager(layoutManager);
        // Each call adds another decoration, so this method is meant to run only once, from
        // initResAndListener.
        rcDeviceList.addItemDecoration(new MainDecoration());
    }

    private void getUserEquipment() {
        RetrofitClient.createService(EquipmentApi.class).HttpGetMyEquipments(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<MyEquipmentEntity>>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<MyEquipmentEntity>> baseEntity) {
                        // A response that is not a success leaves the current list and visibility
                        // untouched.
                        if (baseEntity.isSuccess()) {
                            ArrayList<MyEquipmentEntity> equipments = baseEntity.getResult();
                            // An empty result shows the empty placeholder and hides the list. A
                            // non-empty one swaps the placeholder out, replaces the list contents
                            // and notifies the adapter.
                            if (equipments.size() == 0) {
                                llNull.setVisibility(View.VISIBLE);
                                llEquipment.setVisibility(View.GONE);
                            } else {
                                llNull.setVisibility(View.GONE);
                                llEquipment.setVisibility(View.VISIBLE);
                                myEquipments.clear();
                                myEquipments.addAll(equipments);
                                mainListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * ------------------------------------------------------------------------------------------
     * ------------------------------------------------------------------------------------------
     * ------------------------------------------------------------------------------------------
     * <p>
     * 各种点击监听处理
     */
    @Override
    public void onClick(View v) {
        // Taps are routed by view id. iv_user and ll_setting both lead to the settings screen, and
        // unknown ids are ignored.
        switch (v.getId()) {
            case R.id.iv_main_menu:
                // The menu icon toggles the left drawer open or closed.
                if (menuLayout.isLeftSlideOpen()) {
                    menuLayout.closeLeftSlide();
                } else {
                    menuLayout.openLeftSlide();
                }
                break;
            case R.id.iv_main_dialog:
                openDialog();
                break;
            case R.id.iv_main_addDevice:
                openAddEquipment();
                break;
            case R.id.iv_activity_main_refresh:
                doRefresh();
                break;
            case R.id.iv_user:
                openSetting();
                break;
            case R.id.ll_message:
                openMessage();
                break;
            case R.id.ll_home:
                openHome();
                break;
            case R.id.ll_share:
                openShare();
                break;
            case R.id.ll_location:
                openLocation();
                break;
            case R.id.ll_scene:
                openScene();
                break;
            case R.id.ll_setting:
                openSetting();
                break;
            case R.id.ll_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * The spin starts first, then both requests are sent without waiting for each other. Only
     * initUserCleMenu's callbacks stop the spin.
     */
    private void doRefresh() {
        Log.e("info", "doRefresh");

        //动画
        Animation refreshAnim = AnimationUtils.loadAnimation(this, R.anim.anim_refresh);
        // A linear interpolator keeps the refresh animation turning at a steady rate instead of
        // easing in and out.
        LinearInterpolator refreshInter = new LinearInterpolator();//设置插入器
        refreshAnim.setInterpolator(refreshInter);
        ivRefresh.startAnimation(refreshAnim);
        getUserEquipment();
        initUserCleMenu();
    }

    /**
     * Each drawer entry launches its screen and then closes the drawer, so the drawer is shut when
     * the user comes back.
     */
    private void openScene() {
        SceneAllACtivity.launch(this);
        menuLayout.closeLeftSlide();
    }

    private void openSetting() {
        SettingActivity.launch(this);
        menuLayout.closeLeftSlide();
    }

    private void openShare() {
        ShareActivity.launch(this);
        menuLayout.closeLeftSlide();
    }

    private void openHome() {
        FamilyActivity.launch(this);
        menuLayout.closeLeftSlide();
    }

    private void openMessage() {
        MessageActivity.launch(this);
        menuLayout.closeLeftSlide();
    }

    private void openUser() {

    }

    private void logout() {
        // The dialog's buttons are swapped from the usual roles. The positive button, labelled
        // cancel, only dismisses, while the negative button, labelled exit, sends the logout
        // request.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否退出");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "onClick: ");
                // The loading dialog covers the wait for the logout response. The confirmation
                // dialog itself is dismissed right after the request is sent.
                showLoadingDialog();
                RetrofitClient.createService(LogoutAPI.class).httpLogoutRx(UserSingleton.getFormedToken())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new MySubscriber<BaseEntity>(mContext) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                Log.i(TAG, "onNext: " + gson.toJson(baseEntity));
                                dismissLoadingDialog();
                                if (baseEntity.isSuccess()) {
                                    // These flags clear the current task so the login screen
                                    // becomes the only activity. Saved preferences are then wiped
                                    // and this screen finishes.
                                    Intent intents = new Intent(mContext, LoginActivity.class);
                                    intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intents);
                                    SPUtils.clear(mContext);
                                    MainActivity.this.finish();
                                } else {
                                    // On a failed logout the user stays here and sees the server's
                                    // error message.
                                    Log.i(TAG, "onNext: " + baseEntity.getError().getMessage());
                                    ToastUtils.showToast(mContext, baseEntity.getError().getMessage());
                                }
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                                dismissLoadingDialog();
                                showNetErrorToast(responeThrowable);
                            }
                        });
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void openDialog() {
        // The popup and its list are built only on first use and reused afterwards.
        if (mPopWindow == null) {
            view = LayoutInflater.from(this).inflate(R.layout.popwindow_common, null);
            ListView lvEquipment = (ListView) view.findViewById(R.id.lv_popWindow);
            // The items come from a string array resource. In the click handler, position 0 opens
            // add-equipment, position 1 opens add-scene, and any other position does nothing.
            lvEquipment.setAdapter(new PopWindowAdapter(this, getResources().getStringArray(R.array.popWindow_main), null));
            lvEquipment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            openAddEquipment();
                            break;
                        case 1:
                            openAddScene();
                            break;
                        default:
                            break;
                    }
                }
            });
            mPopWindow = new BasePopupWindow(this);
            mPopWindow.setContentView(view);
        }
        // Tapping the icon again while the popup is showing closes it.
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            // The x offset is minus nine tenths of the content width plus half the icon width,
            // using integer division. For a 300 px content width and a 48 px icon that is
            // -(300/10*9) + 48/2 = -270 + 24 = -246, so the popup shifts left and sits under the
            // icon. The y offset is 10 px.
            mPopWindow.showAsDropDown(ivDialog, -view.getMeasuredWidth() / 10 * 9 + ivDialog.getWidth() / 2, 10);
        }
    }

    private void openMyEquipment() {

    }

    private void openAddEquipment() {
        AddEquipmentActivity.launch(this);
        // This can be reached from the add-device icon before any popup exists, hence the null
        // check.
        if (mPopWindow != null)
            mPopWindow.dismiss();
    }

    private void openAddScene() {
        AddSceneActivity.launch(this);
        if (mPopWindow != null)
            mPopWindow.dismiss();
    }

    private void openLocation() {
        LocationActivity.launch(this);
        menuLayout.closeLeftSlide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press comes through here without calling super. Only the back key is acted on,
        // by routing it to the double-press exit check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * Callback from MainListAdapter's "more devices" item. It opens the full equipment list
     * screen.
     */
    @Override
    public void onMoreDeviceClick() {
        Log.i(TAG, "onMoreDeviceClick: ");
        startActivity(new Intent(mContext, MyEquipmentActivity.class));
    }

    private void exitBy2Click() {
        // The first press sets the flag, shows a hint and arms a 2000 ms timer that clears the
        // flag. For example, presses at 0 s and 1.5 s exit the app, while a second press at 2.5 s
        // only shows the hint again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                    // The timer is cancelled after its single run so its background thread ends.
                    tExit.cancel();
                }
            }, 2000);
        } else {
            // finish closes this screen, then System.exit(0) ends the whole process, including any
            // other activities left in it.
            finish();
            System.exit(0);
        }
    }
}
