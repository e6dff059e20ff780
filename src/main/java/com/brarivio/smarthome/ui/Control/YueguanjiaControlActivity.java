/*
 * Control screen for one device, opened through launch with the device id and name as extras.
 * Setup reads those extras, sets the title and loads the device's command list into result; each
 * onStart then loads the status text and the last control state from the server. The main button
 * sends the command named "开" or "关" from result, depending on equipmentState, and then reloads
 * the state, which updates the button, the background and equipmentState. A lazily built popup
 * menu offers renaming, sharing, deletion and wifi setup, the last two opening other screens or a
 * confirm dialog.
 */
package com.brarivio.smarthome.ui.Control;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.CmdsEntity;
import com.brarivio.smarthome.Entity.MyEquipmentEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.Yueguanjia.YGJprepareEquipmentActivity;
import com.brarivio.smarthome.api.CommandApi;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.api.EquipmentApi.EquipmentState;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle.ResponeThrowable;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.Main.adapter.PopWindowAdapter;
import com.brarivio.smarthome.ui.Share.ShareAccountActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.StatusBarUtil;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.widget.BasePopupWindow;

import java.util.ArrayList;
import java.util.Iterator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Title: 跃管家
 */
public class YueguanjiaControlActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_yueguanjiacontrol_bg)
    RelativeLayout rl_bg;

    /**
     * Device id from the "id" extra, 0 when the extra is missing; every request on this screen
     * sends it.
     */
    private int id;
    /**
     * Only getState assigns this, so until the first state reply arrives it stays 0 and a press
     * sends the "开" command.
     */
    private int equipmentState = 0;        //用于跃管家开关切换    0为关    1为开
    @BindView(R.id.iv_btn)
    ImageView ivBtn;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_return)
    ImageView iv_back;
    /**
     * Built on the first openDialog call and reused afterwards; deleteDevice and
     * openEquipmentSetting dismiss it, and both are reachable only from its menu, so it exists by
     * then.
     */
    BasePopupWindow mPopWindow;

    @BindView(R.id.activity_yueguanjia_control)
    RelativeLayout rvActivity;
    PopupWindow ppwChangeName;
    private PopupWindow ppwDelete;
    /**
     * Commands for this device, null until getEquipmentCmds succeeds; the switch methods search it
     * by command name.
     */
    private ArrayList<CmdsEntity> result;
    @BindView(R.id.tv_state)
    TextView tvState;
    /**
     * Content of the menu popup, kept so openDialog can use its measured width when placing the
     * popup.
     */
    View view = null;

    /**
     * Activity跳转
     *
     * @param from  来自哪个Activity
     * @param id    设备id
     * @param title 设备名
     */
    public static final void launch(Activity from, int id, String title) {
        // The extra keys "id" and "name" must match the ones initResAndListener reads.
        Intent intent = new Intent(from, YueguanjiaControlActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", title);
        from.startActivity(intent);
    }


    /**
     * Runs every time the screen becomes visible again, so coming back from the share or wifi
     * screens reloads both the status text and the switch state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getUserEquipment();
        getState();
    }

    /**
     * Loads all of the user's equipment and copies the status text of the entry whose id matches;
     * if none matches, tvState keeps its old text, and the empty onError leaves it unchanged on
     * network failure too.
     */
    private void getUserEquipment() {
        RetrofitClient.createService(EquipmentApi.class).HttpGetMyEquipments(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<MyEquipmentEntity>>>(this) {

                    @Override
                    public void onNext(BaseEntity<ArrayList<MyEquipmentEntity>> baseEntity) {
                        if (baseEntity.isSuccess()) {
                            ArrayList<MyEquipmentEntity> result = baseEntity.getResult();
                            for (MyEquipmentEntity e : result) {
                                if (e.getId() == id) {
                                    tvState.setText(e.getStatusText());
                                    break;
                                }
                            }
                        } else {
                            ToastUtils.showToast(mContext, "获取设备状态失败");
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yueguanjia_control;
    }

    @Override
    protected String getTAG() {
        return toString();
    }

    /**
     * The command list is requested here, while the status and switch state are requested in
     * onStart, so returning to the screen does not reload the commands.
     */
    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        String name = intent.getStringExtra("name");
        tv_title.setText(name);
        getEquipmentCmds();
        StatusBarUtil.StatusBarLightMode(this);
        iv_back.setImageResource(R.drawable.my_return);
        ivBtn.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_right:
                openDialog();
                break;

            case R.id.iv_btn:
                yueguanjiaSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * 跃管家开关状态切换
     */
    private void yueguanjiaSwitch() {
        // Only 0 and 1 do anything here. getState sets equipmentState from the server's last
        // control, so a press sends "开" when the device is off and "关" when it is on.
        switch (equipmentState) {
            case 0:
                //打开跃管家
                yuegianjiaOn();
                break;
            case 1:
                //关闭跃管家
                yueguanjiaOFF();
                break;
        }
    }

    /**
     * 打开跃管家
     */
    private void yuegianjiaOn() {
        // Takes the first command named "开"; when result is still null or holds no such command,
        // nothing is sent and no message appears.
        if (result != null) {
            for (CmdsEntity c : result) {
                if (c.getName().equals("开")) {
                    doCmd(c);
                    return;
                }
            }
        }
    }

    /**
     * Sends the chosen command id for this device. On success the state is reloaded from the
     * server instead of flipping equipmentState locally, so the button always follows what the
     * server reports; the loading dialog shown here is dismissed in both callbacks before getState
     * shows its own.
     */
    private void doCmd(CmdsEntity c) {
        showLoadingDialog();
        RetrofitClient.createService(CommandApi.class)
                .ExecuteEquipmentCmd(UserSingleton.getFormedToken(), id, c.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>(this) {
                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        if (baseEntity.isSuccess()) {
                            getState();
                        } else {
                            ToastUtils.showToast(YueguanjiaControlActivity.this, baseEntity.getError().getMessage());
                        }
                    }
                });
    }

    /**
     * 关闭跃管家
     */
    private void yueguanjiaOFF() {
        // Mirror of yuegianjiaOn for the command named "关", with the same silent no-op when result
        // is null or has no match.
        if (result != null) {
            for (CmdsEntity c : result) {
                if (c.getName().equals("关")) {
                    doCmd(c);
                    return;
                }
            }
        }
    }

    /**
     * 右上角设置按钮
     */
    private void openDialog() {
        // The menu is built once; later calls only toggle it between shown and dismissed.
        if (mPopWindow == null) {
            // Icon order must line up with the popWindow_control string array and the positions in
            // the switch below: 0 rename, 1 share, 2 delete, 3 wifi.
            int imgs[] = {R.drawable.view_bj, R.drawable.view_gx,
                    R.drawable.view_sc, R.drawable.view_wifi};
            view = LayoutInflater.from(this).inflate(R.layout.popwindow_large, null);
            ListView lvEquipment = (ListView) view.findViewById(R.id.lv_popWindow);
            lvEquipment.setAdapter(new PopWindowAdapter(this, getResources().getStringArray(R.array.popWindow_control), imgs));
            lvEquipment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    switch (position) {
                        case 0:
                            //弹出编辑对话框
                            openEquipmentSetting();
                            break;
                        case 1:
                            //打开分享设备
                            openSharingEquipment();
                            break;
                        case 2:
                            //删除设备
                            deleteCheck();
                            break;
                        case 3:
                            //弹出wifi设置
                            settingWifi();
                            break;
                        default:
                            break;
                    }
                }
            });
            mPopWindow = new BasePopupWindow(this);

            mPopWindow.setContentView(view);
        }
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        else {
            // Shifts the popup left by nine tenths of its width, then right by half the icon.
            // Example: content 300 wide and icon 48 wide gives 300/10*9 = 270, so x = -270 + 24 =
            // -246, and the popup's right edge lands 54 px right of the icon's left edge, 30 px
            // past its centre; the division is integer, so widths that are not multiples of 10
            // round down first.
            mPopWindow.showAsDropDown(ivRight, -view.getMeasuredWidth() / 10 * 9 + ivRight.getWidth() / 2, 10);
        }

    }

    /**
     * 弹出删除确认界面
     */
    private void deleteCheck() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);

        TextView qd = (TextView) view.findViewById(R.id.bt_view_location_add_qd);
        TextView qx = (TextView) view.findViewById(R.id.bt_view_location_add_qx);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        TextView title1 = (TextView) view.findViewById(R.id.tv_title);
        title1.setText("删除设备");
        message.setText("删除后信息丢失，是否删除");
        // The window and its two button listeners are created only on the first call and then
        // shown again on later calls; focusable lets it take input while open.
        if (ppwDelete == null) {
            ppwDelete = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ppwDelete.setFocusable(true);
            ppwDelete.setOutsideTouchable(true);
            qd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除设备
                    deleteDevice();

                }
            });
            qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ppwDelete.dismiss();

                }
            });
        }
        ppwDelete.showAtLocation(rvActivity, Gravity.CENTER, 0, 0);    //设置layout在PopupWindow中显示的位置
    }

    /**
     * 弹出wifi设置
     */
    private void settingWifi() {
        YGJprepareEquipmentActivity.launch(this, "", 100);
    }

    /**
     * 弹出修改设备名称对话框
     */
    public void Alert() {
        // Each call builds a new window and replaces ppwChangeName, which changeInfo's success
        // handler dismisses; the field is prefilled with the current title.
        View view = LayoutInflater.from(this).inflate(R.layout.view_location_add, null);
        TextView btQd = (TextView) view.findViewById(R.id.bt_view_location_add_qd);
        TextView btQx = (TextView) view.findViewById(R.id.bt_view_location_add_qx);
        final EditText etLocationAdd = (EditText) view.findViewById(R.id.et_location_add);
        etLocationAdd.setText(tv_title.getText().toString());
        ppwChangeName = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppwChangeName.setFocusable(true);
        ppwChangeName.setOutsideTouchable(true);
        btQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected here, but changeInfo receives the
                // untrimmed text, so leading and trailing spaces count toward its length limit.
                if (etLocationAdd.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(YueguanjiaControlActivity.this, getString(R.string.equipment_name_null));
                } else {
                    changeInfo(etLocationAdd.getText().toString());
                }

            }
        });
        btQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppwChangeName.dismiss();
            }
        });

        ppwChangeName.showAtLocation(rvActivity, Gravity.CENTER, 0, 0);    //设置layout在PopupWindow中显示的位置
    }


    /**
     * 修改设备名称
     *
     * @param name
     */
    private void changeInfo(final String name) {
        // Accepts 2 to 6 UTF-16 chars inclusive: a 3-character name passes, while "a" or a
        // 7-character name shows the hint and sends nothing. Example with spaces: " ab " has
        // length 4 and passes.
        if (name.length() > 6 || name.length() < 2) {
            ToastUtils.showToast(this, getString(R.string.equipment_name));
            return;
        }
        showLoadingDialog();
        // The request body carries only the id and the new name, converted to JSON by
        // parseBodyToJson.
        EquipmentApi.ModifyEntity modifyEntity = new EquipmentApi.ModifyEntity();
        modifyEntity.setId(id);
        modifyEntity.setName(name);
        Log.e("info", new Gson().toJson(modifyEntity));
        RetrofitClient.createService(EquipmentApi.class).httpModify(UserSingleton.getFormedToken(), parseBodyToJson(modifyEntity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>(this) {

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        if (baseEntity.isSuccess()) {
                            // The title is updated from the sent name rather than reloaded from
                            // the server.
                            tv_title.setText(name);
                            ppwChangeName.dismiss();

                        } else {
                            Toast.makeText(YueguanjiaControlActivity.this, baseEntity.getError().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }
                });

    }

    /**
     * 删除设备
     */
    private void deleteDevice() {
        // No loading dialog here; either outcome dismisses the menu popup, and only a successful
        // delete closes the screen.
        RetrofitClient.createService(EquipmentApi.class).httpDeleteEquipment(UserSingleton.getFormedToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>(mContext) {

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                        mPopWindow.dismiss();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mPopWindow.dismiss();
                        if (baseEntity.isSuccess()) {
                            finish();
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError().getMessage());
                        }
                    }
                });
    }

    /**
     * 修改共享设备权限
     */
    private void openSharingEquipment() {
        // The share screen takes an array of ids, so this one device is wrapped in a
        // single-element array.
        int ids[] = {id};
        ShareAccountActivity.launch(this, ids);
    }

    /**
     * 修改设备名称或其他
     */
    private void openEquipmentSetting() {

        // Opens the rename window, then closes the menu it was chosen from.
        Alert();
        mPopWindow.dismiss();
    }

    /**
     * 获取命令
     */
    public void getEquipmentCmds() {
        // On success stores the list in result for the switch methods; on failure result keeps its
        // previous value, which is null on the first load, and the switch button then does
        // nothing.
        showLoadingDialog();
        RetrofitClient.createService(EquipmentApi.class)
                .httpGetCmds(UserSingleton.getFormedToken(), (long) id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<CmdsEntity>>>(this) {

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<CmdsEntity>> arrayListBaseEntity) {
                        dismissLoadingDialog();
                        if (arrayListBaseEntity.isSuccess()) {
                            Log.e("info", new Gson().toJson(arrayListBaseEntity));
                            result = arrayListBaseEntity.getResult();
                        } else {
                            ToastUtils.showToast(YueguanjiaControlActivity.this, arrayListBaseEntity.getError().getMessage());
                        }
                    }
                });


    }

    /**
     * 获取上次跃管家状态
     */
    public void getState() {
        // Asks the server for the last control sent to this device and maps its code onto
        // equipmentState, the button image and the background.
        showLoadingDialog();
        RetrofitClient.createService(EquipmentApi.class)
                .httpGetEquipmentLastControl(UserSingleton.getFormedToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<EquipmentApi.EquipmentState>>(this) {

                    @Override
                    public void onNext(BaseEntity<EquipmentState> equipmentStateBaseEntity) {
                        dismissLoadingDialog();
                        if (equipmentStateBaseEntity.isSuccess()) {
                            EquipmentState equipmentState1 = equipmentStateBaseEntity.getResult();
                            Log.e("info", equipmentState1.getControl() + "");
                            // Only codes 1 and 2 change the switch state, the button image and the
                            // background. Any other code leaves them as they are.
                            switch (equipmentState1.getControl()) {
                                case 1:
                                    // Code 1 sets equipmentState to 1, so the next press sends
                                    // "关"; code 2 below sets it to 0, so the next press sends "开".
                                    equipmentState = 1;
                                    ivBtn.setImageResource(R.drawable.off);
                                    rl_bg.setBackground(getResources().getDrawable(R.drawable.yueguanjia_on_bg));
                                    break;
                                case 2:
                                    equipmentState = 0;
                                    ivBtn.setImageResource(R.drawable.on);
                                    rl_bg.setBackground(getResources().getDrawable(R.drawable.yueguanjia_off_bg));
                                    break;
                            }
                        } else {
                            ToastUtils.showToast(mContext, equipmentStateBaseEntity.getError().getMessage());
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }
                });
    }


}
