/*
 * Edits one family address. launch passes the record id, the region label, the detail text and
 * three region ids, and the screen shows them so the user can change the detail or pick a new
 * province, city and county. The picker is a bottom dialog with three wheels that fill in a
 * cascade: getProvinces leads to getCities(0), which leads to getCountry(0), and selecting on the
 * province or city wheel reloads the level below it. The lists mProvinces, mCities and mCountrys,
 * together with the withoutCity flag, hold what the wheels currently show. The region ids change
 * only when the picker is confirmed, and Save sends them with the detail text as a JSON body.
 */
package com.brarivio.smarthome.ui.Family;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.AddressApi;
import com.brarivio.smarthome.api.FamilyAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;
import com.brarivio.smarthome.widget.WheelView.weight.Adapter.ArrayWheelAdapter;
import com.brarivio.smarthome.widget.WheelView.weight.WheelView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改地址信息
 */
public class ChangeAddressActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTittle;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_changeAddress_common)
    LinearLayout llCommon;
    @BindView(R.id.tv_family_address)
    TextView tvCommon;
    @BindView(R.id.et_changeAddress_detail)
    EditText etDetail;
    /**
     * Stays null until the region row is first tapped. It is built once, so its wheels and lists
     * persist between openings.
     */
    private Dialog dialog;
    private WheelView wvProvinces, wvCity, wvCountry;
    private TextView tvCancel, tvSubmit;
    /**
     * Each list matches its wheel item for item, because every adapter is built from getValue of
     * the entries in list order. Wheel index i therefore names entry i. A list stays null until
     * its first successful reply.
     */
    private ArrayList<AddressApi.AddressEntity> mProvinces, mCities, mCountrys;
    /**
     * Id of the address record being edited. It is 0 when the extra is missing.
     */
    private int id;
    /**
     * These start from the launch extras, which default to 0, and are overwritten only by the
     * picker's confirm button.
     */
    private int provincesId, cityID, countryId;
    /**
     * Becomes true only after the picker's confirm button, which writes the confirmed region ids
     * into provincesId, cityID and countryId. Until then, doSave sends the ids that were passed in
     * through launch.
     */
    private boolean isChange = false;
    /**
     * Two blank rows shown by any wheel that has no real entries yet, or whose level is empty.
     */
    private ArrayList<String> nullList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_address;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * The extra keys written here must match the keys read back in initResAndListener.
     */
    public static final void launch(Context context, int id,
                                    String common, String detail,
                                    int provincesId, int cityId, int countryId) {
        Intent intent = new Intent(context, ChangeAddressActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("Common", common);
        intent.putExtra("Detail", detail);
        intent.putExtra("ProvincesId", provincesId);
        intent.putExtra("CityId", cityId);
        intent.putExtra("CountryId", countryId);
        context.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTittle.setText("家庭地址");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        id = getIntent().getIntExtra("id", 0);
        tvCommon.setText(getIntent().getStringExtra("Common"));
        etDetail.setText(getIntent().getStringExtra("Detail"));
        provincesId = getIntent().getIntExtra("ProvincesId", 0);
        cityID = getIntent().getIntExtra("CityId", 0);
        countryId = getIntent().getIntExtra("CountryId", 0);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeAddressDialog();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    private void doSave() {
        // Builds the request body from the detail text as typed and the current field values, then
        // serialises it with parseBodyToJson.
        FamilyAPI.AddressEntity entity = new FamilyAPI.AddressEntity();
        entity.setAddress(etDetail.getText().toString());
        // The ids are the last confirmed ones, not the wheels' current places: after a confirm,
        // the city id is 0 when mCities was empty, and the county id 0 when mCountrys was empty.
        entity.setCountyId(countryId);
        entity.setCityId(cityID);
        entity.setProvinceId(provincesId);
        entity.setId(id);
        Log.e("ino",entity.toString());
        showLoadingDialog();
        RetrofitClient.createService(FamilyAPI.class).
                httpModifAddress(UserSingleton.getFormedToken(), parseBodyToJson(entity))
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
                        // Success and failure both end in a toast, and the screen stays open in
                        // either case.
                        dismissLoadingDialog();
                        if (baseEntity.isSuccess()) {
                            ToastUtils.showToast(ChangeAddressActivity.this, "修改成功");
                        } else {
                            ToastUtils.showToast(ChangeAddressActivity.this, baseEntity.getError().getMessage());
                        }
                    }
                });
    }

    private void showChangeAddressDialog() {

        // This guard makes the inflation, the listeners and the province request run only on the
        // first opening.
        if (dialog == null) {
            dialog = new Dialog(this);
            //填充对话框的布局
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_address, null);
            //将布局设置给Dialog
            dialog.setContentView(view);
            // Touching outside the dialog closes it the same way cancel does, leaving the ids and
            // the label unchanged.
            dialog.setCanceledOnTouchOutside(true);
            wvProvinces = (WheelView) view.findViewById(R.id.wv_provinces);
            wvCity = (WheelView) view.findViewById(R.id.wv_city);
            wvCountry = (WheelView) view.findViewById(R.id.wv_country);
            wvProvinces.setCyclic(false);
            wvCity.setCyclic(false);
            wvCountry.setCyclic(false);
            tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the provinces have arrived (or after their request failed) there is
                    // nothing to confirm, and the picker only closes.
                    if (mProvinces == null) {
                        dialog.dismiss();
                        return;
                    }
                    // The label joins the chosen names with no separator, in province, city,
                    // county order; an empty level adds nothing and its id is 0.
                    String strAddress = mProvinces.get(wvProvinces.getCurrentItem()).getValue();
                    provincesId = (int) mProvinces.get(wvProvinces.getCurrentItem()).getKey();
                    // The lower ids are reset before the checks so that a previous confirm's city
                    // or county id cannot survive when that level is now empty. For example,
                    // confirming a province with no cities gives a cityID of 0 even if an earlier
                    // confirm had set one.
                    cityID = 0;
                    countryId = 0;
                    if(mCities!=null&&mCities.size()!=0) {
                        strAddress += mCities.get(wvCity.getCurrentItem()).getValue();
                        cityID = (int) mCities.get(wvCity.getCurrentItem()).getKey();
                    }
                    if(mCountrys!=null&&mCountrys.size()!=0) {
                        strAddress += mCountrys.get(wvCountry.getCurrentItem()).getValue();
                        countryId = (int) mCountrys.get(wvCountry.getCurrentItem()).getKey();
                    }
                    tvCommon.setText(strAddress);
                    dialog.dismiss();
                    isChange = true;
                }
            });
            // Picking a province reloads its cities, and that reload also resets the county wheel.
            wvProvinces.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    Log.e("info", index + "");
                    // The placeholder wheel shown before the provinces arrive has no cities to load.
                    if (mProvinces != null)
                        getCities(index);
                }
            });
            wvCity.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // While withoutCity is true this call returns without any request, so a city
                    // selection made before any cities arrive has no effect.
                    getCountry(index);
                }
            });
            nullList = new ArrayList<String>();
            nullList.add("   ");
            nullList.add("   ");
            // Every wheel gets the placeholders first, so the dialog has rows to show before the
            // first reply arrives.
            wvProvinces.setAdapter(new ArrayWheelAdapter(nullList));
            wvCountry.setAdapter(new ArrayWheelAdapter(nullList));
            wvCity.setAdapter(new ArrayWheelAdapter(nullList));
            // Provinces are requested only during this one-time build, so later openings reuse
            // whatever data has already arrived.
            getProvinces();
        }
        dialog.show();
        // Window attributes are changed after show, anchoring the dialog to the bottom and
        // stretching it to the full display width on every opening.
        dialog.getWindow().setGravity(Gravity.BOTTOM);//可以设置显示的位置
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * On success, replaces the province placeholders and loads the cities of the first province.
     * On failure a toast appears, mProvinces stays null, and the confirm button just closes the
     * picker.
     */
    private void getProvinces() {
        RetrofitClient.createService(AddressApi.class).
                httpGetProvinces(UserSingleton.getFormedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<AddressApi.AddressEntity>>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<AddressApi.AddressEntity>> result) {
                        if (result.isSuccess()) {
                            mProvinces = result.getResult();
                            ArrayList<String> mStrProvinces = new ArrayList<String>();
                            for (AddressApi.AddressEntity entity : mProvinces)
                                mStrProvinces.add(entity.getValue());
                            wvProvinces.setAdapter(new ArrayWheelAdapter<String>(mStrProvinces));
                            getCities(0);
                        } else {
                            ToastUtils.showToast(ChangeAddressActivity.this, "网络错误");
                        }
                    }
                });
    }

    /**
     * Reads mProvinces at index, so it must run only after the provinces have arrived. The
     * province listener's null check ensures this.
     */
    private void getCities(int index) {
        RetrofitClient.createService(AddressApi.class).
                httpGetCitys(UserSingleton.getFormedToken(), mProvinces.get(index).getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<AddressApi.AddressEntity>>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<AddressApi.AddressEntity>> result) {
                        if (result.isSuccess()) {
                            mCities = result.getResult();
                            ArrayList<String> mStrCities = new ArrayList<String>();
                            for (AddressApi.AddressEntity entity : mCities)
                                mStrCities.add(entity.getValue());
                            if (mCities.size() != 0) {
                                wvCity.setAdapter(new ArrayWheelAdapter<String>(mStrCities));
                                // Tells getCountry whether mCities has entries it can index, since
                                // an empty list would make mCities.get fail.
                                withoutCity = false;
                                getCountry(0);
                            } else {
                                wvCity.setAdapter(new ArrayWheelAdapter(nullList));
                                withoutCity = true;
                            }
                            // The county wheel and its list are reset on every city reload, so a
                            // province without cities keeps no counties of the previous one. When
                            // cities exist, the county reply arrives later on the main thread and
                            // replaces this.
                            mCountrys = null;
                            wvCountry.setAdapter(new ArrayWheelAdapter(nullList));
                        } else {
                            ToastUtils.showToast(ChangeAddressActivity.this, "网络错误");
                        }
                    }
                });
    }

    /**
     * Starts true so that no county request can be made before a non-empty city list has arrived.
     */
    boolean withoutCity = true;

    /**
     * Relies on withoutCity being false, which getCities sets only when mCities is non-empty. The
     * index comes from the city wheel, which then shows exactly those cities.
     */
    private void getCountry(int index) {
        if (withoutCity) return;
        RetrofitClient.createService(AddressApi.class).
                httpGetConutrys(UserSingleton.getFormedToken(), mCities.get(index).getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<AddressApi.AddressEntity>>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        showNetErrorToast(responeThrowable);
                    }

                    @Override
                    public void onNext(BaseEntity<ArrayList<AddressApi.AddressEntity>> result) {
                        if (result.isSuccess()) {
                            // An empty but successful reply still replaces mCountrys, so the
                            // confirm button adds no county name and sets countryId to 0.
                            mCountrys = result.getResult();
                            ArrayList<String> mStrCountrys = new ArrayList<String>();
                            for (AddressApi.AddressEntity entity : mCountrys)
                                mStrCountrys.add(entity.getValue());
                            if (mCountrys.size() == 0)
                                wvCountry.setAdapter(new ArrayWheelAdapter(nullList));
                            else
                                wvCountry.setAdapter(new ArrayWheelAdapter<String>(mStrCountrys));
                        } else {
                            ToastUtils.showToast(ChangeAddressActivity.this, "网络错误");
                        }
                    }
                });
    }
}
