/*
 * Shows a message list screen titled with the same text as the menu, where the back button simply
 * finishes it.
 */
package com.brarivio.smarthome.ui.Message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;

public class MessageListActitivty extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.iv_return)
    ImageView ivReturn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    protected String getTAG() {
        return toString();
    }

    /**
     * Starts the screen from any Activity with an intent that carries no extras.
     */
    public static final void launch(Activity activity){
        Intent intent=new Intent(activity,MessageListActitivty.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitile.setText("消息");
    }
}
