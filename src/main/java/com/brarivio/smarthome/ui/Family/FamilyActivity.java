/*
 * Shows the current user's family group (its name, image, address and member list) and lets the
 * user delete members, add a member or change the address. Every onResume calls getUserInfo, which
 * fetches the family on an io thread. Back on the main thread, it fills the header views and
 * refills familyMembers in place, so the adapter built in initMemberList, which holds that same
 * list, redraws. A delete tap in the adapter reaches doDeleteMember, which removes the member on
 * the server and, on success, fetches the whole family again. The address row relies on result and
 * id being set by the last successful fetch.
 */
package com.brarivio.smarthome.ui.Family;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.FamilyEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.FamilyAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的家
 */

public class FamilyActivity extends BaseActivity {
    @BindView(R.id.ll_activity_family_address)
    LinearLayout llAddress;
    @BindView(R.id.iv_address)
    ImageView imageView_address;
    @BindView(R.id.lv_activity_family)
    ListView mmemberList;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.iv_return)
    ImageView iv_return;
    @BindView(R.id.tv_family_address)
    TextView tvFamilyAddress;
    @BindView(R.id.tv_family_name)
    TextView tvFamilyName;
    @BindView(R.id.iv_family_img)
    ImageView ivFamilyImg;
    @BindView(R.id.tv_title)
    TextView tv_title;
    // 家庭成员集合
    List<FamilyEntity.MembersBean> familyMembers = new ArrayList<>();

    // 家庭成员适配器
    private FamilyMemberAdapter familyMemberAdapter;
    /**
     * Family from the last successful fetch; it stays null until a fetch succeeds.
     */
    private FamilyEntity result;
    /**
     * addressCommon is the province, city and county names joined; addressDetail is the street
     * part. They are kept apart because ChangeAddressActivity takes them separately.
     */
    private String addressCommon, addressDetail;
    /**
     * Family id from the last fetch; it stays 0 until a fetch succeeds, and the address click
     * treats 0 as having no user group.
     */
    private int id = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    public static final void launch(Context context) {
        context.startActivity(new Intent(context, FamilyActivity.class));
    }

    /**
     * Refetching on every resume reloads data changed on screens this activity opens, once the
     * user returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tv_title.setText("我的家");
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyActivity.this.finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFamilyMemberActivity.launch(FamilyActivity.this);
            }
        });
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // id is set only in the same step as result, so a non-zero id guarantees result is
                // not null before result.getId() is called.
                if (id != 0) {
                    ChangeAddressActivity.launch(FamilyActivity.this, result.getId(), addressCommon, addressDetail, result.getProvinceId(), result.getCityId(), result.getCountyId());
                } else {
                    ToastUtils.showToast(FamilyActivity.this, "当前用户还没有用户组");
                }
            }
        });
        // The adapter created here is the one getUserInfo's success path notifies.
        initMemberList();
    }

    /**
     * 初始化成员列表
     */
    private void initMemberList() {
        // 创建适配器
        familyMemberAdapter = new FamilyMemberAdapter(FamilyActivity.this, familyMembers);
        // 添加适配器
        mmemberList.setAdapter(familyMemberAdapter);
        familyMemberAdapter.setDeleteListener(new FamilyMemberAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final int position) {
                // position is the member's index in familyMembers, the list the adapter displays.
                doDeleteMember(position);
            }
        });
    }

    /**
     * 请求网络，删除用户
     *
     * @param position 成员在列表中的位置
     */
    private void doDeleteMember(final int position) {
        showLoadingDialog();
        // The user id is sent as text, so 42 becomes "42". The local list is not edited here; the
        // refetch on success rebuilds it.
        RetrofitClient.createService(FamilyAPI.class)
                .httpRemovember(UserSingleton.getFormedToken(), "" + familyMembers.get(position).getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>(FamilyActivity.this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        dismissLoadingDialog();
                        showNetErrorToast(e);
                    }

                    @Override
                    public void onNext(BaseEntity data) {
                        dismissLoadingDialog();
                        if (data.isSuccess()) {
                            // Reloading the family, rather than removing the row locally, keeps
                            // the list and header consistent with the server.
                            getUserInfo();
                        } else {
                            ToastUtils.showToast(mContext, data.getError().getMessage());
                        }
                    }
                });
    }

    /**
     * Loads the family and fills the screen; on failure it shows either the network error or the
     * server's error message.
     */
    public void getUserInfo() {
        showLoadingDialog();
        RetrofitClient.createService(FamilyAPI.class)
                .httpGet(UserSingleton.getFormedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<FamilyEntity>>(FamilyActivity.this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        dismissLoadingDialog();
                        showNetErrorToast(e);
                    }

                    @Override
                    public void onNext(BaseEntity<FamilyEntity> data) {
                        dismissLoadingDialog();
                        if (data.isSuccess()) {
                            dismissLoadingDialog();
                            result = data.getResult();
                            tvFamilyName.setText(result.getName());
                            // A null or empty path uses the default drawable. The error() fallback
                            // also shows that drawable when a given URL fails to load.
                            if (result.getImgPath() != null && !result.getImgPath().equals("")) {
                                Picasso.with(FamilyActivity.this).load(result.getImgPath()).error(R.drawable.defultuser).into(ivFamilyImg);
                            } else {
                                Picasso.with(FamilyActivity.this).load(R.drawable.defultuser).into(ivFamilyImg);
                            }

                            // The names are joined with no separator, so "A", "B" and "C" give
                            // "ABC", and the street address follows directly on screen.
                            addressCommon = result.getProvinceName() + result.getCityName() + result.getCountyName();
                            addressDetail = result.getAddress();
                            tvFamilyAddress.setText(addressCommon + addressDetail);
                            id = result.getId();
                            // The list is cleared and refilled rather than reassigned because the
                            // adapter keeps a reference to this same instance.
                            familyMembers.clear();
                            familyMembers.addAll(result.getMembers());
                            familyMemberAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, data.getError().getMessage());
                        }
                    }
                });
    }
}
