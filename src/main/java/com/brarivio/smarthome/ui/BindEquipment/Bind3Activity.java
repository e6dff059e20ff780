/*
 * Last setup screen: choose a room and create the device on the server. It loads the user's rooms
 * into a three-column grid, and a popup lets the user add a room, which reloads the list. The next
 * button builds a CreateEquipmentEntity from the extras gathered in the earlier steps plus the
 * room selected in the adapter, then posts it; on success, this screen closes. The rooms list is
 * shared with the adapter and is refilled in place, so adapter positions map directly to indices
 * in rooms.
 */
package com.brarivio.smarthome.ui.BindEquipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.CreateEquipmentEntity;
import com.brarivio.smarthome.Entity.Room;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.api.RoomAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.Location.LocationAdapter;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Bind3Activity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.bt_equipment_bind3_add)
    Button btnAddLocation;
    @BindView(R.id.bt_equipment_bind3_next)
    Button btnNext;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_equipment_bind3)
    RecyclerView rcLocation;

    /**
     * The popup most recently opened by doNext or Alert. createLocation dismisses whichever one is
     * stored here once its request completes.
     */
    private PopupWindow ppw;
    /**
     * The same list instance is given to the adapter in initList. getRooms clears and refills it
     * rather than replacing it, so the adapter keeps seeing the current data.
     */
    ArrayList<Room> rooms = new ArrayList<>();
    LocationAdapter adapter;
    private Bundle extras;

    public static void launch(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, Bind3Activity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_bind3;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        extras = getIntent().getExtras();
        tvTitle.setText("确定设备位置");
        ivReturn.setOnClickListener(this);
        btnAddLocation.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // The adapter must exist before getRooms, because the response handler updates it.
        initList();
        getRooms();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_equipment_bind3_add:
                doAddLocation();
                break;
            case R.id.bt_equipment_bind3_next:
                // Passes the product name from the first step. createEquipment would fall back to
                // that same name anyway if it were empty.
                createEquipment(extras.getString("name"));
                break;
            case R.id.iv_return:
                doReturn();
                break;
        }
    }

    /**
     * Opens a popup for a custom device name. Confirm shows the loading dialog and creates the
     * device with the trimmed text; cancel resets the text to the product name without closing the
     * popup.
     */
    private void doNext() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_location_add, null);
        final TextView btDetermine = (TextView) contentView.findViewById(R.id.bt_view_location_add_qd);
        final TextView btCancel = (TextView) contentView.findViewById(R.id.bt_view_location_add_qx);
        final EditText deviceName = (EditText) contentView.findViewById(R.id.et_location_add);
        TextView tvPpwTitle = (TextView) contentView.findViewById(R.id.tv_title);
        ppw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        tvPpwTitle.setText("自定义设备名称");
        btDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = deviceName.getText().toString().trim();
                showLoadingDialog();
                createEquipment(name);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceName.setText(extras.getString("name"));
            }
        });
        ppw.showAtLocation(rcLocation, Gravity.CENTER, 0, 0);
    }

    private void doReturn() {
        finish();
    }

    private void doAddLocation() {
        Alert();
    }

    /**
     * A selection is required: getLastPosition returning -1 means no room is chosen, and only a
     * toast is shown. Any other value is used as an index into rooms.
     */
    private void createEquipment(String deviceName) {
        int lastPosition = adapter.getLastPosition();
        if (lastPosition != -1) {
            Room room = rooms.get(lastPosition);
            CreateEquipmentEntity equipmentEntity = new CreateEquipmentEntity();
            // If the first step passed no code, a fixed literal code is sent instead.
            if (extras.getString("code") != null) {
                equipmentEntity.setCode(extras.getString("code"));
            } else {
                equipmentEntity.setCode("12345678");
            }
            // A null or empty name falls back to the product name from the extras; for example, ""
            // becomes that product name.
            if (deviceName == null || deviceName.equals("")) {
                equipmentEntity.setName(extras.getString("name"));
            } else {
                equipmentEntity.setName(deviceName);
            }
            // getInt returns 0 for missing keys, so a missing id, add type or visibility is sent
            // as 0.
            equipmentEntity.setProductId(extras.getInt("equipment_id"));
            equipmentEntity.setRoomId(room.getId());
            equipmentEntity.setAddType(extras.getInt("addType"));
            equipmentEntity.setVisibility(extras.getInt("visibility"));
            equipmentEntity.setWifiName(extras.getString("wifiName"));
            equipmentEntity.setWifiPassword(extras.getString("wifiPsd"));
            // The Bluetooth and Zigbee values are set only when they are present; otherwise, the
            // entity keeps its own defaults.
            if (extras.getString("blueTooth") != null) {
                equipmentEntity.setBluetooth(extras.getString("blueTooth"));
            }
            if (extras.getString("zigbee") != null) {
                equipmentEntity.setZigbee(extras.getString("zigbee"));
            }
            //Add equipment
            RetrofitClient.createService(EquipmentApi.class)
                    .httpCreate(UserSingleton.getFormedToken(), parseBodyToJson(equipmentEntity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseEntity<BaseEntity>>(this) {
                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable e) {
                            dismissLoadingDialog();
                            showNetErrorToast(e);
                        }

                        @Override
                        public void onNext(BaseEntity<BaseEntity> retBaseEntity) {
                            dismissLoadingDialog();
                            // finish closes only this screen; when the server reports failure, its
                            // error message is shown and the user can try again.
                            if (retBaseEntity.isSuccess()) {
                                ToastUtils.showToast(mContext, getString(R.string.equipment_add_success));
                                finish();
                            } else {
                                ToastUtils.showToast(mContext, retBaseEntity.getError().getMessage());
                            }
                        }
                    });
        } else {
            ToastUtils.showToast(this, "请选择房间");
        }
    }

    /**
     * A three-column grid over the shared rooms list. setHasFixedSize tells the RecyclerView that
     * content changes do not change its own size.
     */
    private void initList() {
        //设置布局填充器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        adapter = new LocationAdapter(this, rooms);
        rcLocation.setAdapter(adapter);
        rcLocation.setLayoutManager(layoutManager);
        rcLocation.setHasFixedSize(true);
    }


    /**
     * Shows the loading dialog and fetches the rooms with the user token. subscribeOn affects the
     * source wherever it appears in the chain, so the request still runs on io while the callbacks
     * run on the main thread.
     */
    private void getRooms() {
        Log.i(TAG, "getRooms: ");
        showLoadingDialog();
        RetrofitClient.createService(RoomAPI.class).httpGetRooms(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<List<Room>>>(this) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onNext(BaseEntity<List<Room>> roomEntity) {
                        Log.i(TAG, "onNext: " + gson.toJson(roomEntity));
                        dismissLoadingDialog();
                        // On success, the list is replaced in place and both adapter flags are set
                        // before the redraw; on failure, the previous list stays as it was.
                        if (roomEntity.isSuccess()) {
                            List<Room> result = roomEntity.getResult();
                            rooms.clear();
                            rooms.addAll(result);
                            adapter.changetShowDelImage(true);
                            adapter.setChoseOne(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, roomEntity.getError().getMessage());
                        }

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        Log.i(TAG, "onError: " + e.toString());
                        dismissLoadingDialog();
                        showNetErrorToast(e);
                    }
                });
    }

    /**
     * Popup for adding a room. Being focusable lets its text field receive the keyboard, and being
     * outside-touchable lets a tap outside close it. A blank name is replaced by a fixed default
     * room name.
     */
    public void Alert() {
        //设置弹出窗口面板,获取布局view
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_location_add, null);
        final TextView btDetermine = (TextView) contentView.findViewById(R.id.bt_view_location_add_qd);
        final TextView btCancel = (TextView) contentView.findViewById(R.id.bt_view_location_add_qx);
        final EditText etLocationName = (EditText) contentView.findViewById(R.id.et_location_add);
        ppw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        btDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String roomName = etLocationName.getText().toString().trim();
                if (roomName.equals("")) {
                    createLocation("自定义房间");
                } else {
                    createLocation(roomName);
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw.dismiss();
            }
        });
        ppw.showAtLocation(rcLocation, Gravity.CENTER, 0, 0);
    }

    /**
     * Posts a RoomEntity as JSON. onCompleted, which follows a successful onNext, dismisses the
     * popup; after onError, onCompleted is not called, so the popup stays open. A successful
     * creation reloads the rooms, and getRooms shows its own loading dialog.
     */
    private void createLocation(String roomName) {
        Log.i(TAG, "createLocation: ");
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName(roomName);
        RequestBody body = parseBodyToJson(roomEntity);
        RetrofitClient.createService(RoomAPI.class).httpCreate(UserSingleton.getFormedToken(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity>(this) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (ppw != null) {
                            ppw.dismiss();
                        }
                    }

                    @Override
                    public void onNext(BaseEntity retBaseEntity) {
                        if (retBaseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext, "创建成功");
                            getRooms();
                        } else {
                            ToastUtils.showToast(mContext, retBaseEntity.getError().getMessage());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        Log.i(TAG, "onError: " + e.toString());
                        ToastUtils.showToast(mContext, "网络异常");
                    }
                });
    }

    class RoomIds {
        List<Integer> roomIds;

        public List<Integer> getRoomIds() {
            return roomIds;
        }

        public void setRoomIds(List<Integer> roomIds) {
            this.roomIds = roomIds;
        }
    }

    /**
     * Request body for creating a room; it carries only the room name.
     */
    class RoomEntity {
        String roomName;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }


    }


}
