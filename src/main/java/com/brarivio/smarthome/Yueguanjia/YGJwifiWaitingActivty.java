/*
 * Runs EasyConfig Wi-Fi provisioning with the ssid and psk taken from the intent, while a loading
 * animation plays and a Timer counts down. onStart calls startConfig, which starts the animation,
 * schedules a task every second and starts EasyConfig. Each tick posts message 0 to the handler,
 * which decrements Maxtime on the UI thread. When Maxtime drops below zero, the handler stops
 * EasyConfig, cancels the task and makes the button a retry. If EasyConfig reports two non-null
 * values first, onData opens YGJwifiResultActivity, forwarding commond and type, and cancels the
 * timer. onStop stops both EasyConfig and the timer.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.rak.iotsdk.EasyConfig;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class YGJwifiWaitingActivty extends BaseActivity implements EasyConfig.OnProgressListener {
    @BindView(R.id.iv_wificonfig_loading)
    ImageView ivLoading;
    @BindView(R.id.iv_return)
    ImageView ivRetuern;
    @BindView(R.id.btn_next)
    Button btnReconfig;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private EasyConfig easyConfig;
    private AnimationDrawable animationDrawable;
    private String ssid = "";
    private String psk = "";
    String commond;
    /**
     * Counts remaining one-second ticks. With a 1000 ms delay and period, the 60th tick brings it
     * to 0 and the button stays disabled. The 61st tick makes it -1 and ends the attempt, about 61
     * seconds after start.
     */
    int Maxtime = 60;
    int type;
    Timer timer = new Timer();
    MyTimerTask task;

    /**
     * Built on the thread that creates the activity, so handleMessage runs on the UI thread. That
     * lets it change views, which the Timer thread cannot do.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Maxtime--;
                    if (Maxtime < 0) {
                        easyConfig.stop();
                        btnReconfig.setVisibility(View.VISIBLE);
                        // Only the task is cancelled here, not the Timer, so the retry button can
                        // schedule a new task on the same Timer.
                        task.cancel();
                        btnReconfig.setClickable(true);
                        btnReconfig.setPressed(false);
                    } else {
                        // While time remains, every tick keeps the button unclickable and shown as
                        // pressed.
                        btnReconfig.setClickable(false);
                        btnReconfig.setPressed(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activty_ygj_wifi_waitting;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("连接Wi-Fi");
        ivRetuern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
        ssid = getIntent().getStringExtra("ssid");
        psk = getIntent().getStringExtra("psk");
        commond = getIntent().getStringExtra("commond");
        type = getIntent().getIntExtra("type", 0);
    }

    private void init() {
        easyConfig = new EasyConfig(mContext, "RAK425");
        easyConfig.setOnProgressListener(this);
        easyConfig.setOnStopListener(new EasyConfig.OnStopListener() {
            @Override
            public void onStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "已停止配置", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Retry restarts EasyConfig and the animation and schedules a fresh countdown task.
        btnReconfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyConfig.start(ssid, psk);
                animationDrawable.start();
                task = new MyTimerTask();
                timer.schedule(task, 1000, 1000);
                // The reset comes after scheduling, but the first tick is 1000 ms away, so the
                // countdown still begins from 60.
                Maxtime = 60;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        startConfig();
    }

    private void startConfig() {
        if (easyConfig != null) {
            // The ImageView's drawable has to be an AnimationDrawable, or this cast throws.
            animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
            animationDrawable.start();
            // A cancelled Timer cannot schedule again, so each start creates a new one. It is
            // scheduled before EasyConfig starts: a device that answers at once cancels it in onData.
            timer = new Timer();
            task = new MyTimerTask();
            timer.schedule(task, 1000, 1000);
            easyConfig.start(ssid, psk);
        }
    }

    /**
     * Called by EasyConfig on its worker thread. Non-null values from the device count as success;
     * the toast is shown from the UI thread, and this thread returns to the library.
     */
    @Override
    public void onData(int i, String s, String s1) {
        if (s != null && s1 != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "配置成功", Toast.LENGTH_SHORT).show();
                }
            });
            // Forwards commond and type unchanged. The result screen needs them to decide on the
            // UDP add.
            Intent intent = new Intent(YGJwifiWaitingActivty.this, YGJwifiResultActivity.class);
            intent.putExtra("commond", commond);
            intent.putExtra("type", type);
            startActivity(intent);
            timer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here means a screen left mid-configuration stops broadcasting and ticking.
        // onStart then begins a fresh run with a new Timer.
        if (easyConfig != null) easyConfig.stop();
        if (timer != null) timer.cancel();
    }

    /**
     * Runs on the Timer's thread and only posts message 0, leaving all view work to the handler.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
        }
    }
}
