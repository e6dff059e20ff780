/*
 * Robolectric tests for the family screen, adding and removing family members, and the address
 * picker, each run as a newly registered user against a server that setUp starts. openFamily
 * reaches FamilyActivity through the side menu and keeps its ActivityController. A test can then
 * finish a child screen and call comeBack, which runs the family screen through a return so it
 * shows the server's new state. The picker's wheels expose no items, so the address tests read the
 * activity's private lists by reflection. They tap the wheels at computed heights after laying the
 * dialog out.
 */
package com.brarivio.smarthome.ui.Family;

import static android.os.Looper.getMainLooper;
import static com.brarivio.smarthome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.AddressApi;
import com.brarivio.smarthome.widget.SwipeListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The family screen, its members and its address. */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {

    /**
     * Phone number of the logged-in user; the member checks derive its display name and masked
     * form from it.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        // Must come before registerAndLogIn, which talks to the server this starts.
        startStandIns();
        phone = registerAndLogIn();
    }

    @After
    public void tearDown() {
        stopStandIns();
    }

    /** Opens the family screen from the side menu; the controller lets a test come back to it. */
    private static ActivityController<FamilyActivity> openFamily() {
        // startFromMain clicks ll_home on the main screen and hands over the intent it started;
        // setup takes the activity through create to resume.
        ActivityController<FamilyActivity> family =
                Robolectric.buildActivity(FamilyActivity.class, startFromMain(R.id.ll_home, FamilyActivity.class)).setup();
        // At least one row must exist, since the owner is always listed.
        waitUntil(() -> rows(family.get()).size() > 0);
        return family;
    }

    /** Back on the family screen after a screen opened from it has closed. */
    private static void comeBack(ActivityController<FamilyActivity> family) {
        // Takes the activity through the same lifecycle steps a real return would, then drains
        // work posted to the main looper so the callbacks' effects are visible.
        family.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
    }

    private static List<View> rows(FamilyActivity a) {
        ListView list = a.findViewById(R.id.lv_activity_family);
        // A ListView creates its child rows only during layout, so the list is laid out before the
        // children are read.
        layOut(list);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    private static List<String> members(FamilyActivity a) {
        List<String> out = new ArrayList<>();
        for (View row : rows(a)) {
            // Each member reads as the name text, a space, then the state text.
            out.add(((TextView) row.findViewById(R.id.tv_item_share_equipment_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_share_equipment_state)).getText());
        }
        return out;
    }

    private static String masked(String phone) {
        // For an 11-digit number such as 13812345678 this gives 138****5678; substring(7) keeps
        // everything from index 7 on, so the number needs at least seven characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, so each event stands alone rather than continuing
        // a gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void familyScreenShowsNameImageAddressAndMembers() throws Exception {
        FamilyActivity a = openFamily().get();
        // A new family starts with this name and an empty address.
        assertEquals("我的家", text(a, R.id.tv_family_name));
        assertEquals("", text(a, R.id.tv_family_address));
        // The only member is the user: 用户 followed by the digits from index 7, then the masked
        // number.
        assertEquals(List.of("用户" + phone.substring(7) + " " + masked(phone)), members(a));
        // the server's picture (16 px) replaces the default one
        ImageView image = a.findViewById(R.id.iv_family_img);
        waitUntil(() -> {
            // Each poll advances the looper 100 ms so the image loader's batched result is
            // delivered.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its answers
            // A width of 16 tells the server's picture apart from the default drawable.
            return image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16;
        });
    }

    @Test
    public void invitedMemberJoinsAndShows() throws Exception {
        String other = newPhone();
        // The number must be registered, or the invitation is refused, as the next test shows.
        register(other, "123456");
        ActivityController<FamilyActivity> family = openFamily();
        click(family.get(), R.id.btn_next);
        // Launches the same intent that the family screen started.
        AddFamilyMemberActivity add = launch(AddFamilyMemberActivity.class, waitForStarted(AddFamilyMemberActivity.class));
        type(add, R.id.et_add_familyMember_name, other);
        click(add, R.id.btn_next);
        // The expected toast text starts with a space.
        waitForToast(" 添加家庭成员成功");
        // The add screen finishes itself after a successful invite.
        assertTrue(add.isFinishing());
        comeBack(family);
        waitUntil(() -> members(family.get()).contains("用户" + other.substring(7) + " " + masked(other)));
    }

    @Test
    public void invitationRefusals() throws Exception {
        AddFamilyMemberActivity add = launch(AddFamilyMemberActivity.class);
        // Ten digits fail a local check, so the toast is already there and is read without
        // waiting.
        type(add, R.id.et_add_familyMember_name, "1380013800");
        click(add, R.id.btn_next);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Whether the number is registered is decided by the server, so these refusals are waited
        // for.
        type(add, R.id.et_add_familyMember_name, newPhone());
        click(add, R.id.btn_next);
        waitForToast("该手机号未注册");
        type(add, R.id.et_add_familyMember_name, phone);
        click(add, R.id.btn_next);
        waitForToast("不能邀请自己");
        // After a refusal the screen stays open for another try.
        assertFalse(add.isFinishing());
    }

    @Test
    public void swipedMemberIsRemoved() throws Exception {
        String other = newPhone();
        register(other, "123456");
        // The member is joined over HTTP, so the list opens with two rows.
        assertTrue(call("POST", "api/Family/InvitationJoin/" + other, "").isSuccess());
        FamilyActivity a = openFamily().get();
        waitUntil(() -> rows(a).size() == 2);

        // the owner cannot be removed
        View owner = rows(a).get(0);
        // The owner's delete is clicked directly, without a swipe, and is refused by toast.
        owner.findViewById(R.id.tv_delete).performClick();
        waitForToast("不能移除家庭的创建者");

        SwipeListLayout row = (SwipeListLayout) rows(a).get(1);
        // A 200 px swipe to the left, from x 400 to x 200 with a 2 px drift in y, which must leave
        // the row open.
        touch(row, MotionEvent.ACTION_DOWN, 400, 20);
        touch(row, MotionEvent.ACTION_MOVE, 300, 20);
        touch(row, MotionEvent.ACTION_MOVE, 200, 22);
        touch(row, MotionEvent.ACTION_UP, 200, 22);
        assertEquals(SwipeListLayout.Status.Open, row.getStatus());
        row.findViewById(R.id.tv_delete).performClick();
        // Once the member is removed, only the owner remains.
        waitUntil(() -> members(a).equals(List.of("用户" + phone.substring(7) + " " + masked(phone))));
    }

    /** The picker's list of one level, as loaded from the server (the wheels expose no items). */
    @SuppressWarnings("unchecked")
    private static String first(ChangeAddressActivity a, String level) throws Exception {
        // level names a private field of ChangeAddressActivity; a null or empty list gives null,
        // otherwise the value of the first entry.
        java.lang.reflect.Field f = ChangeAddressActivity.class.getDeclaredField(level);
        f.setAccessible(true);
        List<AddressApi.AddressEntity> list = (List<AddressApi.AddressEntity>) f.get(a);
        return list == null || list.isEmpty() ? null : list.get(0).getValue();
    }

    /** Waits until the level's first entry is value; null waits for an empty level. */
    private static void waitForFirst(ChangeAddressActivity a, String level, String value) {
        waitUntil(() -> {
            try {
                return java.util.Objects.equals(value, first(a, level));
            } catch (Exception e) {
                // Wraps reflection's checked exceptions so they can be thrown from the lambda.
                throw new AssertionError(e);
            }
        });
    }

    /** Taps the wheel that many rows below its middle. */
    private static void pick(View wheel, int rowsDown) {
        float middle = wheel.getHeight() / 2f;
        // Row height is scaledDensity × 18 × 2.2; at scaledDensity 1.0 that is 39.6 px, so
        // rowsDown 2 taps 79.2 px below the middle.
        float row = wheel.getResources().getDisplayMetrics().scaledDensity * 18 * 2.2f;
        touch(wheel, MotionEvent.ACTION_DOWN, 20, middle + rowsDown * row);
        touch(wheel, MotionEvent.ACTION_UP, 20, middle + rowsDown * row);
        // Lets the wheel's reaction and any load it starts run before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the picker and lays it out, so its wheels can be tapped. */
    private static Dialog openPicker(ChangeAddressActivity a) {
        click(a, R.id.ll_changeAddress_common);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Width is exact at 480, and height is at most 800. Laying the dialog out at its measured
        // height gives the wheels a real height, without which middle would be 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        return dialog;
    }

    @Test
    public void addressPickedFromTheWheelsIsSaved() throws Exception {
        ActivityController<FamilyActivity> family = openFamily();
        click(family.get(), R.id.ll_activity_family_address);
        ChangeAddressActivity a = launch(ChangeAddressActivity.class, waitForStarted(ChangeAddressActivity.class));
        Dialog dialog = openPicker(a);
        // mCountrys is the county list for the current province and city, so each wait checks that
        // the lower levels reloaded after a tap.
        waitForFirst(a, "mCountrys", "东城区");
        pick(dialog.findViewById(R.id.wv_provinces), 1);
        waitForFirst(a, "mCountrys", "越秀区");
        pick(dialog.findViewById(R.id.wv_city), 1);
        waitForFirst(a, "mCountrys", "罗湖区");
        // Two rows down on the county wheel; the address confirmed below is the three picked names
        // joined together.
        pick(dialog.findViewById(R.id.wv_country), 2);
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("广东省深圳市南山区", text(a, R.id.tv_family_address));
        // wheels moved and then cancelled leave the confirmed address to be saved
        openPicker(a);
        pick(dialog.findViewById(R.id.wv_provinces), 3); // the last one, 香港特别行政区, has no cities
        // An empty city list shows the province change has loaded.
        waitForFirst(a, "mCities", null);
        // Cancelling keeps the text that was confirmed before, and that is what gets saved.
        dialog.findViewById(R.id.tv_cancel).performClick();
        type(a, R.id.et_changeAddress_detail, "科技园1号");
        click(a, R.id.tv_right);
        waitForToast("修改成功");

        comeBack(family);
        // The family screen shows the regions followed by the detail text.
        waitUntil(() -> text(family.get(), R.id.tv_family_address).equals("广东省深圳市南山区科技园1号"));

        // a province without cities keeps no county of the one before
        openPicker(a);
        dialog.findViewById(R.id.tv_submit).performClick();
        // With no cities, the text is the province alone, with no city or county left from 南山区.
        assertEquals("香港特别行政区", text(a, R.id.tv_family_address));
    }

    @Test
    public void pickerWithoutProvincesChangesNothing() throws Exception {
        ChangeAddressActivity a = launch(ChangeAddressActivity.class);
        // Stopped after launch but before the picker opens, so only the province load fails.
        server.stop(); // offline: the provinces never arrive
        Dialog dialog = openPicker(a);
        waitForToast("连接失败");
        pick(dialog.findViewById(R.id.wv_provinces), 1);
        dialog.findViewById(R.id.tv_submit).performClick();
        // Submitting with an empty wheel still closes the dialog and leaves the address blank.
        assertFalse(dialog.isShowing());
        assertEquals("", text(a, R.id.tv_family_address));
    }

    @Test
    public void savingWithoutPickingKeepsTheFamilysRegions() throws Exception {
        ActivityController<FamilyActivity> family = openFamily();
        click(family.get(), R.id.ll_activity_family_address);
        ChangeAddressActivity a = launch(ChangeAddressActivity.class, waitForStarted(ChangeAddressActivity.class));
        click(a, R.id.tv_right);
        // Saving is refused while no province is known.
        waitForToast("请选择省份"); // a new family has no region yet

        int id = ((Number) resultMap(call("GET", "api/Family/Get", null)).get("id")).intValue();
        // Gives the family regions over HTTP so the change screen opens with them already set.
        assertTrue(call("PUT", "api/Family/ModifyAddress", "{\"id\":" + id
                + ",\"provinceId\":330000,\"cityId\":330100,\"countyId\":330106,\"address\":\"旧址\"}").isSuccess());
        comeBack(family);
        waitUntil(() -> text(family.get(), R.id.tv_family_address).equals("浙江省杭州市西湖区旧址"));
        click(family.get(), R.id.ll_activity_family_address);
        a = launch(ChangeAddressActivity.class, waitForStarted(ChangeAddressActivity.class));
        // The change screen opens filled with the family's region names and detail.
        assertEquals("浙江省杭州市西湖区", text(a, R.id.tv_family_address));
        assertEquals("旧址", text(a, R.id.et_changeAddress_detail));
        type(a, R.id.et_changeAddress_detail, "新址");
        click(a, R.id.tv_right);
        // Saving with only the detail changed keeps the earlier regions, as the family screen then
        // shows.
        waitForToast("修改成功");
        comeBack(family);
        waitUntil(() -> text(family.get(), R.id.tv_family_address).equals("浙江省杭州市西湖区新址"));
    }
}
