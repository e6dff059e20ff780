/*
 * Lists the devices the user can share. The user can open one device's share management, or pick
 * several devices and share them together. loadData fetches the list on every onStart and on
 * pull-to-refresh. Each reply replaces the contents of the one list the adapter also holds, so
 * that list is cleared and refilled, never swapped. The right header button switches to edit mode,
 * where the adapter's type changes and a next button appears. doNext then passes the ticked ids to
 * ShareAccountActivity. An empty result shows a prompt to add a device instead of the list.
 */
package com.brarivio.smarthome.ui.Share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.smarthome.Entity.ShareListEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.ShareApi;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddEquipment.AddEquipmentActivity;
import com.brarivio.smarthome.ui.Share.adapter.ShareAdapter;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.iv_return)
    ImageView iv_return;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.lv_share)
    ListView lvShare;

    @BindView(R.id.mr_share)
    MaterialRefreshLayout materialRefreshLayout;

    @BindView(R.id.btn_share_next)
    Button btnNext;

    @BindView(R.id.ll_share_without_equipment)
    LinearLayout llWithoutEquipment;

    @BindView(R.id.tv_share_createEquipment)
    TextView tvCreateEquipment;

    /**
     * Built in initShareList around list. Its type switches the rows between browse and edit
     * display.
     */
    private ShareAdapter adapter;

    /**
     * True while the user is picking several devices. It decides what a row tap does and which
     * header buttons are shown.
     */
    private boolean isEdit = false;

    /**
     * Shared with the adapter, so it is only ever cleared and refilled in place. A new list
     * assigned here would not be shown.
     */
    private List<ShareListEntity> list;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ShareActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart refreshes the list each time the screen comes back to the front, not
        // only the first time it is shown.
        loadData();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tv_title.setText("设备共享");
        // The edit button starts visible and is hidden later if the fetched list turns out empty.
        tv_right.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        tvCreateEquipment.setOnClickListener(this);
        initShareList();

    }

    private void loadData() {
        // The dialog also appears on pull-to-refresh, together with the refresh indicator.
        showLoadingDialog();
        RetrofitClient.createService(ShareApi.class)
                .httpGetShareList(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<List<ShareListEntity>>>(mContext) {
                    // Stops the pull-to-refresh indicator once the request completes; an error ends
                    // the request without onCompleted, so onError stops it too. The loading
                    // dialog is handled separately in onNext and onError.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        materialRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        Log.i(TAG, "onError: " + responeThrowable.toString());
                        dismissLoadingDialog();
                        materialRefreshLayout.finishRefresh();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<List<ShareListEntity>> listBaseEntity) {
                        dismissLoadingDialog();
                        // Only a successful reply replaces the list. A failed one keeps the rows
                        // already shown and only displays the server's message.
                        if (listBaseEntity.isSuccess()) {
                            list.clear();
                            list.addAll(listBaseEntity.getResult());
                            adapter.notifyDataSetChanged();
                            // With no devices there is nothing to pick, so the edit button is
                            // hidden while the add-device prompt is shown. INVISIBLE keeps the
                            // button's space in the header, unlike GONE.
                            if (list.size() == 0) {
                                llWithoutEquipment.setVisibility(View.VISIBLE);
                                tv_right.setVisibility(View.INVISIBLE);
                            } else {
                                llWithoutEquipment.setVisibility(View.GONE);
                                tv_right.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.showToast(mContext, listBaseEntity.getError().getMessage());
                        }
                    }
                });
    }


    private void initShareList() {
        // The list and adapter are created once here, and every later load refills this same list
        // object.
        list = new ArrayList<>();
        adapter = new ShareAdapter(this, list);
        lvShare.setAdapter(adapter);
        // TYPE_COMMON is browse mode, and leaving edit mode restores it. TYPE_EDIT is set on
        // entering edit mode.
        adapter.setType(ShareAdapter.TYPE_COMMON);
        lvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode rows are ticked with their check box and a row tap stays here.
                if (!isEdit)
                    ShareEquipmentActivity.launch(ShareActivity.this, list.get(position));
            }
        });

        // Pull-to-refresh repeats the same request, and its onCompleted or onError stops the
        // indicator.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_share_createEquipment:
                AddEquipmentActivity.launch(this);
                // This screen closes after starting the add-device screen, so leaving that screen
                // does not return to this list.
                finish();
                break;
            case R.id.btn_share_next:
                doNext();
                break;
            case R.id.tv_left:
                // Leaving edit mode restores the normal header and clears every tick, so the next
                // edit starts with nothing chosen. A second tap while already out of edit mode
                // does nothing.
                if (isEdit) {
                    isEdit = false;
                    tv_left.setVisibility(View.GONE);
                    tv_right.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.GONE);
                    iv_return.setVisibility(View.VISIBLE);
                    adapter.setType(ShareAdapter.TYPE_COMMON);
                    if(list!=null) {
                        for (ShareListEntity shareListEntity : list) {
                            shareListEntity.isChosen = false;
                        }
                    }
                }
                break;
            case R.id.tv_right:
                // Entering edit mode swaps the back arrow and edit button for the cancel button
                // and shows next. Ticks are not reset here because leaving edit mode already
                // cleared them.
                if (!isEdit) {
                    isEdit = true;
                    iv_return.setVisibility(View.GONE);
                    tv_left.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    btnNext.setVisibility(View.VISIBLE);
                    adapter.setType(ShareAdapter.TYPE_EDIT);
                }
                break;
        }
    }

    /**
     * Collects the ids of ticked rows in list order and unboxes them into an int array, the form
     * ShareAccountActivity.launch takes. With rows 5 and 9 ticked it passes {5, 9}, and with
     * nothing ticked it passes an empty array.
     */
    private void doNext() {
        List<Integer> list_share = new ArrayList<>();
        if (list != null) {
            for (ShareListEntity shareListEntity : list) {
                if (shareListEntity.isChosen) {
                    list_share.add(shareListEntity.getId());
                }
            }
        }
        Log.i(TAG, "doNext: list.size=" + list_share.size());
        int[] ints = new int[list_share.size()];
        for(int i=0;i<list_share.size();i++){
            ints[i]=list_share.get(i);
        }
        ShareAccountActivity.launch(this, ints);
    }
}
