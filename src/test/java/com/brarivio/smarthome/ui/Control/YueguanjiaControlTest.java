/*
 * Drives the control screen of one device that setUp creates on the server. The screen is opened
 * from the home list as a user would open it, and the test waits until its command list has
 * arrived. Each test then works the switch, or the overflow menu's rename, delete or wifi items.
 * The outcome is checked on screen and in what the server or the in-process device server
 * recorded. The menu helper relies on the popup order rename, share, delete, wifi.
 */
package com.brarivio.smarthome.ui.Control;

import static com.brarivio.smarthome.TestSupport.*;
import static com.brarivio.smarthome.ui.Equipment.EquipmentSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.Yueguanjia.YGJprepareEquipmentActivity;
import com.brarivio.smarthome.Yueguanjia.YGJwifiActivity;
import com.brarivio.smarthome.Yueguanjia.YGJwifiResultActivity;
import com.brarivio.smarthome.Yueguanjia.YGJwifiWaitingActivty;
import com.brarivio.smarthome.ui.Main.MainActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs on one 悦管家三件套 from its control screen: switch, rename, delete and the wifi set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class YueguanjiaControlTest {

    /**
     * The server id of the device created in setUp, used to read its record back.
     */
    private int id;

    @Before
    public void setUp() throws Exception {
        startStandIns();
        registerAndLogIn();
        id = createEquipment(1, "悦管家", "客厅");
    }

    @After
    public void tearDown() {
        stopStandIns();
    }

    /** Opens the control screen the way a user does: a tap on the device on the home list. */
    private YueguanjiaControlActivity openControl() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_main_deviceList);
        // Two items means the one device has loaded; row 0 is that device.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(row(list, 0).performClick());
        YueguanjiaControlActivity control = launch(YueguanjiaControlActivity.class,
                waitForStarted(YueguanjiaControlActivity.class));
        // the commands the switch looks up have arrived
        Field cmds = YueguanjiaControlActivity.class.getDeclaredField("result");
        // result is private, so access to it is opened before polling.
        cmds.setAccessible(true);
        waitUntil(() -> {
            // BooleanSupplier cannot throw a checked exception, so an access failure is rethrown
            // as an AssertionError.
            try {
                return cmds.get(control) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return control;
    }

    private static int switchImage(YueguanjiaControlActivity control) {
        // Robolectric's shadow records which drawable resource built the image, so the switch
        // states can be compared by R.drawable id.
        return shadowOf(((ImageView) control.findViewById(R.id.iv_btn)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a row of the control screen's menu (0 rename, 1 share, 2 delete, 3 wifi). */
    private static void menu(YueguanjiaControlActivity control, int position) {
        click(control, R.id.iv_right);
        ListView menu = (ListView) window(R.id.lv_popWindow);
        // No row view is passed; the listener receives the position as both position and id.
        assertTrue(menu.performItemClick(null, position, position));
        // Idles the main looper so that work posted by the menu item has run before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchTurnsTheDeviceOnAndOff() throws Exception {
        YueguanjiaControlActivity control = openControl();
        // At first the switch shows the on image while the state text reads 已关闭; each tap then
        // swaps the image.
        waitUntil(() -> switchImage(control) == R.drawable.on && "已关闭".equals(text(control, R.id.tv_state)));

        click(control, R.id.iv_btn);
        waitUntil(() -> switchImage(control) == R.drawable.off);
        // The server's status has become 1, which Gson reads as 1.0.
        assertEquals(1.0, equipment(id).get("status"));

        click(control, R.id.iv_btn);
        waitUntil(() -> switchImage(control) == R.drawable.on);
        // The second tap returns the record to its closed text.
        assertEquals("已关闭", equipment(id).get("statusText"));
    }

    @Test
    public void renameFromTheMenuChecksTheLength() throws Exception {
        YueguanjiaControlActivity control = openControl();
        menu(control, 0);
        View popup = window(R.id.et_location_add).getRootView();
        TextView name = popup.findViewById(R.id.et_location_add);
        // The rename popup starts out holding the current name.
        assertEquals("悦管家", name.getText().toString());
        View ok = popup.findViewById(R.id.bt_view_location_add_qd);

        // A name made only of blanks counts as empty.
        name.setText("  ");
        assertTrue(ok.performClick());
        waitForToast(control.getString(R.string.equipment_name_null));
        // Eight characters is refused by the length rule, while the four of 客厅开关 are accepted
        // below.
        name.setText("客厅悦管家三件套");
        assertTrue(ok.performClick());
        waitForToast(control.getString(R.string.equipment_name));

        name.setText("客厅开关");
        assertTrue(ok.performClick());
        // The title changes once the rename succeeds, and the server then holds the new name.
        waitUntil(() -> "客厅开关".equals(text(control, R.id.tv_title)));
        assertEquals("客厅开关", equipment(id).get("name"));
    }

    @Test
    public void deleteFromTheMenuClosesTheScreen() throws Exception {
        YueguanjiaControlActivity control = openControl();
        menu(control, 2);
        View confirm = window(R.id.tv_message).getRootView();
        assertEquals("删除后信息丢失，是否删除", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(confirm.findViewById(R.id.bt_view_location_add_qd).performClick());
        waitUntil(control::isFinishing);
        // Afterwards the server lists no devices for the user.
        assertTrue(myEquipments().isEmpty());
    }

    @Test
    public void wifiSetUpReachesTheDeviceAndAddsTheChannelTheFirstTime() throws Exception {
        YueguanjiaControlActivity control = openControl();
        // Item 3 opens the prepare screen for wifi set-up. That screen stays open, so both set-up
        // paths start from it.
        menu(control, 3);
        YGJprepareEquipmentActivity prepare = launch(YGJprepareEquipmentActivity.class,
                waitForStarted(YGJprepareEquipmentActivity.class));

        // set up again: the device joins, no channel command
        click(prepare, R.id.btn_prepareEquipment_repeat);
        YGJwifiActivity wifi = launch(YGJwifiActivity.class, waitForStarted(YGJwifiActivity.class));
        type(wifi, R.id.et_ygj_wifi_wifName, "Office");
        type(wifi, R.id.et_ygj_wifi_wifiPsw, "87654321");
        click(wifi, R.id.btn_next);
        launch(YGJwifiWaitingActivty.class, waitForStarted(YGJwifiWaitingActivty.class));
        waitForToast("配置成功");
        YGJwifiResultActivity done = launch(YGJwifiResultActivity.class, waitForStarted(YGJwifiResultActivity.class));
        // The device server received the typed network name.
        assertEquals("Office", device.ssid());
        click(done, R.id.btn_next);
        waitForStarted(MainActivity.class);
        // Setting up again sends no command, so the device has recorded none.
        assertNull(device.lastCommand());

        // first time: the result screen sends the channel command and shows the device's answer
        click(prepare, R.id.btn_prepareEquipment_fist);
        wifi = launch(YGJwifiActivity.class, waitForStarted(YGJwifiActivity.class));
        type(wifi, R.id.et_ygj_wifi_wifName, "HomeNet");
        click(wifi, R.id.btn_next);
        // An empty password is refused first.
        waitForToast("请填写wifi密码");
        type(wifi, R.id.et_ygj_wifi_wifiPsw, "12345678");
        click(wifi, R.id.btn_next);
        launch(YGJwifiWaitingActivty.class, waitForStarted(YGJwifiWaitingActivty.class));
        done = launch(YGJwifiResultActivity.class, waitForStarted(YGJwifiResultActivity.class));
        assertEquals("HomeNet", device.ssid());
        click(done, R.id.btn_next);
        waitForToast("添加成功");
        waitForStarted(MainActivity.class);
        // The first-time path sent a command, recorded here with empty text, unlike the null left
        // after setting up again.
        assertEquals("", device.lastCommand());
    }
}
