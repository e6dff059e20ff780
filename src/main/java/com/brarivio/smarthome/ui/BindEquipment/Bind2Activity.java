/*
 * Second setup screen, which collects Wi-Fi credentials. Each onResume reads the currently
 * connected network name into ssid, shows it, and enables the next button only while Wi-Fi is on;
 * if Wi-Fi is off, it shows a reminder dialog instead. doNext checks the state again, needs a
 * network name and a non-empty password, and adds both to the extras from the first step before
 * opening Bind3Activity. The ssid field is the only link between onResume and doNext.
 */
package com.brarivio.smarthome.ui.BindEquipment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

public class Bind2Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_equipment_bind2_username)
    EditText etUserName;
    @BindView(R.id.et_equipment_bind2_password)
    EditText etPassword;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Set only in onResume while Wi-Fi is enabled; an empty string means no network name could be
     * read. doNext reads this value, not the text field.
     */
    private String ssid;
    /**
     * A fresh lookup is stored on each resume; doNext fetches its own local instance.
     */
    private WifiManager wifiManager;
    private Bundle extras;

    public static void launch(Activity mActivity, Bundle extras) {
        Intent intent = new Intent(mActivity, Bind2Activity.class);
        intent.putExtras(extras);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_bind2;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        extras = getIntent().getExtras();
        tvTitle.setText("确定WI-FI");
        btnNext.setOnClickListener(this);
        ivReturn.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reminder shown on an earlier resume goes first, so at most one is shown.
        if (wifiCheckDialog != null) wifiCheckDialog.dismiss();
        //wifi 相关信息
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The state is rebuilt on every resume, so coming back from system settings after turning
        // Wi-Fi on enables the button and fills in the name.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String name = wifiInfo.getSSID();
            // getSSID returns a readable name wrapped in double quotes. For example, for the value
            // "Home" in quotes, of length 6, the quote is at index 0, and substring(1, 5) gives
            // Home. Values with no quote are left as they are. The code assumes the closing quote
            // is the last character.
            int lenWifi = name.indexOf('"');
            if (lenWifi >= 0) {
                name = name.substring((lenWifi + 1), (name.length() - 1));// WIFI名称
            }
            // Not connected, or the name cannot be read: Android gives "<unknown ssid>", no name.
            if (name.equals("<unknown ssid>")) name = "";
            ssid = name;
            // The field is shown for display only; whatever the user types there does not reach
            // the extras, because doNext sends ssid.
            etUserName.setText(ssid);
            btnNext.setEnabled(true);

        } else {
            showWifiCheckDialog();
            btnNext.setEnabled(false);
        }

    }

    /**
     * Holds the most recent reminder so that onResume can dismiss it before deciding whether to
     * show a new one.
     */
    Dialog wifiCheckDialog;

    /**
     * Builds the reminder dialog with a custom style; its close icon dismisses it. After showing,
     * the window is set to full width with wrapped height, and the decor padding is removed so the
     * content reaches the screen edges.
     */
    private void showWifiCheckDialog() {
        wifiCheckDialog = new Dialog(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_wifi, null);
        wifiCheckDialog.setContentView(view);
        View ivWifiClose = view.findViewById(R.id.iv_dialog_wifiCheck);

        ivWifiClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                wifiCheckDialog.dismiss();
            }
        });
        wifiCheckDialog.show();

        WindowManager.LayoutParams lp = wifiCheckDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wifiCheckDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        wifiCheckDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                doNext();
                break;
            case R.id.iv_return:
                doReturn();
        }
    }

    private void doReturn() {
        finish();
    }

    /**
     * The button state is set only on resume, so the Wi-Fi check runs again here. The checks run
     * in order: Wi-Fi on, then a network name, then a non-empty password. Each failure shows its
     * own toast and keeps the user on this screen.
     */
    private void doNext() {
        //wifi 相关信息
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            if (!ssid.equals("")) {
                String PSK = etPassword.getText().toString();
                if (!PSK.equals("")) {
                    //设置WI-FI名称和密码
                    extras.putString("wifiName", ssid);
                    extras.putString("wifiPsd", PSK);
                    Bind3Activity.launch(this, extras);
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

}
