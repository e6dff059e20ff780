package com.brarivio.smarthome.ui.SceneAll;

import static com.brarivio.smarthome.TestSupport.call;
import static com.brarivio.smarthome.TestSupport.layOut;
import static com.brarivio.smarthome.TestSupport.resultMap;
import static com.brarivio.smarthome.TestSupport.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.base.BaseEntity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Scene state set up and read straight on the stand-in server, and the texts of the scene grids
 * and the home wheel, for the scene job tests.
 */
public final class SceneFixtures {

    private SceneFixtures() {
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> scenes() throws IOException {
        return (List<Map<String, Object>>) call("GET", "api/Scene/GetScenes", null).getResult();
    }

    public static int sceneId(String name) throws IOException {
        for (Map<String, Object> scene : scenes()) {
            if (name.equals(scene.get("name"))) {
                return ((Double) scene.get("id")).intValue();
            }
        }
        throw new AssertionError("no scene " + name);
    }

    /** Names of the home scenes in the server's order, then "|", then the others. */
    public static String serverScenes() throws IOException {
        StringBuilder home = new StringBuilder();
        StringBuilder others = new StringBuilder();
        for (Map<String, Object> scene : scenes()) {
            (Boolean.TRUE.equals(scene.get("inHomePage")) ? home : others).append(scene.get("name")).append(' ');
        }
        return home.toString().trim() + "|" + others.toString().trim();
    }

    /** Waits until a read from the server gives this text (the app's requests answer later). */
    public static void waitForServer(String expected, Callable<Object> read) {
        waitUntil(() -> {
            try {
                return expected.equals(String.valueOf(read.call()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    public static int createScene(String name, boolean onHomePage) throws IOException {
        BaseEntity<Object> created = call("POST", "api/Scene/Create",
                "{\"sceneName\":\"" + name + "\",\"sceneImgId\":7,\"description\":\"\"}");
        int id = ((Double) created.getResult()).intValue();
        if (onHomePage) {
            assertTrue(call("PUT", "api/Scene/AdjustHomePageShow",
                    "{\"sceneId\":" + id + ",\"inHomePage\":true,\"position\":6}").isSuccess());
        }
        return id;
    }

    /** A new 智能插座 (product 2: commands 3 开, 4 关) in the user's first room; returns its id. */
    @SuppressWarnings("unchecked")
    public static int createSocket(String name) throws IOException {
        List<Map<String, Object>> rooms = (List<Map<String, Object>>) call("GET", "api/Room/GetRooms", null).getResult();
        BaseEntity<Object> created = call("POST", "api/Equipment/Create", "{\"code\":\"SP20180001\",\"name\":\"" + name
                + "\",\"productId\":2,\"roomId\":" + ((Double) rooms.get(0).get("id")).intValue()
                + ",\"addType\":3,\"visibility\":1,\"wifiName\":\"home\",\"wifiPassword\":\"12345678\"}");
        return ((Double) resultMap(created).get("id")).intValue();
    }

    public static void addTask(int sceneId, int equipmentId, int cmdId, int delay) throws IOException {
        assertTrue(call("PUT", "api/Scene/SceneEquipmentModify/" + sceneId, "{\"equipmentId\":" + equipmentId
                + ",\"sceneId\":" + sceneId + ",\"sceneCmds\":[{\"cmdId\":" + cmdId + ",\"delay\":" + delay + "}]}")
                .isSuccess());
    }

    /** The scene's tasks on the server as "equipment command delay" lines. */
    @SuppressWarnings("unchecked")
    public static String serverTasks(int sceneId) throws IOException {
        StringBuilder out = new StringBuilder();
        Map<String, Object> scene = resultMap(call("GET", "api/Scene/GetSceneEquipmentAsync/" + sceneId, null));
        for (Map<String, Object> task : (List<Map<String, Object>>) scene.get("equipments")) {
            out.append(task.get("equipmentName")).append(' ').append(task.get("cmdName")).append(' ')
                    .append(((Double) task.get("delay")).intValue()).append(';');
        }
        return out.toString();
    }

    /** The ring slots of the home wheel, in wheel order. */
    public static List<View> wheelSlots(View wheel) {
        List<View> slots = new ArrayList<>();
        ViewGroup group = (ViewGroup) wheel;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == R.id.ll_circle_menu_item_bg) {
                slots.add(group.getChildAt(i));
            }
        }
        return slots;
    }

    /** The names the wheel shows, in slot order. */
    public static String wheelNames(View wheel) {
        StringBuilder out = new StringBuilder();
        for (View slot : wheelSlots(wheel)) {
            if (slot.getVisibility() == View.VISIBLE) {
                out.append(((TextView) slot.findViewById(R.id.id_circle_menu_item_text)).getText()).append(' ');
            }
        }
        return out.toString().trim();
    }

    /** Lays a grid out and returns the names of its cells in order. */
    public static String gridNames(RecyclerView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < cellCount(grid); i++) {
            out.append(((TextView) cell(grid, i).findViewById(R.id.tv_item_scene__all_add)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** Lets the next frames run, lays the grid out and returns its cell at position. */
    public static View cell(RecyclerView grid, int position) {
        cellCount(grid);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    private static int cellCount(RecyclerView grid) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        layOut(grid);
        return grid.getAdapter().getItemCount();
    }

    /** Lays a list out and returns its row at position. */
    public static View row(ListView list, int position) {
        layOut(list);
        return list.getChildAt(position);
    }

    /** The text of the view with this id in each row of a list, one line per row. */
    public static String rowTexts(ListView list, int... ids) {
        row(list, 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                out.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(' ');
            }
            out.setCharAt(out.length() - 1, ';');
        }
        return out.toString();
    }
}
