/*
 * Shows the product catalogue in a three-column grid and routes a tapped product to the matching
 * add flow. items is the list handed to ProduceAdapter and also the one the click listener indexes
 * by position, so refreshes change it in place. Every onResume shows the loading dialog and
 * fetches the catalogue again; the success callback replaces the list contents and refreshes the
 * adapter, which therefore has to be created in initProduceList beforehand.
 */
package com.brarivio.smarthome.ui.AddEquipment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.ProductEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.Yueguanjia.YGJAddActivity;
import com.brarivio.smarthome.api.EquipmentApi;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.AddEquipment.Adapter.ProduceAdapter;
import com.brarivio.smarthome.ui.BindEquipment.Bind1Activity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EquipmentListActivity extends BaseActivity {


    @BindView(R.id.iv_return)
    ImageView ivReturn;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recycler_equipment_product)
    RecyclerView rvProduct;

    private ProduceAdapter produceAdapter;
    /**
     * Filled only by getProduceList's success branch; clear followed by addAll keeps the same
     * object that the adapter and the click handler use.
     */
    private ArrayList<ProductEntity.ItemsBean> items = new ArrayList<>();

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EquipmentListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and whenever the user comes back from a screen this one launched,
        // so the list reloads each time; both callback branches dismiss the dialog.
        showLoadingDialog();
        getProduceList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_productlis;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("产品列表");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReturn();
            }
        });
        initProduceList();
    }


    private void initProduceList() {
        produceAdapter = new ProduceAdapter(this, items);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvProduct.setAdapter(produceAdapter);
        rvProduct.setLayoutManager(manager);
        produceAdapter.setListener(new ProduceAdapter.OnItemClickListener() {
            @Override
            public void onCLicked(int position) {
                ProductEntity.ItemsBean itemsBean = items.get(position);
                // Only items whose type equals this exact string go to YGJAddActivity, which gets
                // no item data; all others go to Bind1Activity with the item's code, name and id
                // and the same fixed remaining arguments.
                if (itemsBean.getType().equals("悦管家三件套")) {
                    YGJAddActivity.launch(EquipmentListActivity.this);
                } else {
                    Bind1Activity.launch(EquipmentListActivity.this, itemsBean.getCode(),
                            itemsBean.getName(), itemsBean.getId(), 3, 1, null, null);
                }
            }
        });
        // items may still be empty at this point; the grid fills once getProduceList succeeds.
        produceAdapter.notifyDataSetChanged();
    }

    private void doReturn() {
        finish();
    }

    private void getProduceList() {
        // The three numeric arguments are fixed, so every call makes the same request; it runs on
        // the IO scheduler, and callbacks come back on the main thread so they can touch views.
        RetrofitClient.createService(EquipmentApi.class).httpGetProducts(
                UserSingleton.getFormedToken(), 0, 0, 9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<ProductEntity>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Failures arrive already wrapped as ExceptionHandle.ResponeThrowable, and
                        // items keeps its previous contents.
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<ProductEntity> productEntityBaseEntity) {
                        if (productEntityBaseEntity.isSuccess()) {
                            dismissLoadingDialog();
                            ProductEntity result = productEntityBaseEntity.getResult();
                            // Clearing first stops repeated onResume loads from appending
                            // duplicate products.
                            items.clear();
                            items.addAll(result.getItems());
                            produceAdapter.notifyDataSetChanged();
                        } else {
                            // A reply with isSuccess false leaves the current list on screen and
                            // shows the server's error message.
                            dismissLoadingDialog();
                            ToastUtils.showToast(EquipmentListActivity.this.mContext,
                                    productEntityBaseEntity.getError().getMessage());
                        }
                    }
                });

    }
}
