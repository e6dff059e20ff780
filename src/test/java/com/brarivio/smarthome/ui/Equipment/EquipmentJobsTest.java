/*
 * Robolectric tests that drive the device list on the home screen and on MyEquipmentActivity
 * against a server that setUp starts, with a newly registered and logged-in user for each test.
 * Each test creates devices over HTTP through EquipmentSteps, launches a screen and polls until
 * the adapter reaches the expected count. It then checks row texts, clicks rows, popups and
 * confirmation buttons, and reads the device back from the server with equipment(id) to confirm
 * the change. The phone field and UserSingleton.TOKEN are the state the tests share, and the
 * sharing test swaps and restores TOKEN itself.
 */
package com.brarivio.smarthome.ui.Equipment;

import static com.brarivio.smarthome.TestSupport.*;
import static com.brarivio.smarthome.ui.Equipment.EquipmentSteps.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.user.UserSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs on the user's equipment: the home list, the "my equipment" screen, rename and delete
 * from there.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentJobsTest {

    /**
     * Phone number of the user that setUp logs in; the sharing test shares a device to this
     * number.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        // Must run before registerAndLogIn, which calls the server that this starts.
        startStandIns();
        phone = registerAndLogIn();
    }

    @After
    public void tearDown() {
        stopStandIns();
    }

    /**
     * Casts without checking, so an id that is missing from the row or is not a TextView fails the
     * test with an exception rather than an assertion message.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListShowsFiveDevicesAndMoreOpensMyEquipment() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // With no devices, the empty-state layout is visible and the device layout is gone.
        waitUntil(() -> main.findViewById(R.id.ll_main_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_equipment).getVisibility());

        // Six devices made on the server, named 插座1 to 插座6, all of product 2 in 卧室.
        for (int i = 1; i <= 6; i++) {
            createEquipment(2, "插座" + i, "卧室");
        }
        // The open screen does not see devices created over HTTP until refresh is clicked.
        click(main, R.id.iv_activity_main_refresh);
        RecyclerView list = main.findViewById(R.id.rv_main_deviceList);
        // Six devices give six items; the test expects index 4 to be the fifth device and index 5
        // to open MyEquipmentActivity.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_equipment).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_null).getVisibility());
        View first = row(list, 0);
        assertEquals("插座1", rowText(first, R.id.tv_item_main_deviceName));
        assertEquals("卧室", rowText(first, R.id.tv_item_main_devicePlace));
        // State text expected for a device that was just created.
        assertEquals("已关闭", rowText(first, R.id.tv_item_main_deviceState));
        assertEquals("插座5", rowText(row(list, 4), R.id.tv_item_main_deviceName));

        // performClick returns true only when the row has a click listener, so this also checks
        // the row is clickable.
        assertTrue(row(list, 5).performClick());
        waitForStarted(MyEquipmentActivity.class);
    }

    @Test
    public void myEquipmentListsDevicesAndPullRefreshes() throws Exception {
        // Created before launch, so the screen's first load already holds it.
        createEquipment(1, "悦管家", "客厅");
        MyEquipmentActivity screen = launch(MyEquipmentActivity.class);
        ListView list = screen.findViewById(R.id.lv_euiqment);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("悦管家", rowText(row, R.id.tv_item_equipment_name));
        assertEquals("客厅", rowText(row, R.id.tv_item_equipment_my_location));

        createEquipment(3, "台灯", "卧室");
        // A finger drag of 600 px down, then release, on the refresh layout.
        pullDown(screen.findViewById(R.id.mr_equipment));
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("台灯", rowText(row(list, 1), R.id.tv_item_equipment_name));
        assertEquals("卧室", rowText(row(list, 1), R.id.tv_item_equipment_my_location));

        // a refresh that fails leaves no row on screen that the list no longer holds
        server.stop();
        pullDown(screen.findViewById(R.id.mr_equipment));
        // Right after the failed pull the list is still shifted down; it must settle back to 0
        // before the rows are counted.
        assertTrue(list.getTranslationY() > 0);
        waitUntil(() -> list.getTranslationY() == 0);
        // shownRows lays the list out at 1080x1920, so a stale child view left from before the
        // failure would make this count differ from the adapter's.
        assertEquals(list.getAdapter().getCount(), shownRows(list));
    }

    @Test
    public void renameFromMyEquipmentChecksTheLength() throws Exception {
        int id = createEquipment(2, "插座", "厨房");
        MyEquipmentActivity screen = launch(MyEquipmentActivity.class);
        ListView list = screen.findViewById(R.id.lv_euiqment);
        waitUntil(() -> list.getAdapter().getCount() == 1);

        assertTrue(row(list, 0).findViewById(R.id.iv_item_equipment_edit).performClick());
        // window finds the edit field in the newest window that has it; its root view is the
        // popup, where the title and button are looked up.
        View popup = window(R.id.et_location_add).getRootView();
        assertEquals("输入设备的名称", rowText(popup, R.id.tv_title));
        TextView name = popup.findViewById(R.id.et_location_add);
        View ok = popup.findViewById(R.id.bt_view_location_add_qd);

        // An empty name is refused with its own toast.
        assertTrue(ok.performClick());
        waitForToast(screen.getString(R.string.equipment_name_null));
        // Seven characters are refused, and the server keeps 插座; the five-character name below is
        // accepted.
        name.setText("厨房的智能插座");
        assertTrue(ok.performClick());
        waitForToast(screen.getString(R.string.equipment_name));
        assertEquals("插座", equipment(id).get("name"));

        name.setText("电饭煲插座");
        assertTrue(ok.performClick());
        waitUntil(() -> "电饭煲插座".equals(rowText(row(list, 0), R.id.tv_item_equipment_name)));
        assertEquals("电饭煲插座", equipment(id).get("name"));
        // A successful rename also closes the popup.
        assertFalse(popup.isAttachedToWindow());
    }

    @Test
    public void deleteFromMyEquipmentAsksFirst() throws Exception {
        int kept = createEquipment(2, "插座", "厨房");
        int gone = createEquipment(3, "灯泡", "卧室");
        MyEquipmentActivity screen = launch(MyEquipmentActivity.class);
        ListView list = screen.findViewById(R.id.lv_euiqment);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // Index 1 is 灯泡, the second device created.
        assertTrue(row(list, 1).findViewById(R.id.iv_item_equipment_delete).performClick());
        // The left button dismisses the question, and the device is still on the server.
        assertTrue(window(R.id.tv_ppw_left).performClick());
        assertNotNull(equipment(gone));

        assertTrue(row(list, 1).findViewById(R.id.iv_item_equipment_delete).performClick());
        // The right button confirms, and the row and the server record both go.
        assertTrue(window(R.id.tv_ppw_right).performClick());
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("插座", rowText(row(list, 0), R.id.tv_item_equipment_name));
        assertNull(equipment(gone));
        assertNotNull(equipment(kept));

        MainActivity main = launch(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv_main_deviceList);
        // One remaining device gives an item count of 2 here, while six devices gave 6, so the
        // home count is not the device count alone.
        waitUntil(() -> home.getAdapter().getItemCount() == 2);
        assertEquals("插座", rowText(row(home, 0), R.id.tv_item_main_deviceName));
    }

    @Test
    public void onlyTheOwnerRenamesOrDeletesASharedDevice() throws Exception {
        // The first user's token is saved; registerAndLogIn replaces it with a second user, who
        // creates the device and shares it to phone. Restoring the token makes the first user see
        // the device without owning it.
        String token = UserSingleton.TOKEN;
        registerAndLogIn();
        int id = createEquipment(2, "插座", "客厅");
        assertTrue(call("POST", "api/Equipment/Share", "{\"equipmentIds\":\"" + id + "\",\"phone\":\"" + phone + "\"}").isSuccess());
        UserSingleton.TOKEN = token;

        MyEquipmentActivity screen = launch(MyEquipmentActivity.class);
        ListView list = screen.findViewById(R.id.lv_euiqment);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Both rename and delete are expected to be refused with this toast.
        String refused = "这是别人共享给您的设备，只有设备主人可以操作";
        assertTrue(row(list, 0).findViewById(R.id.iv_item_equipment_edit).performClick());
        View popup = window(R.id.et_location_add).getRootView();
        ((TextView) popup.findViewById(R.id.et_location_add)).setText("我的插座");
        assertTrue(popup.findViewById(R.id.bt_view_location_add_qd).performClick());
        waitForToast(refused);

        // Clears the rename toast so the next wait cannot match it.
        ShadowToast.reset();
        assertTrue(row(list, 0).findViewById(R.id.iv_item_equipment_delete).performClick());
        assertTrue(window(R.id.tv_ppw_right).performClick());
        waitForToast(refused);
        // Neither refused action changed the server record or removed the row.
        assertEquals("插座", equipment(id).get("name"));
        assertEquals(1, list.getAdapter().getCount());
    }
}
