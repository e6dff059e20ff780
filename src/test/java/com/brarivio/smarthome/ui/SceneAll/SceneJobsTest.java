/*
 * Robolectric tests for the scene jobs of the home wheel and the scene screens. SceneFixtures sets
 * up and reads scene state straight on the server, while the app's screens are driven as a user
 * would. Because the app's requests answer later, most checks poll through waitUntil or
 * waitForServer. The private helpers open a scene's screen by id, reach the rename popup, click
 * inside popups and dialogs, turn the wheel with synthetic touches, measure its first slot's angle
 * and bring a covered screen back.
 */
package com.brarivio.smarthome.ui.SceneAll;

import static android.os.Looper.getMainLooper;
import static com.brarivio.smarthome.TestSupport.*;
import static com.brarivio.smarthome.ui.SceneAll.SceneFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.widget.SceneImgDIalog;
import com.brarivio.smarthome.ui.Main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The scene jobs of the home wheel and the scene screens: run, browse, pick and order the home
 * five, remove a task, rename or re-image, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * The home scenes each test expects before changing anything, in wheel order. 就餐 is the one
     * other scene, as the "|就餐" server checks show.
     */
    private static final String HOME_FIVE = "回家 离家 睡眠 起床 观影";

    /**
     * Every test needs the server running and a logged-in user before any scene request.
     */
    @Before
    public void setUp() throws Exception {
        startStandIns();
        registerAndLogIn();
    }

    @After
    public void tearDown() {
        stopStandIns();
    }

    /** The home scenes fill the wheel; a tap runs the scene, or shows the server's refusal. */
    @Test
    public void tapOnTheHomeWheelRunsTheScene() throws Exception {
        // Giving 回家 a socket task with command 3 (开) makes a run visible on the equipment list.
        int socket = createSocket("客厅插座");
        addTask(sceneId("回家"), socket, 3, 0);
        // A sixth home scene fills the sixth wheel slot, after the five.
        int guests = createScene("会客", true);
        MainActivity main = launch(MainActivity.class);
        View wheel = main.findViewById(R.id.circle_main);
        waitUntil(() -> wheelNames(wheel).equals(HOME_FIVE + " 会客"));

        // Slot 0 is 回家. Running it switches the socket on, so the equipment list shows 已开启.
        wheelSlots(wheel).get(0).performClick();
        waitForToast("运行成功");
        assertTrue(callRaw("GET", "api/Equipment/GetMyEquipments", null).contains("已开启"));

        // Deleting 会客 on the server leaves the wheel unchanged, so tapping slot 5 still sends the
        // run and shows the server's 场景不存在.
        call("DELETE", "api/Scene/Remove/" + guests, null);
        wheelSlots(wheel).get(5).performClick();
        waitForToast("场景不存在");
    }

    /** The wheel: turned past an end it springs back, from where a touch meanwhile left it. */
    @Test
    public void wheelSpringsBackFromASecondTurn() throws Exception {
        MainActivity main = launch(MainActivity.class);
        View wheel = main.findViewById(R.id.circle_main);
        waitUntil(() -> wheelNames(wheel).equals(HOME_FIVE));
        // The finger turns from 25 to -25 degrees, 50 toward the top. 10 ms into the spring-back,
        // a second turn from -40 to 40 starts from wherever the wheel then stands.
        turnWheel(wheel, 25, -25);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        turnWheel(wheel, -40, 40);
        // The angle right after the second release. 20 ms later it must be greater, so the
        // spring-back starts from this pose.
        double released = slotAngle(wheel);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(slotAngle(wheel) > released);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time the first slot rests straight up at -90 degrees, within 1.
        assertEquals(-90, slotAngle(wheel), 1);
    }

    /** Side menu -> all scenes, home ones on top in order; a tap opens the scene's screen. */
    @Test
    public void browseAllScenesAndOpenOne() throws Exception {
        int socket = createSocket("客厅插座");
        addTask(sceneId("回家"), socket, 3, 0);
        // 会客 stays off the home page, so it follows 就餐 in the lower grid. Its task is command 4
        // (关) with a 30 second delay.
        int guests = createScene("会客", false);
        addTask(guests, socket, 4, 30);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.ll_scene);
        SceneAllACtivity all = launch(SceneAllACtivity.class, waitForStarted(SceneAllACtivity.class));
        RecyclerView top = all.findViewById(R.id.recycler_scene_all_show);
        RecyclerView others = all.findViewById(R.id.recycler_scene_all_add);
        waitUntil(() -> gridNames(top).equals(HOME_FIVE));
        assertEquals("就餐 会客", gridNames(others));

        // A home scene opens the preset screen, whose one row reads device, command and delay.
        cell(top, 0).performClick();
        StaticSceneInfoActivity preset = launch(StaticSceneInfoActivity.class, waitForStarted(StaticSceneInfoActivity.class));
        ListView presetTasks = preset.findViewById(R.id.lv_staticSceneInfo_equipmentList);
        waitUntil(() -> presetTasks.getCount() == 1);
        assertEquals("回家", text(preset, R.id.tv_staticSceneInfo_name));
        assertEquals("客厅插座 开 0秒;", rowTexts(presetTasks, R.id.tv_item_sceneInfo_equipmentName,
                R.id.tv_item_sceneInfo_task, R.id.tv_item_sceneInfo_delay));
        // Both scene screens must show the server's picture through Picasso.
        assertImageLoaded(preset, R.id.iv_StaticSceneInfo_sceneImg);

        // Lower cell 1 is 会客. It opens SceneInfoActivity with the scene's id as the id extra.
        cell(others, 1).performClick();
        Intent opened = waitForStarted(SceneInfoActivity.class);
        assertEquals(guests, opened.getIntExtra("id", 0));
        SceneInfoActivity info = launch(SceneInfoActivity.class, opened);
        ListView tasks = info.findViewById(R.id.lv_scene_info_equipmentList);
        waitUntil(() -> tasks.getCount() == 1);
        assertEquals("场景信息", text(info, R.id.tv_title));
        assertEquals("会客", text(info, R.id.tv_SceneInfo_sceneName));
        assertEquals("客厅插座 关 30秒;", rowTexts(tasks, R.id.tv_item_sceneInfo_equipmentName,
                R.id.tv_item_sceneInfo_task, R.id.tv_item_sceneInfo_delay));
        assertImageLoaded(info, R.id.iv_SceneInfo_sceneImg);
    }

    /** 编辑, move scenes between the grids, drag to reorder, 完成: server and wheel follow. */
    @Test
    public void chooseAndOrderTheHomeFive() throws Exception {
        SceneAllACtivity all = launch(SceneAllACtivity.class);
        RecyclerView top = all.findViewById(R.id.recycler_scene_all_show);
        RecyclerView others = all.findViewById(R.id.recycler_scene_all_add);
        waitUntil(() -> gridNames(top).equals(HOME_FIVE));

        // tv_right switches between 编辑 and 完成. In edit mode, taps move scenes instead of opening
        // them.
        click(all, R.id.tv_right);
        assertEquals("完成", text(all, R.id.tv_right));
        // Top cell 0 sends 回家 to the end of the lower grid, and lower cell 0, still 就餐, is
        // appended to the top.
        cell(top, 0).performClick();
        cell(others, 0).performClick();
        assertEquals("离家 睡眠 起床 观影 就餐", gridNames(top));
        assertEquals("回家", gridNames(others));
        // Dragging cell 4 onto cell 0 swaps the two: 就餐 and 离家 trade places while the middle three
        // stay.
        drag(top, cell(top, 4), cell(top, 0), () -> { });
        assertEquals("就餐 睡眠 起床 观影 离家", gridNames(top));

        // 完成 saves. The server order is polled, and a new home screen's wheel must show the same
        // five.
        click(all, R.id.tv_right);
        assertEquals("编辑", text(all, R.id.tv_right));
        waitForServer("就餐 睡眠 起床 观影 离家|回家", SceneFixtures::serverScenes);
        MainActivity main = launch(MainActivity.class);
        View wheel = main.findViewById(R.id.circle_main);
        waitUntil(() -> wheelNames(wheel).equals("就餐 睡眠 起床 观影 离家"));
    }

    /** Home scene rules: only five home scenes save; a long press edits; return ends edit mode. */
    @Test
    public void homeScenesSaveOnlyAsFiveAndReturnEndsEditing() throws Exception {
        SceneAllACtivity all = launch(SceneAllACtivity.class);
        RecyclerView top = all.findViewById(R.id.recycler_scene_all_show);
        waitUntil(() -> gridNames(top).equals(HOME_FIVE));

        // A long press enters edit mode, as 编辑 would.
        cell(top, 0).performLongClick();
        assertEquals("完成", text(all, R.id.tv_right));
        // With four home scenes, 完成 is refused with the choose-five toast. Edit mode stays on and
        // the server keeps the original five.
        cell(top, 0).performClick();
        click(all, R.id.tv_right);
        assertEquals("请选择5个场景为首页场景", ShadowToast.getTextOfLatestToast());
        assertEquals("完成", text(all, R.id.tv_right));
        assertEquals(HOME_FIVE + "|就餐", serverScenes());

        // Return ends edit mode without finishing the screen. The grid keeps the four, and a tap
        // now opens 离家's screen with its id instead of moving it.
        click(all, R.id.iv_return);
        assertEquals("编辑", text(all, R.id.tv_right));
        assertFalse(all.isFinishing());
        cell(top, 0).performClick();
        assertEquals("离家 睡眠 起床 观影", gridNames(top));
        assertEquals(sceneId("离家"), waitForStarted(StaticSceneInfoActivity.class).getIntExtra("id", 0));
    }

    /** In the scene's edit mode the row's delete icon takes the task out of the scene. */
    @Test
    public void removeATask() throws Exception {
        int guests = createScene("会客", false);
        addTask(guests, createSocket("客厅插座"), 3, 0);
        SceneInfoActivity info = launch(SceneInfoActivity.class, infoIntent(guests));
        ListView tasks = info.findViewById(R.id.lv_scene_info_equipmentList);
        waitUntil(() -> tasks.getCount() == 1);

        // The list-state toggle shows each row's delete icon.
        click(info, R.id.tv_sceneInfo_changeListState);
        View delete = row(tasks, 0).findViewById(R.id.iv_item_sceneInfo_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Removing the last task shows the empty-list image, and the server holds no tasks for the
        // scene.
        waitUntil(() -> info.findViewById(R.id.iv_sceneInfo_withoutEquipment).getVisibility() == View.VISIBLE);
        assertEquals(0, tasks.getCount());
        assertEquals("", serverTasks(guests));
    }

    /** Rename through the name icon and change the image; the server keeps both. */
    @Test
    public void renameAndChangeImage() throws Exception {
        int guests = createScene("会客", false);
        SceneInfoActivity info = launch(SceneInfoActivity.class, infoIntent(guests));
        waitUntil(() -> text(info, R.id.tv_SceneInfo_sceneName).equals("会客"));

        PopupWindow popup = openRename(info);
        ((EditText) popup.getContentView().findViewById(R.id.et_location_add)).setText("书房");
        clickIn(popup.getContentView(), R.id.bt_view_location_add_qd);
        // The new name shows on screen and in the server's scene list.
        waitUntil(() -> text(info, R.id.tv_SceneInfo_sceneName).equals("书房"));
        assertTrue(serverScenes().contains("书房"));

        click(info, R.id.iv_SceneInfo_sceneImg);
        // The picker is a SceneImgDIalog, awaited until it is the latest dialog and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SceneImgDIalog && ShadowDialog.getLatestDialog().isShowing());
        Dialog images = ShadowDialog.getLatestDialog();
        RecyclerView grid = images.findViewById(R.id.rv_dialogImg_sceneImg);
        layOut(grid);
        // Choosing grid position 2 and confirming closes the dialog. The server then reports imgId
        // "3.0", a Double in the parsed result, and the name stays 书房.
        grid.getChildAt(2).performClick();
        clickIn(images.getWindow().getDecorView(), R.id.tv_dialogImg_sure);
        assertFalse(images.isShowing());
        waitForServer("3.0", () -> resultMap(call("GET", "api/Scene/GetSceneEquipmentAsync/" + guests, null)).get("imgId"));
        assertEquals("书房", text(info, R.id.tv_SceneInfo_sceneName));
    }

    /** Rename rules: an empty or wrong-length name shows its message and changes nothing. */
    @Test
    public void renameRefusesEmptyAndWrongLengthNames() throws Exception {
        int guests = createScene("会客", false);
        SceneInfoActivity info = launch(SceneInfoActivity.class, infoIntent(guests));
        waitUntil(() -> text(info, R.id.tv_SceneInfo_sceneName).equals("会客"));

        PopupWindow popup = openRename(info);
        EditText name = popup.getContentView().findViewById(R.id.et_location_add);
        // Blank spaces count as empty, and the popup stays open.
        name.setText("  ");
        clickIn(popup.getContentView(), R.id.bt_view_location_add_qd);
        assertEquals("场景名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // A five-character name breaks the 2-4 length rule, and neither screen nor server changes.
        name.setText("会客大厅堂");
        clickIn(popup.getContentView(), R.id.bt_view_location_add_qd);
        assertEquals("场景名称长度为2-4个字", ShadowToast.getTextOfLatestToast());
        assertEquals("会客", text(info, R.id.tv_SceneInfo_sceneName));
        assertTrue(serverScenes().contains("会客"));
    }

    /** SceneInfo more -> delete -> confirm: the scene leaves the list and the wheel. */
    @Test
    public void deleteASceneTakesItOffTheListAndTheWheel() throws Exception {
        createScene("会客", true);
        // Both screens get controllers so backTo can revive them after the delete.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        View wheel = mainScreen.get().findViewById(R.id.circle_main);
        waitUntil(() -> wheelNames(wheel).equals(HOME_FIVE + " 会客"));
        click(mainScreen.get(), R.id.ll_scene);
        ActivityController<SceneAllACtivity> allScreen = Robolectric.buildActivity(SceneAllACtivity.class,
                waitForStarted(SceneAllACtivity.class)).setup();
        RecyclerView top = allScreen.get().findViewById(R.id.recycler_scene_all_show);
        waitUntil(() -> gridNames(top).equals(HOME_FIVE + " 会客"));

        // Top cell 5 is 会客, the sixth home scene.
        cell(top, 5).performClick();
        SceneInfoActivity info = launch(SceneInfoActivity.class, waitForStarted(SceneInfoActivity.class));
        // The more button opens SceneMoreActivity and finishes the info screen.
        click(info, R.id.iv_right);
        SceneMoreActivity more = launch(SceneMoreActivity.class, waitForStarted(SceneMoreActivity.class));
        assertTrue(info.isFinishing());
        click(more, R.id.ll_sceneMore_delete);
        // The confirmation is the latest popup window. Its confirm button deletes the scene and
        // finishes the more screen.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickIn(confirm.getContentView(), R.id.bt_view_location_add_qd);
        waitUntil(more::isFinishing);
        assertEquals(HOME_FIVE + "|就餐", serverScenes());

        // Coming back to each covered screen reloads it, so the grid and then the wheel drop 会客.
        backTo(allScreen);
        waitUntil(() -> gridNames(top).equals(HOME_FIVE));
        backTo(mainScreen);
        waitUntil(() -> wheelNames(wheel).equals(HOME_FIVE));
        View emptied = wheelSlots(wheel).get(5);
        // The emptied slot is invisible, and performClick returns false because it has no click
        // listener.
        assertEquals(View.INVISIBLE, emptied.getVisibility());
        assertFalse(emptied.performClick());
    }

    private static Intent infoIntent(int sceneId) {
        // Opens the scene screen for one scene in TYPE_ALL mode, without starting from a grid.
        return new Intent(RuntimeEnvironment.getApplication(), SceneInfoActivity.class)
                .putExtra("type", SceneInfoActivity.TYPE_ALL).putExtra("id", sceneId);
    }

    private static PopupWindow openRename(SceneInfoActivity info) {
        click(info, R.id.iv_SceneInfo_changeName);
        // The rename popup is the latest popup Robolectric recorded, and it must already be
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void clickIn(View root, int id) {
        // performClick is true only when a click listener ran, so an unwired button fails here.
        // The idle lets the click's posted work finish.
        assertTrue(root.findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** Picasso has put the server's picture into the image view (not the layout's default). */
    private static void assertImageLoaded(Activity activity, int id) {
        // Polls because the drawable becomes a PicassoDrawable only once Picasso has delivered,
        // matched by simple class name.
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its answers
            return ((android.widget.ImageView) activity.findViewById(id)).getDrawable()
                    .getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    /** A finger on the wheel's ring moved from one angle to another (degrees, 0 right, 90 down). */
    private static void turnWheel(View wheel, double from, double to) {
        // Touches sit on a circle of radius 0.45 times the wheel width around the centre item. For
        // a 1000-pixel wheel, 0 degrees is 450 pixels right and 90 is 450 below.
        View centre = wheel.findViewById(R.id.id_circle_menu_item_center);
        float r = wheel.getWidth() * 0.45f, x = (centre.getLeft() + centre.getRight()) / 2f;
        float y = (centre.getTop() + centre.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at the from angle, then move and up at the to angle, 10 ms apart and sharing one
        // down time.
        for (int i = 0; i < 3; i++) {
            double angle = Math.toRadians(i == 0 ? from : to);
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, actions[i],
                    x + r * (float) Math.cos(angle), y + r * (float) Math.sin(angle), 0));
        }
    }

    /** The angle of the first slot around the wheel's centre (-90 is straight up), laid out now. */
    private static double slotAngle(View wheel) {
        // Measures and lays the wheel out again at its width, so slot positions reflect the
        // current rotation.
        int size = View.MeasureSpec.makeMeasureSpec(wheel.getWidth(), View.MeasureSpec.EXACTLY);
        wheel.measure(size, size);
        wheel.layout(wheel.getLeft(), wheel.getTop(), wheel.getRight(), wheel.getBottom());
        View centre = wheel.findViewById(R.id.id_circle_menu_item_center);
        View slot = wheelSlots(wheel).get(0);
        // Sums left+right and top+bottom, twice the midpoints; the factor cancels in atan2. A slot
        // straight above centre gives dx 0 and negative dy, so -90.
        return Math.toDegrees(Math.atan2(slot.getTop() + slot.getBottom() - centre.getTop() - centre.getBottom(),
                slot.getLeft() + slot.getRight() - centre.getLeft() - centre.getRight()));
    }

    /** Comes back to a screen that other screens covered: onRestart, onStart and onResume run. */
    private static void backTo(ActivityController<?> screen) {
        // The full pause-to-resume sequence, then an idle so any reloads the screen starts can
        // finish.
        screen.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
    }
}
