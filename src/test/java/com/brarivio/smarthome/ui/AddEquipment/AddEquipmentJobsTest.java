/*
 * Drives the add-equipment screens under Robolectric against the in-process cloud and device
 * servers. Before every test, setUp starts both servers fresh and logs in a newly registered
 * account. Robolectric records an activity start without running it, so each step takes the intent
 * a screen started from waitForStarted and launches that screen itself with launch. Helpers open
 * the add menu, the product list and the room grid. Each test then checks the result twice: on the
 * home list the user sees, and in the device record the server returns.
 */
package com.brarivio.smarthome.ui.AddEquipment;

import static com.brarivio.smarthome.TestSupport.*;
import static com.brarivio.smarthome.ui.Equipment.EquipmentSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.Yueguanjia.YGJAddActivity;
import com.brarivio.smarthome.Yueguanjia.YGJwifiActivity;
import com.brarivio.smarthome.ui.BindEquipment.Bind1Activity;
import com.brarivio.smarthome.ui.BindEquipment.Bind2Activity;
import com.brarivio.smarthome.ui.BindEquipment.Bind3Activity;
import com.brarivio.smarthome.ui.Main.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import zxing.activity.CaptureActivity;

/**
 * Adding equipment: from the product list (wifi and room), by QR code and by a 悦管家 serial.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEquipmentJobsTest {

    @Before
    public void setUp() throws Exception {
        // Must come before the login: it points the app at the new servers and clears any token
        // and user left by an earlier test.
        startStandIns();
        registerAndLogIn();
    }

    @After
    public void tearDown() {
        // Stops both servers so the next setUp can start its own on fresh free ports.
        stopStandIns();
    }

    /** The home screen's add icon, then the add-equipment menu. */
    private static AddEquipmentActivity openAddEquipment() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.iv_main_addDevice);
        return launch(AddEquipmentActivity.class, waitForStarted(AddEquipmentActivity.class));
    }

    /** The product list from the add-equipment menu, loaded. */
    private static RecyclerView openProductList() {
        click(openAddEquipment(), R.id.ll_addDevice_add);
        EquipmentListActivity products = launch(EquipmentListActivity.class, waitForStarted(EquipmentListActivity.class));
        RecyclerView grid = products.findViewById(R.id.recycler_equipment_product);
        // The grid fills asynchronously from the server, and three products is the full list. The
        // tests use row 0 for the serial path and row 1 for the smart socket.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        return grid;
    }

    /** Waits for the room grid of the bind screen and ticks the room at this position. */
    private static void pickRoom(Bind3Activity bind3, int rooms, int position) {
        RecyclerView grid = bind3.findViewById(R.id.recycler_equipment_bind3);
        // Rooms also arrive asynchronously, so the row at position may not exist until the count
        // reaches rooms. With the four default rooms, position 0 gives 客厅 and position 1 gives 卧室,
        // as the later name checks show.
        waitUntil(() -> grid.getAdapter().getItemCount() == rooms);
        assertTrue(row(grid, position).findViewById(R.id.check_item_location).performClick());
    }

    /** The one device the user has, checked on the home list, as the server holds it. */
    private static Map<String, Object> addedDevice(String name, String room) throws Exception {
        RecyclerView home = launch(MainActivity.class).findViewById(R.id.rv_main_deviceList);
        // Two home-list items is the count these tests wait for once the single added device has
        // loaded; row 0 is that device.
        waitUntil(() -> home.getAdapter().getItemCount() == 2);
        View row = row(home, 0);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_item_main_deviceName)).getText().toString());
        assertEquals(room, ((TextView) row.findViewById(R.id.tv_item_main_devicePlace)).getText().toString());
        // The server's record of the same device, for checks on fields the screen does not show.
        return myEquipments().get(0);
    }

    @Test
    public void addFromTheProductListWithWifiAndANewRoom() throws Exception {
        // Fakes a joined network named HomeNet, which the second bind screen copies into its
        // network-name field.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);

        RecyclerView products = openProductList();
        assertTrue(row(products, 1).performClick());
        Bind1Activity bind1 = launch(Bind1Activity.class, waitForStarted(Bind1Activity.class));
        assertEquals("设置智能插座", text(bind1, R.id.tv_title));
        click(bind1, R.id.btn_next);

        Bind2Activity bind2 = launch(Bind2Activity.class, waitForStarted(Bind2Activity.class));
        assertEquals("HomeNet", text(bind2, R.id.et_equipment_bind2_username));
        click(bind2, R.id.btn_next);
        // An empty password is refused with a toast before the real one is typed.
        waitForToast("请填写wifi密码");
        type(bind2, R.id.et_equipment_bind2_password, "12345678");
        click(bind2, R.id.btn_next);

        Bind3Activity bind3 = launch(Bind3Activity.class, waitForStarted(Bind3Activity.class));
        RecyclerView rooms = bind3.findViewById(R.id.recycler_equipment_bind3);
        // Four rooms exist before any is added, and pressing next with none ticked must only
        // toast.
        waitUntil(() -> rooms.getAdapter().getItemCount() == 4);
        click(bind3, R.id.bt_equipment_bind3_next);
        waitForToast("请选择房间");

        click(bind3, R.id.bt_equipment_bind3_add);
        // The add-room popup is reached through the window holding its edit field; the root view
        // of that window also holds the confirm button.
        View popup = window(R.id.et_location_add).getRootView();
        ((TextView) popup.findViewById(R.id.et_location_add)).setText("书房");
        assertTrue(popup.findViewById(R.id.bt_view_location_add_qd).performClick());
        waitForToast("创建成功");
        // The new room is added at the end, so with five rooms it sits at position 4.
        pickRoom(bind3, 5, 4);
        click(bind3, R.id.bt_equipment_bind3_next);
        waitForToast(bind3.getString(R.string.equipment_add_success));
        // A finishing bind screen shows that the flow closed after the success toast.
        assertTrue(bind3.isFinishing());

        Map<String, Object> added = addedDevice("智能插座", "书房");
        assertEquals("SP20180001", added.get("code"));
        assertEquals("HomeNet", added.get("wifiName"));
    }

    @Test
    public void wifiOnButNotConnectedGivesNoNetworkName() throws Exception {
        // no network joined: Android reads the name as "<unknown ssid>"
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A fresh WifiInfo has joined no network, even though wifi itself is switched on.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        wifi.setWifiEnabled(true);

        Bind2Activity bind2 = launch(Bind2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Bind2Activity.class).putExtras(new Bundle()));
        assertEquals("", text(bind2, R.id.et_equipment_bind2_username));
        type(bind2, R.id.et_equipment_bind2_password, "12345678");
        click(bind2, R.id.btn_next);
        waitForToast("请连接上wifi后尝试配置");

        // Clears the toast history, so the same text shown by the first screen cannot satisfy the
        // wait for the second screen.
        ShadowToast.reset();
        YGJwifiActivity ygj = launch(YGJwifiActivity.class);
        assertEquals("", text(ygj, R.id.et_ygj_wifi_wifName));
        type(ygj, R.id.et_ygj_wifi_wifiPsw, "12345678");
        click(ygj, R.id.btn_next);
        waitForToast("请连接上wifi后尝试配置");
        // The refusal must start no next screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void addByQrCode() throws Exception {
        click(openAddEquipment(), R.id.ll_addDevice_scan);
        CaptureActivity scan = launch(CaptureActivity.class, waitForStarted(CaptureActivity.class));
        // The code is typed into the scanner screen's field and confirmed, in place of a camera
        // scan.
        type(scan, CaptureActivity.CODE_ID, "YGJ1000000000003");
        assertTrue(scan.findViewById(CaptureActivity.CONFIRM_ID).performClick());

        ScannerResultActivity found = launch(ScannerResultActivity.class, waitForStarted(ScannerResultActivity.class));
        // The product name appears only once the server has recognised the code.
        waitUntil(() -> "悦管家三件套".equals(text(found, R.id.tv_scanner_result_name)));
        click(found, R.id.btn_next);
        Bind3Activity bind3 = launch(Bind3Activity.class, waitForStarted(Bind3Activity.class));
        pickRoom(bind3, 4, 1);
        click(bind3, R.id.bt_equipment_bind3_next);
        waitForToast(bind3.getString(R.string.equipment_add_success));

        // Position 1 of the four rooms is 卧室, so the device must be listed there under the scanned
        // code.
        assertEquals("YGJ1000000000003", addedDevice("悦管家三件套", "卧室").get("code"));
    }

    @Test
    public void addAYueguanjiaBySerial() throws Exception {
        assertTrue(row(openProductList(), 0).performClick());
        YGJAddActivity serial = launch(YGJAddActivity.class, waitForStarted(YGJAddActivity.class));
        // Fifteen characters (YGJ plus twelve digits) is one short, so this first try must get the
        // length toast; the retry has sixteen.
        type(serial, R.id.et_addDevice_num, "YGJ100000000002");
        click(serial, R.id.btn_ygj_add);
        waitForToast("序列号应为16位");
        type(serial, R.id.et_addDevice_num, "YGJ1000000000002");
        click(serial, R.id.btn_ygj_add);

        ScannerResultActivity found = launch(ScannerResultActivity.class, waitForStarted(ScannerResultActivity.class));
        waitUntil(() -> "悦管家三件套".equals(text(found, R.id.tv_scanner_result_name)));
        click(found, R.id.btn_next);
        Bind3Activity bind3 = launch(Bind3Activity.class, waitForStarted(Bind3Activity.class));
        pickRoom(bind3, 4, 0);
        click(bind3, R.id.bt_equipment_bind3_next);
        waitForToast(bind3.getString(R.string.equipment_add_success));

        assertEquals("YGJ1000000000002", addedDevice("悦管家三件套", "客厅").get("code"));
    }

    @Test
    public void unknownCodesAreRefused() throws Exception {
        // A code the server cannot match is handed in through the code extra, the way the scanner
        // would pass it.
        ScannerResultActivity found = launch(ScannerResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScannerResultActivity.class).putExtra("code", "NOPE"));
        waitForToast("无法识别该设备码");
        // Pressing next after the refusal must start nothing.
        click(found, R.id.btn_next);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ShadowToast.reset();
        YGJAddActivity serial = launch(YGJAddActivity.class);
        // Sixteen characters passes the length rule, so this reaches the recognition check, which
        // gives the same refusal and keeps the screen open.
        type(serial, R.id.et_addDevice_num, "XYZ0000000000000");
        click(serial, R.id.btn_ygj_add);
        waitForToast("无法识别该设备码");
        assertFalse(serial.isFinishing());
    }
}
