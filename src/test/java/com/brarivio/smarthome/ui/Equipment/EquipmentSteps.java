package com.brarivio.smarthome.ui.Equipment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.brarivio.smarthome.TestSupport;
import com.brarivio.smarthome.base.BaseEntity;
import com.cjj.MaterialRefreshLayout;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Steps the equipment job tests share: devices made over HTTP, what the server then holds, and
 * the views of open popup windows and lists.
 */
public final class EquipmentSteps {

    private EquipmentSteps() {
    }

    /** Creates a device of the product in the named room of the logged-in user; returns its id. */
    public static int createEquipment(int productId, String name, String roomName) throws IOException {
        BaseEntity<Object> created = TestSupport.call("POST", "api/Equipment/Create", "{\"productId\":" + productId
                + ",\"roomId\":" + roomId(roomName) + ",\"name\":\"" + name + "\"}");
        assertTrue(created.isSuccess());
        return ((Number) TestSupport.resultMap(created).get("id")).intValue();
    }

    /** The id of the user's room with this name. */
    @SuppressWarnings("unchecked")
    public static int roomId(String roomName) throws IOException {
        for (Map<String, Object> room : (List<Map<String, Object>>) TestSupport.call("GET", "api/Room/GetRooms", null).getResult()) {
            if (roomName.equals(room.get("name"))) {
                return ((Number) room.get("id")).intValue();
            }
        }
        throw new AssertionError("no room " + roomName);
    }

    /** The user's devices as the server lists them. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> myEquipments() throws IOException {
        return (List<Map<String, Object>>) TestSupport.call("GET", "api/Equipment/GetMyEquipments", null).getResult();
    }

    /** The user's device with this id, or null. */
    public static Map<String, Object> equipment(int id) throws IOException {
        for (Map<String, Object> e : myEquipments()) {
            if (((Number) e.get("id")).intValue() == id) {
                return e;
            }
        }
        return null;
    }

    /** The view with this id in the most recently opened window that has one (popups included). */
    public static View window(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no open window has that view");
    }

    /** Lays the list out (as a screen frame would) and returns how many rows it shows. */
    public static int shownRows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    /** Lays the list out and returns its row at this position. */
    public static View row(ViewGroup list, int position) {
        shownRows(list);
        View row = list.getChildAt(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** Pulls the list down by a finger's long move, as a user refreshes it. */
    public static void pullDown(MaterialRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 140, 400, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], 200, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
