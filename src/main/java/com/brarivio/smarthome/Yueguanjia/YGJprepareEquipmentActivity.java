/*
 * Reads a command string and an int code from its launch intent and offers two buttons that both
 * open YGJwifiActivity. initResAndListener sets the title and the return handler and then calls
 * init, which reads the extras and wires up the buttons. Both buttons forward the command. They
 * differ only in the type extra they send: 1 for the first button and 2 for the repeat button.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

/**
 * 准备设备，分第一次配置和重复配置两种情况
 */
public class YGJprepareEquipmentActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTittle;
    @BindView(R.id.iv_activity_prepareEquipment_img)
    ImageView ivEquipmentImg;
    @BindView(R.id.btn_prepareEquipment_fist)
    Button btnFirst;
    @BindView(R.id.btn_prepareEquipment_repeat)
    Button btnRepeat;

    /**
     * Both are set in init from the launch intent, and commond is forwarded to the Wi-Fi screen on
     * either click.
     */
    String commond;
    int code;

    public static final void launch(Context context, String commond, int code) {
        Intent intent = new Intent(context, YGJprepareEquipmentActivity.class);
        intent.putExtra("commond", commond);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepare_equipment;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTittle.setText("准备好设备");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReturn();
            }
        });

        init();

    }

    private void init() {

        commond = getIntent().getStringExtra("commond");
        // A missing code extra gives 0.
        code = getIntent().getIntExtra("code", 0);

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 marks the first button's path. YGJwifiActivity keeps the type and passes
                // it on to the waiting screen.
                Intent intent = new Intent(mContext, YGJwifiActivity.class);
                intent.putExtra("commond", commond);
                intent.putExtra("type", 1);
                // This screen is not finished, so returning from the Wi-Fi screen comes back here.
                startActivity(intent);
            }
        });
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, YGJwifiActivity.class);
                intent.putExtra("commond", commond);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }

    private void onReturn() {
        finish();
    }


}
