/*
 * Robolectric tests for LocationActivity, the grid of the user's rooms, each run as a newly
 * registered user against a server that setUp starts. The tests add rooms through the activity's
 * ppw popup and pull the grid to refresh. They switch to edit mode with tv_right, where
 * bt_location_add deletes the ticked rooms, and drag cells to swap them. cells lays the
 * RecyclerView out before reading its children, and each check reads the names again from a fresh
 * layout.
 */
package com.brarivio.smarthome.ui.Location;

import static android.os.Looper.getMainLooper;
import static com.brarivio.smarthome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brarivio.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rooms screen reached from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Must come before registerAndLogIn, which calls the server this starts.
        startStandIns();
        registerAndLogIn();
    }

    @After
    public void tearDown() {
        stopStandIns();
    }

    /** The grid's cells after a layout pass. */
    private static List<View> cells(LocationActivity a) {
        // A RecyclerView creates its cells only in layout, so the grid is measured and laid out at
        // 1080x1920 first; only cells that fit are returned.
        RecyclerView rv = a.findViewById(R.id.recycler_location);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static List<String> names(LocationActivity a) {
        List<String> out = new ArrayList<>();
        for (View cell : cells(a)) {
            out.add(((TextView) cell.findViewById(R.id.tv_item_location_name)).getText().toString());
        }
        return out;
    }

    private static void addRoom(LocationActivity a, String name) {
        // Outside edit mode this button opens the add popup that ppw holds.
        click(a, R.id.bt_location_add);
        View popup = a.ppw.getContentView();
        ((TextView) popup.findViewById(R.id.et_location_add)).setText(name);
        // Does not wait; callers wait for the toast or for the grid to change.
        popup.findViewById(R.id.bt_view_location_add_qd).performClick();
    }

    /** Drags the list down past the refresh threshold and lets go. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        // A drag of 580 px in 10 ms steps, from y 20 to y 600, released at 600 after 50 ms, then
        // the looper is drained.
        float[] ys = {20, 200, 400, 600};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 300, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 600, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void roomsAreListedAddedAndDeleted() throws Exception {
        LocationActivity a = launch(LocationActivity.class, startFromMain(R.id.ll_location, LocationActivity.class));
        // A new user starts with these four rooms, in this order.
        waitUntil(() -> names(a).equals(List.of("客厅", "卧室", "厨房", "卫生间")));

        addRoom(a, "书房");
        waitForToast("创建成功");
        waitUntil(() -> names(a).contains("书房"));
        // A blank name is still accepted and gives a room named 自定义房间.
        addRoom(a, "  ");
        waitUntil(() -> names(a).contains("自定义房间"));
        assertFalse(a.ppw.isShowing());

        // a room made elsewhere shows after a pull
        assertTrue(call("POST", "api/Room/Create", "{\"roomName\":\"阳台\"}").isSuccess());
        pullDown(a.findViewById(R.id.mr_location));
        waitUntil(() -> names(a).contains("阳台"));

        // Edit mode changes the add button's label to 删除, and the button now deletes.
        click(a, R.id.tv_right);
        assertEquals("删除", text(a, R.id.bt_location_add));
        List<View> cells = cells(a);
        cells.get(0).findViewById(R.id.check_item_location).performClick();
        // The grid is now 客厅, 卧室, 厨房, 卫生间, 书房, 自定义房间, 阳台, so index 0 ticks 客厅 and index 4 ticks
        // 书房.
        cells(a).get(4).findViewById(R.id.check_item_location).performClick();
        click(a, R.id.bt_location_add);
        waitUntil(() -> names(a).equals(List.of("卧室", "厨房", "卫生间", "自定义房间", "阳台")));

        // offline, a pull shows the failure and the list moves back up
        server.stop();
        pullDown(a.findViewById(R.id.mr_location));
        waitForToast("连接失败");
        // After the failed refresh, the grid must not stay shifted down.
        assertEquals(0f, a.findViewById(R.id.recycler_location).getTranslationY(), 0f);
    }

    /** A long press drags a room onto another cell; it is grey while held. */
    @Test
    public void roomsAreSwappedByDragging() throws Exception {
        LocationActivity a = launch(LocationActivity.class);
        waitUntil(() -> names(a).equals(List.of("客厅", "卧室", "厨房", "卫生间")));
        // the window lays the grid out again, as the drag sees it
        RecyclerView grid = a.findViewById(R.id.recycler_location);
        grid.requestLayout();
        // Lays the grid out the way the window would, so findViewByPosition sees the views the
        // drag acts on.
        shadowOf(getMainLooper()).idle();
        View held = grid.getLayoutManager().findViewByPosition(0);
        // The lambda runs while the cell is still held, and there it must be grey.
        drag(grid, held, grid.getLayoutManager().findViewByPosition(1),
                () -> assertEquals(Color.GRAY, ((ColorDrawable) held.getBackground()).getColor()));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) held.getBackground()).getColor());
        // 编辑 binds every cell again from the list the adapter shares
        click(a, R.id.tv_right);
        // The swap shows in the grid only once every cell is bound again.
        assertEquals(List.of("卧室", "客厅", "厨房", "卫生间"), names(a));
        // a cell dragged in edit mode ticks its own room
        grid.requestLayout();
        shadowOf(getMainLooper()).idle();
        View moved = grid.getLayoutManager().findViewByPosition(0);
        drag(grid, moved, grid.getLayoutManager().findViewByPosition(1), () -> { });
        assertEquals(List.of("客厅", "卧室", "厨房", "卫生间"), names(a));
        // moved showed 卧室 before the second drag; ticking it deletes 卧室, which leaves the three
        // rooms below.
        moved.findViewById(R.id.check_item_location).performClick();
        click(a, R.id.bt_location_add);
        waitUntil(() -> names(a).equals(List.of("客厅", "厨房", "卫生间")));
    }

    @Test
    public void refusedChangesShowTheServersMessage() throws Exception {
        // 车库 gets a device, so deleting it is refused.
        Map<String, Object> room = resultMap(call("POST", "api/Room/Create", "{\"roomName\":\"车库\"}"));
        assertTrue(call("POST", "api/Equipment/Create", "{\"productId\":2,\"roomId\":"
                + ((Number) room.get("id")).intValue() + ",\"name\":\"插座\"}").isSuccess());
        LocationActivity a = launch(LocationActivity.class);
        waitUntil(() -> names(a).size() == 5);

        // Eleven characters, one over the limit of 10 named in the toast.
        addRoom(a, "一个很长很长的房间名字");
        waitForToast("房间名称不能超过10个字");

        click(a, R.id.tv_right);
        click(a, R.id.bt_location_add);
        // Delete with nothing ticked is refused.
        waitForToast("请选择要删除的房间");

        // Index 4 is 车库, after the four default rooms.
        cells(a).get(4).findViewById(R.id.check_item_location).performClick();
        click(a, R.id.bt_location_add);
        waitForToast("房间“车库”中还有设备，不能删除");
        assertEquals(5, names(a).size());
    }
}
