/*
 * Robolectric tests drive the device-sharing screens end to end against a local API server. setUp
 * registers and logs in a fresh account for every test and keeps its phone. The helpers seed that
 * account with devices and other accounts through direct API calls, then read the UI back from the
 * laid-out rows of a ListView. The tests cover ticking and sharing several devices, the
 * single-device ways in, the refusal toasts, revoking shares, a failed pull-to-refresh and an
 * expired token.
 */
package com.brarivio.smarthome.ui.Share;

import static android.os.Looper.getMainLooper;
import static com.brarivio.smarthome.TestSupport.*;
import static com.brarivio.smarthome.ui.Equipment.EquipmentSteps.pullDown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.ui.Control.YueguanjiaControlActivity;
import com.brarivio.smarthome.ui.Equipment.MyEquipmentActivity;
import com.brarivio.smarthome.ui.Login.LoginActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.widget.SwipeListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sharing devices with other accounts and revoking the shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Phone of the account logged in by setUp; shareRefusals uses it to try sharing a device with
     * oneself.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        startStandIns();
        phone = registerAndLogIn();
    }

    /**
     * Runs after every test, passing or failing, so what setUp started does not carry over into
     * the next test.
     */
    @After
    public void tearDown() {
        stopStandIns();
    }

    /** A device of the logged-in user, made as the add-equipment screens make it; returns its id. */
    @SuppressWarnings("unchecked")
    private static int createEquipment(String name) throws IOException {
        // Takes the first room GetRooms returns, so the logged-in account must have at least one
        // room or get(0) throws.
        Map<String, Object> room = ((List<Map<String, Object>>) call("GET", "api/Room/GetRooms", null).getResult()).get(0);
        // The name is pasted into the JSON without escaping, so it must not hold a quote or
        // backslash.
        String json = "{\"code\":\"SP20180001\",\"name\":\"" + name + "\",\"productId\":2,\"roomId\":"
                + ((Number) room.get("id")).intValue() + ",\"addType\":1,\"visibility\":1,\"wifiName\":\"\","
                + "\"wifiPassword\":\"\",\"bluetooth\":\"\",\"zigbee\":\"\"}";
        // The id is read as a Number and narrowed, so a JSON number parsed as 5.0 still gives 5.
        return ((Number) resultMap(call("POST", "api/Equipment/Create", json)).get("id")).intValue();
    }

    /** Another registered account's phone. */
    private static String otherAccount() throws IOException {
        String other = newPhone();
        // Registering makes the phone a valid share target, which the "not registered" refusal
        // would otherwise reject.
        register(other, "123456");
        return other;
    }

    private static void share(int equipmentId, String to) throws IOException {
        // equipmentIds goes as a string, not an array; a refused share fails the test here rather
        // than later in the UI.
        assertTrue(call("POST", "api/Equipment/Share",
                "{\"equipmentIds\":\"" + equipmentId + "\",\"phone\":\"" + to + "\"}").isSuccess());
    }

    private static List<View> rows(ListView list) {
        // A ListView creates its child rows only on layout, and only for the rows that fit, so
        // children are read after laying out.
        layOut(list);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** Each row's name and state line. */
    private static List<String> lines(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            // Name and state are joined by one space, giving for example "插座 未共享".
            out.add(((TextView) row.findViewById(R.id.tv_item_share_equipment_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_share_equipment_state)).getText());
        }
        return out;
    }

    private static void tapRow(ListView list, int position) {
        // The position is passed as both the item position and the row id.
        list.performItemClick(rows(list).get(position), position, position);
        // Runs the tasks posted to the main looper so the click's effects, such as a started
        // activity, exist before returning.
        shadowOf(getMainLooper()).idle();
    }

    /** Types the phone on the share-account screen and sends it. */
    private static ShareAccountActivity shareTo(Intent intent, String to) {
        ShareAccountActivity account = launch(ShareAccountActivity.class, intent);
        type(account, R.id.et_shareAccount_account, to);
        click(account, R.id.tv_shareAccount_next);
        return account;
    }

    @Test
    public void tickedDevicesAreSharedAndCounted() throws Exception {
        createEquipment("插座");
        createEquipment("台灯");
        String other = otherAccount();
        ActivityController<ShareActivity> controller =
                Robolectric.buildActivity(ShareActivity.class, startFromMain(R.id.ll_share, ShareActivity.class)).setup();
        ShareActivity a = controller.get();
        ListView list = a.findViewById(R.id.lv_share);
        // Loading is asynchronous, so this polls; rows come in creation order.
        waitUntil(() -> lines(list).equals(List.of("插座 未共享", "台灯 未共享")));

        click(a, R.id.tv_right);
        tapRow(list, 0); // in edit mode a row tap stays here
        // No intent was started, which shows that the tap in edit mode only selects.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        for (View row : rows(list)) {
            row.findViewById(R.id.iv_item_sharelist_checkbox).performClick();
        }
        click(a, R.id.btn_share_next);
        // The intent ShareActivity started is relaunched as a real screen with the other account
        // typed in.
        ShareAccountActivity account = shareTo(waitForStarted(ShareAccountActivity.class), other);
        waitForToast("分享成功");
        assertTrue(account.isFinishing());

        // Cycling back through restart makes ShareActivity reload, so the new counts of one share
        // per device appear.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> lines(list).equals(List.of("插座 已共享1人", "台灯 已共享1人")));
    }

    @Test
    public void singleDeviceWaysInReachTheShareScreen() throws Exception {
        int id = createEquipment("插座");
        String other = otherAccount();
        MyEquipmentActivity mine = launch(MyEquipmentActivity.class);
        ListView equipment = mine.findViewById(R.id.lv_euiqment);
        waitUntil(() -> rows(equipment).size() == 1);
        rows(equipment).get(0).findViewById(R.id.iv_item_equipment_share).performClick();
        shareTo(waitForStarted(ShareAccountActivity.class), other);
        waitForToast("分享成功");
        // The raw response text of the device's share list must mention the account just shared
        // with.
        assertTrue(callRaw("GET", "api/Share/GetShareInfoList/" + id, null).contains(other));

        YueguanjiaControlActivity control = launch(YueguanjiaControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YueguanjiaControlActivity.class)
                        .putExtra("id", id).putExtra("name", "插座"));
        click(control, R.id.iv_right);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popWindow);
        // Item 1 of the control screen's popup menu leads to sharing; the device id must arrive as
        // a one-element int array.
        menu.performItemClick(rows(menu).get(1), 1, 1);
        assertArrayEquals(new int[]{id},
                waitForStarted(ShareAccountActivity.class).getIntArrayExtra("equipment_id"));
    }

    @Test
    public void shareRefusals() throws Exception {
        // no devices yet: the add-device panel
        ShareActivity empty = launch(ShareActivity.class);
        waitUntil(() -> empty.findViewById(R.id.ll_share_without_equipment).getVisibility() == View.VISIBLE);
        // With no devices the edit button is hidden, so edit mode cannot be entered.
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.tv_right).getVisibility());

        int id = createEquipment("插座");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareAccountActivity.class)
                .putExtra("equipment_id", new int[]{id});
        // A five-digit number is refused at once with a toast, so the latest toast is read
        // directly instead of waited for.
        shareTo(intent, "12345");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        shareTo(intent, newPhone());
        waitForToast("该手机号未注册");
        shareTo(intent, phone);
        waitForToast("不能共享给自己");
        // The same intent is reused with an empty id array and a valid other account, so only the
        // device check can refuse.
        shareTo(intent.putExtra("equipment_id", new int[0]), otherAccount());
        waitForToast("请选择要共享的设备");
    }

    @Test
    public void revokedSharesLeaveTheList() throws Exception {
        int id = createEquipment("插座");
        String first = otherAccount();
        String second = otherAccount();
        share(id, first);
        share(id, second);
        ShareActivity a = launch(ShareActivity.class);
        ListView list = a.findViewById(R.id.lv_share);
        waitUntil(() -> lines(list).equals(List.of("插座 已共享2人")));
        tapRow(list, 0);
        Intent started = waitForStarted(ShareEquipmentActivity.class);
        // the system restores the screen in a new process, where no static field is set yet
        Field held = ShareEquipmentActivity.class.getDeclaredField("shareEntity");
        held.setAccessible(true);
        // Clearing the static field forces ShareEquipmentActivity to rebuild its title and list
        // from the intent alone.
        held.set(null, null);
        ShareEquipmentActivity e = launch(ShareEquipmentActivity.class, started);
        assertEquals("插座共享管理", text(e, R.id.tv_title));
        ListView users = e.findViewById(R.id.lv_share_equipment);
        // substring(7) keeps the characters after the seventh; an eleven-digit phone such as
        // 13800001234 shows as "用户1234".
        String firstLine = "用户" + first.substring(7) + " 已共享";
        String secondLine = "用户" + second.substring(7) + " 已共享";
        waitUntil(() -> lines(users).equals(List.of(firstLine, secondLine)));

        SwipeListLayout row = (SwipeListLayout) rows(users).get(0);
        row.findViewById(R.id.ll_item_share_user_main).performClick();
        // Tapping the row's main part opens the swipe row, which exposes its delete button.
        assertEquals(SwipeListLayout.Status.Open, row.getStatus());
        row.findViewById(R.id.tv_delete).performClick();
        waitForToast("删除成功");
        waitUntil(() -> lines(users).equals(List.of(secondLine)));
        // with the last one gone the empty panel shows
        rows(users).get(0).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> lines(users).isEmpty());
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_empty).getVisibility());
        // The empty panel is shown while the message view is gone.
        assertEquals(View.GONE, e.findViewById(R.id.tv_message).getVisibility());
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        createEquipment("插座");
        ShareActivity a = launch(ShareActivity.class);
        ListView list = a.findViewById(R.id.lv_share);
        waitUntil(() -> lines(list).equals(List.of("插座 未共享")));
        // With the server down, the refresh started below can only fail.
        server.stop();
        // Clears earlier toasts so the toast waited for next comes from the failed refresh.
        ShadowToast.reset();
        pullDown(a.findViewById(R.id.mr_share));
        // While refreshing, the list stays moved down from the top.
        assertTrue(list.getTranslationY() > 0);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The failure handler must have called finishRefresh, which moves the list back to zero.
        assertEquals(0, list.getTranslationY(), 0);
    }

    @Test
    public void expiredTokenGoesBackToLogin() {
        // A token the server will not accept, so the first request of ShareActivity is answered as
        // expired.
        UserSingleton.TOKEN = "expired";
        launch(ShareActivity.class);
        waitForToast("账号已过期，请重新登录");
        waitForStarted(LoginActivity.class);
    }
}
