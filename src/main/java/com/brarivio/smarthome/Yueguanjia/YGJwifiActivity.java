/*
 * Collects the Wi-Fi name and password the device should join, and passes them to
 * YGJwifiWaitingActivty together with the command and type from the previous screen. On start,
 * getWifiInfo fills the name field from the phone's current connection when Wi-Fi is on. When
 * Wi-Fi is off, it shows a dialog asking to turn Wi-Fi on and disables the next button. Pressing
 * next runs doWifiConfig, which checks again that Wi-Fi is enabled and that both fields are
 * non-empty before starting the waiting screen. Each failed check shows its own toast.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

public class YGJwifiActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.ll_YGJ_wifi_connect)
    LinearLayout llConnect;
    @BindView(R.id.et_ygj_wifi_wifName)
    EditText etWifiName;
    @BindView(R.id.et_ygj_wifi_wifiPsw)
    EditText etWifiPsw;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Set by getWifiInfo. doWifiConfig gets its own manager instead of using this field.
     */
    private WifiManager wifiManager;

    /**
     * ssid holds the name read from the connection. doWifiConfig reads the text field instead, so
     * a name the user types in takes precedence.
     */
    private String ssid = "";
    private String psk = "";
    String commond;
    int type;

    //检查网络打开
    Dialog wifiCheckDialog;


    /**
     * Starts the screen without the commond and type extras, so commond ends up null and type ends
     * up 0.
     */
    public static final void launch(Context context) {
        Intent intent = new Intent(context, YGJwifiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ygj_connectwifi;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("连接Wi-Fi");
        commond = getIntent().getStringExtra("commond");
        // type is 1 or 2 when the screen is opened from YGJprepareEquipmentActivity, and 0 when
        // the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        ivReturn.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Runs after the listeners are set. If Wi-Fi is off, getWifiInfo disables the next button,
        // and a disabled button does not deliver clicks.
        getWifiInfo();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                doWifiConfig();
                break;
            case R.id.iv_return:
                doReturn();
                break;
            default:
                break;
        }
    }

    private void doReturn() {
        finish();
    }

    private void doWifiConfig() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ssid = this.etWifiName.getText().toString();
        // The Wi-Fi state is checked again at click time because it may have changed since
        // getWifiInfo ran.
        if (wm.isWifiEnabled()) {
            if (!ssid.equals("")) {
                String psk = this.etWifiPsw.getText().toString();
                if (!psk.equals("")) {
                    // The waiting screen receives both credentials plus the command and type. This
                    // screen stays open, so going back returns here.
                    Intent intent = new Intent(mContext, YGJwifiWaitingActivty.class);
                    intent.putExtra("ssid", ssid);
                    intent.putExtra("psk", psk);
                    intent.putExtra("commond", commond);
                    intent.putExtra("type", type);
                    startActivity(intent);

                } else {
                    Toast.makeText(mContext, "请填写wifi密码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请连接上wifi后尝试配置", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请打开wifi后进行配置", Toast.LENGTH_SHORT).show();
        }
    }

    public void getWifiInfo() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) { //wifi打开
            WifiInfo wi = wifiManager.getConnectionInfo();
            // getSSID wraps a readable name in double quotes. For a name with quotes on both
            // sides, the substring starts after the first quote and stops before the last
            // character, which leaves the bare name.
            String tempName = wi.getSSID();
            if (tempName.indexOf('"') >= 0) {
                tempName = tempName.substring(tempName.indexOf('"') + 1, tempName.length() - 1);
            }
            // Not connected, or the name cannot be read: Android gives "<unknown ssid>", no name.
            if (tempName.equals("<unknown ssid>")) tempName = "";
            this.ssid = tempName;
            this.etWifiName.setText(this.ssid);
            // The button is enabled even when the name came back empty. doWifiConfig then catches
            // the empty name and shows a toast.
            btnNext.setEnabled(true);
        } else {
            showWifiCheckDialog();
            btnNext.setEnabled(false);
        }
    }


    //显示提醒打开网络的窗口
    private void showWifiCheckDialog() {
        // Each call builds a new dialog, and only the most recent one is kept in wifiCheckDialog.
        wifiCheckDialog = new Dialog(this, R.style.MyDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_check_wifi, null);
        wifiCheckDialog.setContentView(dialogView);
        //确定按钮点击事件
        dialogView.findViewById(R.id.iv_dialog_wifiCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wifiCheckDialog.dismiss();
            }
        });
        wifiCheckDialog.show();
        // The window attributes are changed after show() and written back with setAttributes so
        // that the new width and height take effect.
        WindowManager.LayoutParams lp = wifiCheckDialog.getWindow().getAttributes();
        // With the padding removed the dialog spans the full screen width at its content height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wifiCheckDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        wifiCheckDialog.getWindow().setAttributes(lp);
    }


}
