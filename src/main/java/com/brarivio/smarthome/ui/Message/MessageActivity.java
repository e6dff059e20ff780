/*
 * Shows a message menu screen with a back button and a two-row list built from parallel label and
 * icon arrays. initResAndListener sets the title, wires the back button and builds the list.
 * Tapping either row opens MessageListActitivty.
 */
package com.brarivio.smarthome.ui.Message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.ui.Message.Adapter.MessageAdapter;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.lv_message)
    ListView lvMessage;

    /**
     * Parallel arrays: index 0 is the first row and index 1 the second, and the item click switch
     * depends on this order.
     */
    private String[] items={"公告","系统提醒"};
    private int[] imgs={R.drawable.gonggao,R.drawable.tixing};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected String getTAG() {
        // Uses the default object string as the tag, so each instance gets a different value.
        return toString();
    }

    public static void launch(Activity activity){
        Intent intent=new Intent(activity,MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        tvTitle.setText("消息");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReturn();
            }
        });

        // Runs after super.initResAndListener, on which the bound views used here depend.
        initList();

    }

    private void initList() {
        MessageAdapter adapter=new MessageAdapter(items,imgs,this);
        lvMessage.setAdapter(adapter);
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions beyond 1 fall through without action.
                switch (position){
                    case 0:
                        doNotice();
                        break;
                    case 1:
                        doSystem();
                        break;
                }
            }
        });
    }

    /**
     * Both rows currently launch the same list screen with no extra data in the intent.
     */
    private void doSystem() {
        MessageListActitivty.launch(this);
    }

    private void doNotice() {
        MessageListActitivty.launch(this);
    }

    private void doReturn() {
        finish();
    }


}
