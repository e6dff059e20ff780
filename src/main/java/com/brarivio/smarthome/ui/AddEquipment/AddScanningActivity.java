/*
 * Minimal screen that only gives BaseActivity its layout and tag; launch starts it from any
 * Activity without extras.
 */
package com.brarivio.smarthome.ui.AddEquipment;

import android.app.Activity;
import android.content.Intent;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

public class AddScanningActivity extends BaseActivity {
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AddScanningActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_add_sm;
    }

    @Override
    protected String getTAG() {
        // Instance-specific tag from Object.toString().
        return this.toString();
    }
}
