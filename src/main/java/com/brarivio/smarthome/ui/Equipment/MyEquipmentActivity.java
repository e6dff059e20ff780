/*
 * Shows the signed-in user's devices from the server in a pull-to-refresh list, and lets each row
 * be renamed, deleted or shared. initResAndListener runs init, which builds the views, adapter and
 * backing list, and then runs the first loadData. The backing list is shared with the adapter:
 * loadData, pull to refresh and delete change it in place, then notify the adapter. Rename and
 * delete each go through a popup window, and each reloads the list when the server reports
 * success. Requests run on the io scheduler and their results are handled on the main thread,
 * where views and the shared list are touched.
 */
package com.brarivio.smarthome.ui.Equipment;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.EquipmentListEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddEquipment.AddEquipmentActivity;
import com.brarivio.smarthome.ui.Share.ShareAccountActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的设备
 */

public class MyEquipmentActivity extends BaseActivity implements OnClickListener {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.lv_euiqment)
    ListView listView;
    @BindView(R.id.mr_equipment)
    MaterialRefreshLayout materialRefreshLayout;

    /**
     * The list is the same object handed to the adapter. It must be changed in place with clear or
     * addAll, not reassigned, or the ListView will not see the changes.
     */
    MyEquipmentAdapter adapter;
    List<EquipmentListEntity.ResultBean> list;

    /**
     * Delete-confirmation popup. A new one is built on each delete tap, and the cancel case in
     * onClick, deleteDevice and onStop dismiss whichever one is current.
     */
    private PopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.equipment_my;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * init must run before loadData, because loadData's callbacks use list, adapter and
     * materialRefreshLayout.
     */
    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        Log.i(TAG, "initResAndListener: ");
        init();
        loadData();
    }

    private void init() {
        tvTitle.setText("我的设备");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        ivReturn.setImageResource(R.drawable.my_return);
        ivReturn.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivRight.setVisibility(View.VISIBLE);

        // The refresh listener is registered before list and adapter exist. It only fires on a
        // user pull, after init has finished.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The list is emptied and the adapter told at once; the reload refills it and
                // notifies the adapter when the server answers successfully.
                list.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        list=new ArrayList<>();
        adapter = new MyEquipmentAdapter(mContext, list);
        adapter.setOnDeleteClick(new MyEquipmentAdapter.OnDeleteClick() {
            @Override
            public void onDeleteClick(EquipmentListEntity.ResultBean equipment) {
                popWindow(equipment);
            }
        });
        adapter.setOnEditClick(new MyEquipmentAdapter.OnEditClick() {
            @Override
            public void onEditClick(EquipmentListEntity.ResultBean equipment) {
                popWindowEditClick(equipment);
            }
        });
        adapter.setOnShareClick(new MyEquipmentAdapter.OnShareClick() {
            @Override
            public void onShareClick(EquipmentListEntity.ResultBean equipment) {
                // The share screen takes an array of device ids; a single device with id 7 becomes
                // {7}.
                int[] ints={equipment.getId()};
                ShareAccountActivity.launch(MyEquipmentActivity.this,ints);

            }
        });
        listView.setAdapter(adapter);

        // The list is still empty here, so the ListView starts with no rows until loadData
        // answers.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a two-button confirm popup centered over the list. The left button is routed to this
     * activity's onClick, where the tv_ppw_left case dismisses it; the right button deletes the
     * given device. Being focusable and outside-touchable, the popup also closes on a tap outside
     * it.
     */
    private void popWindow(EquipmentListEntity.ResultBean resultBean){
        View view= LayoutInflater.from(mContext).inflate(R.layout.popupwindow_two_option,null);
        TextView tv_no=(TextView)view.findViewById(R.id.tv_ppw_left);
        TextView tv_yes=(TextView)view.findViewById(R.id.tv_ppw_right);

        popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDevice(resultBean);
            }
        });
        popupWindow.showAtLocation(listView, Gravity.CENTER,0,0);
    }
    /**
     * Rename popup. It is kept as a field so that changeInfo's success callback, the cancel button
     * and onDestroy can dismiss it.
     */
    PopupWindow popupWindowEdit;
    private void popWindowEditClick(final EquipmentListEntity.ResultBean resultBean){
        View view= LayoutInflater.from(mContext).inflate(R.layout.view_location_add,null);

        TextView title=(TextView)view.findViewById(R.id.tv_title);
        title.setText("输入设备的名称");

        final EditText etName=(EditText) view.findViewById(R.id.et_location_add);
        TextView tv_no=(TextView)view.findViewById(R.id.bt_view_location_add_qx);
        TextView tv_yes=(TextView)view.findViewById(R.id.bt_view_location_add_qd);

        popupWindowEdit=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowEdit.setOutsideTouchable(true);
        popupWindowEdit.setFocusable(true);

        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowEdit.dismiss();
            }
        });
        tv_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and leaves the popup open. Any other text goes to
                // changeInfo, which applies the length rule.
                if(etName.getText().toString().equals("")){
                    ToastUtils.showToast(MyEquipmentActivity.this,getString(R.string.equipment_name_null));
                }else {
                    changeInfo(resultBean,etName.getText().toString());
                }
            }
        });
        popupWindowEdit.showAtLocation(listView, Gravity.CENTER,0,0);
    }

    private void changeInfo(EquipmentListEntity.ResultBean resultBean,String name){
        // A name is accepted only when String.length() is 2 to 6: "ab" passes, while "a" or a
        // 7-character name falls to the toast in the else branch. Length counts UTF-16 units, so
        // most Chinese characters count as one each.
        if(name.length()>=2 && name.length()<=6){

            showLoadingDialog();
            final  EquipmentApi.ModifyEntity modifyEntity=new EquipmentApi.ModifyEntity();
            modifyEntity.setId(resultBean.getId());
            modifyEntity.setName(name);

            // Logs the request body as JSON before it is sent.
            Log.e("info",new Gson().toJson(modifyEntity));

            RetrofitClient.createService(EquipmentApi.class)
                    .httpModify(UserSingleton.getFormedToken(),parseBodyToJson(modifyEntity))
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
                            // On success the list reloads and the popup closes. On a server-side
                            // failure the popup stays open with the message shown, so the user can
                            // edit and retry.
                            if(baseEntity.isSuccess()){
                                loadData();
                                popupWindowEdit.dismiss();
                            }else {
                                Toast.makeText(MyEquipmentActivity.this,baseEntity.getError().getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }else {
            ToastUtils.showToast(this,getString(R.string.equipment_name));
        }
    }

    /**
     * Sends the delete with the device id and shows no loading dialog. Whatever the outcome, the
     * confirm popup is dismissed: onError, the success path and the failure path all close it.
     */
    private void deleteDevice(EquipmentListEntity.ResultBean resultBean){
        RetrofitClient.createService(EquipmentApi.class)
                .httpDeleteEquipment(UserSingleton.getFormedToken(),resultBean.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity>(mContext) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        popupWindow.dismiss();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if(baseEntity.isSuccess()){
                            // Emptying the list before reloading makes the deleted row vanish at
                            // once rather than after the reload.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            loadData();
                        }else {
                            ToastUtils.showToast(mContext,baseEntity.getError().getMessage());
                        }
                        popupWindow.dismiss();
                    }
                });
    }

    /**
     * Fetches every device for the current token and, on success, replaces the whole list content.
     * Both callbacks stop the refresh spinner; this is also called after the first load, a rename
     * or a delete, when no pull is in progress.
     */
    private void loadData() {
        Log.i(TAG, "loadData");
        RetrofitClient.createService(EquipmentApi.class)
                .httpGetEquipment(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<List<EquipmentListEntity.ResultBean>>>(mContext) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // On a network error the refresh spinner stops and the list stays as it is
                        // (a pull to refresh or a delete has emptied it already); no toast is shown.
                        materialRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(BaseEntity<List<EquipmentListEntity.ResultBean>> equipmentListEntityBaseEntity) {
                        if(equipmentListEntityBaseEntity.isSuccess()){
                            list.clear();
                            list.addAll(equipmentListEntityBaseEntity.getResult());
                            adapter.notifyDataSetChanged();
                        }else {
                            // A server-side failure leaves the current rows untouched and shows
                            // the server's message.
                            ToastUtils.showToast(mContext,equipmentListEntityBaseEntity.getError().getMessage());
                        }
                        materialRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Only the delete popup is closed here; the rename popup is closed in onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(popupWindowEdit!=null){
            popupWindowEdit.dismiss();
        }
    }

    /**
     * Handles the back arrow, the add button and the delete popup's cancel button; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_right:
                AddEquipmentActivity.launch(this);
                break;
            case R.id.tv_ppw_left:
                popupWindow.dismiss();
                break;
            default:break;
        }
    }

}
