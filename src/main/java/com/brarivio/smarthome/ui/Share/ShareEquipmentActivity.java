/*
 * Manages the sharing of one device. It lists the accounts that device is shared with, and deletes
 * a share when the adapter reports a delete tap. It also opens ShareAccountActivity to share the
 * same device with another account. The device arrives as a serialized ShareListEntity in the
 * intent and is kept in the static shareEntity. That entity's id keys the list request, every
 * delete body and the next step. The list is fetched on every onStart and again after each
 * successful delete, each time refilling the one list the adapter holds.
 */
package com.brarivio.smarthome.ui.Share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.ShareInfoEntity;
import com.brarivio.smarthome.Entity.ShareListEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.ShareApi;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.Share.adapter.ShareEquipmentAdapter;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareEquipmentActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_return)
    View btnReturn;
    @BindView(R.id.tv_title)
    TextView tv_tittle;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_share_equipment_equipment)
    TextView tvName;

    @BindView(R.id.lv_share_equipment)
    ListView lvEquipment;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * Held by the adapter, so loadData refills it in place instead of replacing it.
     */
    private List<ShareInfoEntity> list;

    private ShareEquipmentAdapter adapter;

    /**
     * Carried in the intent by launch() and read back in initResAndListener(), so a screen the
     * system restores in a new process has it too. Every method below reads it.
     */
    private static ShareListEntity shareEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_equipment;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * The entity goes into the intent under the key shareEntity and is read back with
     * getSerializableExtra, so it travels as a Serializable extra.
     */
    public static void launch(Activity activity, ShareListEntity shareListEntity) {
        Intent intent = new Intent(activity, ShareEquipmentActivity.class);
        intent.putExtra("shareEntity", shareListEntity);
        activity.startActivity(intent);
        // The static field is set here after startActivity. initResAndListener then sets it again
        // from the intent.
        shareEntity = shareListEntity;
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        // Read before the title and name are set, because both come from this entity.
        shareEntity = (ShareListEntity) getIntent().getSerializableExtra("shareEntity");

        tv_tittle.setText(shareEntity.getName() + "共享管理");

        btnReturn.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        tvName.setText(shareEntity.getName());

        initList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart refreshes the shares each time the screen returns to the front, for
        // example after ShareAccountActivity closes.
        loadData();
    }

    private void loadData() {
        showLoadingDialog();
        RetrofitClient.createService(ShareApi.class)
                .httpGetShareInfoList(UserSingleton.getFormedToken(), shareEntity.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<List<ShareInfoEntity>>>(mContext) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        Log.i(TAG, "onError: " + responeThrowable.toString());
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<List<ShareInfoEntity>> listBaseEntity) {
                        dismissLoadingDialog();
                        // A failed reply keeps the rows already shown and only displays the
                        // server's message.
                        if (listBaseEntity.isSuccess()) {
                            Log.i(TAG, "onNext: " + gson.toJson(listBaseEntity.getResult()));
                            list.clear();
                            list.addAll(listBaseEntity.getResult());
                            adapter.notifyDataSetChanged();
                            // With no shares, the message text and device name are hidden, and the
                            // empty view set in initList takes over the list area.
                            if (list.isEmpty()) {
                                tvMessage.setVisibility(View.GONE);
                                tvName.setVisibility(View.GONE);
                            } else {
                                tvMessage.setVisibility(View.VISIBLE);
                                tvName.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.showToast(mContext, listBaseEntity.getError().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                doNext();
                break;
            case R.id.iv_return:
                doReturn();
                break;
        }
    }

    private void initList() {
        list = new ArrayList<>();
        adapter = new ShareEquipmentAdapter(this, list);
        // The adapter hands back the entity of the tapped row, and deleteShare turns it into a
        // request body.
        adapter.setOnShareDeleteClick(new ShareEquipmentAdapter.OnShareDeleteClick() {
            @Override
            public void onShareDeleteClick(ShareInfoEntity shareInfoEntity) {
                deleteShare(shareInfoEntity);
            }
        });
        lvEquipment.setAdapter(adapter);
        // ListView shows ll_empty in place of the list while the adapter has no rows, and hides it
        // again once rows arrive.
        lvEquipment.setEmptyView(ll_empty);
    }

    /**
     * Builds the delete body from this screen's device id plus the member's id and type, then
     * posts it. On success the list is reloaded so the removed row disappears; on failure the rows
     * stay as they were. For device 4 and a member with id 17 and type 1, the body carries
     * equipmentId 4, memberId 17 and type 1.
     */
    public void deleteShare(ShareInfoEntity shareInfoEntity) {
        DeleteEntity deleteEntity = new DeleteEntity();
        deleteEntity.setEquipmentId(shareEntity.getId());
        deleteEntity.setMemberId(shareInfoEntity.getId());
        deleteEntity.setType(shareInfoEntity.getType());
        Log.i(TAG, "deleteShare: " + gson.toJson(deleteEntity));
        showLoadingDialog();
        RetrofitClient.createService(ShareApi.class)
                .httpDeleteShare(UserSingleton.getFormedToken(), parseBodyToJson(deleteEntity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity>(mContext) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        Log.i(TAG, "onError: " + responeThrowable.toString());
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        if (baseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext, "删除成功");
                            loadData();
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError().getMessage());
                        }
                    }
                });
    }

    private void doNext() {
        // Passes this one device's id as a one-element array, the same form the list screen uses
        // for several devices.
        int[] ints = new int[1];
        ints[0]=shareEntity.getId();
        ShareAccountActivity.launch(this, ints);
    }

    private void doReturn() {
        finish();
    }

    /**
     * Body of the delete request. Gson takes its JSON keys from these field names.
     */
    public class DeleteEntity {
        public int equipmentId;
        public int memberId;
        public int type;

        public int getEquipmentId() {
            return equipmentId;
        }

        public void setEquipmentId(int equipmentId) {
            this.equipmentId = equipmentId;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
