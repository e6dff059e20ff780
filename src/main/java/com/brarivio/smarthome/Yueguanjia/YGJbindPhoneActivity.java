/*
 * Shows an SMS verification screen with a check-code field and a next button. initResAndListener
 * sets the title, makes the return icon close the screen and routes the next button to doCheck.
 * launch starts it from any Context with no extras.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

public class YGJbindPhoneActivity extends BaseActivity {
    /**
     * The bound fields are package-private so that the generated binding class in this package can
     * assign them and clear them.
     */
    @BindView(R.id.tv_title)
    TextView tvTittle;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.et_YGJ_bindPhone)
    EditText etCheckCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    public static final void launch(Context context) {
        Intent intent = new Intent(context, YGJbindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yueguanjia_bind_phone;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTittle.setText("短信验证");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCheck();
            }
        });
    }

    private void doCheck() {

    }


}
