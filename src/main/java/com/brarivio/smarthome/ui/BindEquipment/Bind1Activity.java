/*
 * First of three setup screens for binding a device. The static launch method packs the product
 * details into a Bundle, and this screen uses the name from it in the title. The next button
 * forwards the same extras to Bind2Activity, and the back icon closes the screen.
 */
package com.brarivio.smarthome.ui.BindEquipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

public class Bind1Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String name;
    private Bundle extras;

    /**
     * The keys written here are the ones Bind3Activity.createEquipment reads back, so renaming a
     * key means changing it there too. The id is stored as "equipment_id" and becomes the product
     * id.
     */
    public static void launch(Activity mActivity, String code, String name, int id, int addType, int visibility, String zigbee, String blueTooth) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        bundle.putInt("equipment_id", id);
        bundle.putInt("addType", addType);
        bundle.putInt("visibility", visibility);
        bundle.putString("zigbee", zigbee);
        bundle.putString("blueTooth", blueTooth);
        Intent intent = new Intent(mActivity, Bind1Activity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_product_bind1;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        // This expects extras to be present, which launch always provides.
        extras = getIntent().getExtras();
        name = extras.getString("name");
        // If no name was passed, the title keeps its default text from the layout.
        if (name != null) {
            tvTitle.setText("设置" + name);
        }
        ivReturn.setOnClickListener(this);
        btnNext.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                doNext();
                break;
            case R.id.iv_return:
                doReturn();
                break;
        }
    }

    private void doReturn() {
        finish();
    }

    private void doNext() {
        // The extras are passed on as they are; Bind2Activity adds the Wi-Fi keys to them later.
        Bind2Activity.launch(this, extras);
    }

}
