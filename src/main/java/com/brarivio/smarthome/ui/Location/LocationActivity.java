/*
 * Loads the user's rooms from the server into one list and shows them through LocationAdapter in a
 * three-column grid that can be pulled to refresh and reordered by dragging. Creating and deleting
 * rooms go to the server with the user's token, and each accepted request ends by calling
 * getRooms, which clears and refills that same list and notifies the adapter. Edit mode, held in
 * isShow, is passed to the adapter so it shows check icons, and while it is on btAdd sends the ids
 * of the checked rooms for deletion. Requests run on the io scheduler and their replies are
 * handled on the main thread.
 */
package com.brarivio.smarthome.ui.Location;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.Room;
import com.brarivio.smarthome.Entity.RoomList;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.RoomAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen listing the user's rooms in a three-column grid. Edit mode shows check marks and turns
 * btAdd into a delete button; otherwise btAdd opens a popup that creates a room.
 */
public class LocationActivity extends BaseActivity {


    /**
     * BindView fields are written directly by LocationActivity_ViewBinding, so they stay
     * non-private, and they are null before binding and after unbind.
     */
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.bt_location_add)
    TextView btAdd;

    /**
     * True while edit mode is on; tvRight toggles it, and btAdd reads it to choose between delete
     * and add.
     */
    private boolean isShow;
    boolean ison;
    private ArrayList<Room> allRooms = new ArrayList<>();
    /**
     * list_delete is rebuilt on each delete tap from the checked rooms and holds their server ids,
     * not their grid positions.
     */
    private List<Integer> list_delete,listCheck;

    ItemTouchHelper itemTouchHelper;

    /**
     * Holds the popup that is showing now; each Alert call replaces it, and both the cancel button
     * and a completed create request dismiss it.
     */
    public PopupWindow ppw;

    @BindView(R.id.recycler_location)
    RecyclerView recyclerView;

    /**
     * Created in initList; the header button listeners only touch it when tapped, so wiring them
     * first is fine.
     */
    private LocationAdapter recycleradapter;
    private List<Integer> deleteList = new ArrayList<Integer>();
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.mr_location)
    MaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
            return R.layout.activity_location;
    }

    @Override
    protected String getTAG() {
            return this.toString();
    }

    /**
     * Backing list shared by reference with recycleradapter. Refreshes clear and refill it in
     * place so the adapter keeps the same object. It is created in initList and must exist before
     * any getRooms callback arrives.
     */
    private ArrayList<Room> rooms;

    /**
     * Starts the screen with no extras; everything it shows is fetched after it opens.
     */
    public static final void launch(Activity activity){
        Intent intent = new Intent(activity, LocationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Order matters: initList creates rooms and the adapter, which the click handlers and the
     * getRooms callback use, so it runs before the first getRooms.
     */
    @Override
    protected void initResAndListener() {
        super.initResAndListener();

        tvTitle.setText("设备位置");
        tvRight.setVisibility(View.VISIBLE);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReturn();
            }
        });
        // Pull-to-refresh reloads the whole list; the spinner is stopped in the onCompleted or
        // the onError of getRooms.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    getRooms();
            }
        });
        // initButtons may run before initList because its listeners read rooms and recycleradapter
        // only when clicked, by which time both exist.
        initButtons();
        initList();
        getRooms();
    }

    private void doReturn() {
        finish();
    }


    /**
     * Wires the two header buttons. tvRight switches edit mode on and off; btAdd deletes the
     * checked rooms in edit mode and opens the add popup otherwise.
     */
    public void initButtons() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaving edit mode resets the labels but leaves each Room.isChecked as it was, so
                // earlier checks show again when edit mode returns, until getRooms replaces the
                // Room objects.
                if (isShow) {
                    tvRight.setText("编辑");
                    deleteList.clear();
                    tvRight.setTextColor(getResources().getColor(R.color.tv_Black));
                    btAdd.setText("添加位置");
                    isShow = false;
                } else {
                    tvRight.setText("完成");
                    tvRight.setTextColor(getResources().getColor(R.color.orange));
                    btAdd.setText("删除");
                    isShow = true;
                }
                // Sets the adapter's isShow, which onBindViewHolder reads to show or hide each
                // cell's check icon.
                recycleradapter.changetShowDelImage(isShow);
                recycleradapter.notifyDataSetChanged();
            }
        });
        btAdd.setOnClickListener(new View.OnClickListener() {
            public int position;
            @Override
            public void onClick(View view) {
                // Edit mode: ids come from isChecked on the shared Room objects, which the
                // adapter's check icon toggles. Example: rooms with ids 4, 7 and 9 where 7 and 9
                // are checked give list_delete [7, 9]; with nothing checked the list is empty and
                // the request is still sent.
                if (isShow){
                    list_delete = new ArrayList<>();
                    for (Room r : rooms){
                        if (r.isChecked==true){
                            list_delete.add(r.getId());
                        }
                    }
                    deleteRooms();
                }else{
                    ison = true;
                    // Outside edit mode a new add popup is built and shown.
                    Alert();
                }
            }

        });
    }

    /**
     * Sends list_delete wrapped in RoomIds with the user's token. On success the grid is reloaded
     * through getRooms and edit mode stays on; a server-side failure toasts the server's message
     * and reloads nothing; a network failure shows a generic toast.
     */
    private void deleteRooms() {
        Log.i(TAG, "deleteRooms: "+list_delete.size());
        // Closed in onNext or onError; after a success getRooms opens it again for the reload.
        showLoadingDialog();
        RoomIds roomIds = new RoomIds();
        roomIds.setRoomIds(list_delete);

        RetrofitClient.createService(RoomAPI.class)
                .httpDeleteRoom(UserSingleton.getFormedToken(),parseBodyToJson(roomIds))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity>(mContext) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(mContext,"网络异常");
                        Log.i(TAG, "onError: " + responeThrowable.toString());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        if(baseEntity.isSuccess()){
                            getRooms();
                        }else {
                            ToastUtils.showToast(mContext,baseEntity.getError().getMessage());
                        }
                    }
                });

    }


    public void initList() {
        rooms = new ArrayList<>();
        // Three columns: with 7 rooms the grid shows rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycleradapter = new LocationAdapter(this, rooms);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that adapter changes never alter its own size, so inserts and
        // removals do not make it lay itself out again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recycleradapter);
        // A long press drags a room; the adapter swaps the shared list itself.
        itemTouchHelper = new ItemTouchHelper(new DefaultItemTouchHelpCallback(recycleradapter, null));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Replaces the list with the server's default rooms, read through RoomList.getItems instead of
     * a bare list. No loading dialog is shown and the pull spinner is not stopped here; an error
     * is only logged and the grid stays as it was.
     */
    private void getDefaultRooms() {
        Log.i(TAG, "getDefaultRooms: ");
        RetrofitClient.createService(RoomAPI.class).httpGetDefaultRooms(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<RoomList>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        Log.i(TAG, "onError: "+responeThrowable.toString());
                    }

                    @Override
                    public void onNext(BaseEntity<RoomList> roomListBaseEntity) {
                        Log.e("DefaultRooms",gson.toJson(roomListBaseEntity));
                        if(roomListBaseEntity.isSuccess()){
                            ArrayList<Room> roomList = roomListBaseEntity.getResult().getItems();
                            rooms.clear();
                            rooms.addAll(roomList);
                            recycleradapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToast(mContext,roomListBaseEntity.getError().getMessage());
                        }
                    }
                });
    }

    /**
     * Full reload used at start, on pull-to-refresh and after a create or delete succeeds. The
     * loading dialog opened here is closed in onNext or onError, and the pull spinner is stopped
     * in onCompleted or onError.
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
                        // unbind in LocationActivity_ViewBinding sets materialRefreshLayout to
                        // null, so this check keeps a late reply from dereferencing it.
                        if(materialRefreshLayout!=null){
                            materialRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onNext(BaseEntity<List<Room>> roomListBaseEntity) {
                        Log.i(TAG, "onNext: "+gson.toJson(roomListBaseEntity));
                        dismissLoadingDialog();
                        // On a failed response the rooms already shown stay and the server's
                        // message is toasted.
                        if(roomListBaseEntity.isSuccess()){
                            List<Room> roomList = roomListBaseEntity.getResult();
                            // Clearing first keeps a refresh from appending: with 5 rooms shown
                            // and 5 returned, the grid shows 5, not 10.
                            rooms.clear();
                            rooms.addAll(roomList);
                            recycleradapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToast(mContext,roomListBaseEntity.getError().getMessage());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        Log.i(TAG, "onError: "+responeThrowable.toString());
                        dismissLoadingDialog();
                        // onCompleted does not follow an error, so the spinner is stopped here too.
                        if(materialRefreshLayout!=null){
                            materialRefreshLayout.finishRefresh();
                        }
                        showNetErrorToast(responeThrowable);
                    }
                });

    }



    /**
     * Builds a fresh popup from view_location_add on each call and shows it centered over the
     * grid. Focusable lets its EditText take typing and the back key, and outside touches are
     * passed to it so tapping outside can close it. The confirm button starts createLocation but
     * does not close the popup itself.
     */
    public void Alert() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_location_add, null);
        TextView button = (TextView) view.findViewById(R.id.bt_view_location_add_qd);
        TextView button1 = (TextView) view.findViewById(R.id.bt_view_location_add_qx);
        final EditText editText = (EditText) view.findViewById(R.id.et_location_add);
        ppw = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a blank entry take the default name: "   " becomes "" and goes to
                // the default, while "  Kitchen " is sent as "Kitchen".
                String roomName = editText.getText().toString().trim();

                if (roomName.equals("")) {

                    createLocation("自定义房间");
                } else {

                    createLocation(roomName);

                }

            }

        });
        button1.setOnClickListener(new View.OnClickListener() {
            // 点击取消，关闭弹窗
            @Override
            public void onClick(View view) {
                ppw.dismiss();
            }
        });
        ppw.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
    }

    /**
     * Posts the name inside RoomEntity with the user's token. onCompleted closes the popup whether
     * or not the server accepted the name, while onError leaves it open so the user can try again.
     * A success is toasted and followed by getRooms.
     */
    private void createLocation(String roomName) {
        showLoadingDialog();
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName(roomName);
        RequestBody body = parseBodyToJson(roomEntity);
        Log.i(TAG, "createLocation: " + new Gson().toJson(roomEntity));
        RetrofitClient.createService(RoomAPI.class).httpCreate(UserSingleton.getFormedToken(),body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity>(this) {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if(ppw!=null){
                            ppw.dismiss();
                        }
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        if(baseEntity.isSuccess()){
                            ToastUtils.showToast(mContext,"创建成功");
                            getRooms();
                        }else {
                            ToastUtils.showToast(mContext,baseEntity.getError().getMessage());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        dismissLoadingDialog();
                        Log.i(TAG, "onError: "+responeThrowable.toString());
                        ToastUtils.showToast(mContext,"网络异常");
                    }
                });
    }

    /**
     * Body for createLocation; Gson takes its key from the field name, so renaming roomName
     * changes its serialized form, as logged in createLocation.
     */
    class RoomEntity{
        String roomName;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }
    /**
     * Body for deleteRooms; roomIds holds server room ids, not grid positions.
     */
    class RoomIds{
        List<Integer> roomIds;

        public List<Integer> getRoomIds() {
            return roomIds;
        }

        public void setRoomIds(List<Integer> roomIds) {
            this.roomIds = roomIds;
        }
    }
}
