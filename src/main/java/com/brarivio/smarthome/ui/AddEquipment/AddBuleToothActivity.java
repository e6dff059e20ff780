/*
 * Shows the Bluetooth scanning screen in the layout from getLayoutId, setting its title and making
 * the back icon close the activity.
 */
package com.brarivio.smarthome.ui.AddEquipment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

public class AddBuleToothActivity extends BaseActivity {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Starts this screen from the given Activity with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AddBuleToothActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_add_ly;
    }

    @Override
    protected String getTAG() {
        // Object.toString() gives the class name plus a hash, so each instance has its own tag.
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("蓝牙扫描");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReturn();
            }
        });
    }

    private void doReturn() {
        finish();
    }
}
