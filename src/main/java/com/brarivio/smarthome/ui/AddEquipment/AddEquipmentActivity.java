/*
 * Menu screen offering three ways to add a device, plus a back icon. The activity itself is the
 * click listener for all four views, and onClick routes by view id: scanning opens
 * CaptureActivity, Bluetooth opens AddBuleToothActivity, the add entry opens
 * EquipmentListActivity, and back finishes this screen. Each target is started without extras, and
 * none returns a result here.
 */
package com.brarivio.smarthome.ui.AddEquipment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

import zxing.activity.CaptureActivity;

public class AddEquipmentActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_return)
    ImageView btnReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_addDevice_add)
    LinearLayout llAdd;
    @BindView(R.id.ll_addDevice_blueTooth)
    LinearLayout llBlueTooth;
    @BindView(R.id.ll_addDevice_scan)
    LinearLayout llAddScan;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AddEquipmentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_equipment;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("添加设备");
        // Registering this for exactly these four views is what lets the id switch in onClick
        // cover every click it can receive.
        btnReturn.setOnClickListener(this);
        llAdd.setOnClickListener(this);
        llAddScan.setOnClickListener(this);
        llBlueTooth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addDevice_scan:
                doAddWithScanning();
                break;
            case R.id.ll_addDevice_blueTooth:
                doAddWithBlueTooth();
                break;
            case R.id.ll_addDevice_add:
                daAdd();
                break;
            case R.id.iv_return:
                doBack();
                break;
        }
    }

    private void doAddWithScanning() {
        // Started with a plain intent and no request code, so nothing from the scanner comes back
        // to this activity.
        startActivity(new Intent(this, CaptureActivity.class));
    }


    private void doAddWithBlueTooth() {
        AddBuleToothActivity.launch(this);
    }


    private void doBack() {
        finish();
    }

    private void daAdd() {
        EquipmentListActivity.launch(this);
    }
}
