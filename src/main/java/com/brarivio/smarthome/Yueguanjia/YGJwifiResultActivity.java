/*
 * Shows the screen that follows a successful Wi-Fi configuration, and its Next button acts on the
 * "type" extra. With type 1, addChannel sends the "commond" extra over UDP on a new thread and
 * parses the JSON reply into a BaseEntityUDP on the UI thread. It toasts success or the server
 * message, then finishes and opens MainActivity with FragmentPostion 2. Any other type skips the
 * UDP step and goes straight to MainActivity. The return arrow only finishes.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brarivio.smarthome.Entity.BaseEntityUDP;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.utils.UDPconnectUtils;

public class YGJwifiResultActivity extends BaseActivity {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTittle;
    @BindView(R.id.btn_next)
    Button btnNext;

    String commond;
    /**
     * Filled from the intent with a default of 0, so only an explicit extra of 1 leads to the UDP
     * add.
     */
    int type ;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ygj_wifi_result;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTittle.setText("链接成功");
        commond = getIntent().getStringExtra("commond");
        type =getIntent().getIntExtra("type",0);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches end by finishing and opening MainActivity. Only the type 1 branch
                // waits for the UDP reply first.
                if (type == 1) addChannel();
                else {
                    finish();
                    Intent intent = new Intent(YGJwifiResultActivity.this, MainActivity.class);
                    // This is the same extra and value that addChannel sends, so both routes open
                    // MainActivity the same way.
                    intent.putExtra("FragmentPostion", 2);
                    startActivity(intent);
                }
            }
        });
    }
    private void addChannel(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = UDPconnectUtils.UDPsend(commond);
                // Toasts need a looper, so the rest runs on the UI thread and this worker thread
                // ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply skips parsing and shows no toast, but the screen still
                        // finishes and navigates on.
                        if (!result.equals("")) {
                            Gson gson = new Gson();
                            BaseEntityUDP base = gson.fromJson(result, BaseEntityUDP.class);
                            Log.i(TAG, "run: " + base.getCode());
                            // A code of 0 counts as success. Any other code shows the msg from the
                            // reply instead.
                            switch (base.getCode()) {
                                case 0:
                                    Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        finish();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("FragmentPostion", 2);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
