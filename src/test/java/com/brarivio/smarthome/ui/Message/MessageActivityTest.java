/*
 * Opens the message screen from the home side menu and checks that its list holds exactly two
 * category rows, with their icons and names in order. Tapping each row must open the message list
 * screen, titled 消息.
 */
package com.brarivio.smarthome.ui.Message;

import static com.brarivio.smarthome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two message categories and the list each opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() throws Exception {
        startStandIns();
        registerAndLogIn();
    }

    @After
    public void tearDown() {
        stopStandIns();
    }

    @Test
    public void categoriesOpenTheMessageList() {
        // startFromMain is given the ll_message menu item and the screen to expect, and the
        // returned intent builds that screen.
        MessageActivity a = launch(MessageActivity.class, startFromMain(R.id.ll_message, MessageActivity.class));
        assertEquals("消息", text(a, R.id.tv_title));
        ListView list = a.findViewById(R.id.lv_message);
        // A ListView has no child rows until laid out, so layOut comes before counting them.
        layOut(list);
        assertEquals(2, list.getChildCount());
        String[] names = {"公告", "系统提醒"};
        int[] icons = {R.drawable.gonggao, R.drawable.tixing};
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // getCreatedFromResId ties each row's drawable back to its resource: gonggao for row
            // 0, tixing for row 1.
            assertEquals(icons[i], shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
            assertEquals(names[i], ((TextView) row.getChildAt(1)).getText().toString());
            // Clicking row i at position i must start MessageListActitivty each time.
            list.performItemClick(row, i, i);
            MessageListActitivty messages = launch(MessageListActitivty.class, waitForStarted(MessageListActitivty.class));
            assertEquals("消息", text(messages, R.id.tv_title));
        }
    }
}
