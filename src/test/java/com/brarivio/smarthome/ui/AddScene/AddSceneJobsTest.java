/*
 * Drives the scene screens reached from the home popup's second item, against a freshly started
 * server and a new logged-in account for each test. Templates and created scenes are checked both
 * on screen and in what the server stores, through sceneId, serverScenes and serverTasks. Dialogs
 * are fetched with ShadowDialog and picture loads are awaited with loaded. The delay picker's
 * wheels are turned by the touch gesture in turn; the task list later shows the chosen minutes and
 * seconds as a single total in seconds.
 */
package com.brarivio.smarthome.ui.AddScene;

import static android.os.Looper.getMainLooper;
import static com.brarivio.smarthome.TestSupport.*;
import static com.brarivio.smarthome.ui.SceneAll.SceneFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.ui.SceneAll.SceneAllACtivity;
import com.brarivio.smarthome.ui.SceneAll.SceneInfoActivity;
import com.brarivio.smarthome.ui.SceneAll.StaticSceneInfoActivity;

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
 * The scene jobs that start from the home popup's 添加场景: templates, creating a scene, and adding
 * a task with a delay.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSceneJobsTest {

    @Before
    public void setUp() throws Exception {
        startStandIns();
        registerAndLogIn();
    }

    @After
    public void tearDown() {
        stopStandIns();
    }

    /** The server's default scenes are listed with name and description; a tap opens one. */
    @Test
    public void templatesOpenTheirScene() throws Exception {
        AddSceneActivity add = openAddScene();
        ListView templates = add.findViewById(R.id.lv_scene_add);
        // All six default scenes must load before their rows are read. The expected text joins
        // each row's name and description, ending each row with a semicolon.
        waitUntil(() -> templates.getCount() == 6);
        assertEquals("回家 回到家中，一键开启常用设备;离家 出门时一键关闭所有设备;睡眠 夜间关闭灯光，安心入睡;"
                        + "起床 清晨开启设备，迎接新的一天;观影 调暗灯光，享受影院氛围;就餐 营造温馨的用餐环境;",
                rowTexts(templates, R.id.tv1_scene_add, R.id.tv2_scene_add));
        View image = row(templates, 0).findViewById(R.id.img_scene_add);
        // Waits for the first template's picture to replace the layout's default image.
        waitUntil(() -> loaded(image));

        row(templates, 5).performClick();
        Intent opened = waitForStarted(StaticSceneInfoActivity.class);
        // Row 5 is the last template, and the screen it starts receives that scene's server id in
        // the id extra.
        assertEquals(sceneId("就餐"), opened.getIntExtra("id", 0));
        StaticSceneInfoActivity scene = launch(StaticSceneInfoActivity.class, opened);
        waitUntil(() -> text(scene, R.id.tv_staticSceneInfo_name).equals("就餐"));
    }

    /** Pick an image and a name, create: the new scene's screen opens and it is listed. */
    @Test
    public void createAScene() throws Exception {
        AddSceneActivity add = openAddScene();
        click(add, R.id.bt_scene_add_new);
        CreateSceneActivity create = launch(CreateSceneActivity.class, waitForStarted(CreateSceneActivity.class));
        // Waits for the server picture before opening the chooser; the offline test shows the
        // chooser is empty when pictures fail to load.
        waitUntil(() -> loaded(create.findViewById(R.id.iv_createScene_sceneImg)));

        click(create, R.id.iv_createScene_sceneImg);
        Dialog images = ShadowDialog.getLatestDialog();
        RecyclerView grid = images.findViewById(R.id.rv_dialogImg_sceneImg);
        // The dialog's grid has no child views until it is measured and laid out.
        layOut(grid);
        // Child 4, the fifth picture, is stored as imgId 5, as checked after creation.
        grid.getChildAt(4).performClick();
        assertTrue(images.findViewById(R.id.tv_dialogImg_sure).performClick());
        // Confirming a choice closes the chooser.
        assertFalse(images.isShowing());
        type(create, R.id.et_createScene_sceneName, "书房");
        click(create, R.id.btn_createScene_addEquipment);

        Intent opened = waitForStarted(SceneInfoActivity.class);
        // Creating the scene finishes the create screen as the new scene's screen opens.
        assertTrue(create.isFinishing());
        int id = sceneId("书房");
        assertEquals(id, opened.getIntExtra("id", 0));
        // Gson reads the JSON number into a Double, hence 5.0.
        assertEquals(5.0, resultMap(call("GET", "api/Scene/GetSceneEquipmentAsync/" + id, null)).get("imgId"));
        SceneInfoActivity info = launch(SceneInfoActivity.class, opened);
        waitUntil(() -> text(info, R.id.tv_SceneInfo_sceneName).equals("书房"));
        // The new scene's screen keeps the creation title rather than the scene name.
        assertEquals("创建新场景", text(info, R.id.tv_title));

        SceneAllACtivity all = launch(SceneAllACtivity.class);
        RecyclerView others = all.findViewById(R.id.recycler_scene_all_add);
        waitUntil(() -> gridNames(others).equals("就餐 书房"));
    }

    /** Create rules: an empty or wrong-length name shows its message and creates nothing. */
    @Test
    public void createRefusesEmptyAndWrongLengthNames() throws Exception {
        CreateSceneActivity create = launch(CreateSceneActivity.class);
        click(create, R.id.btn_createScene_addEquipment);
        // The toast is read right after the click with no wait, so this check must happen without
        // a server round trip.
        assertEquals("场景名称不能为空", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_createScene_sceneName, "书房小书桌");
        click(create, R.id.btn_createScene_addEquipment);
        // Five characters breaks the 2-4 rule.
        assertEquals("场景名称长度为2-4个字", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // The server still holds only the six default scenes.
        assertEquals("回家 离家 睡眠 起床 观影|就餐", serverScenes());
    }

    /** Create offline: the pictures fail to load; a tap on the picture opens an empty chooser. */
    @Test
    public void createOpensAnEmptyChooserWithoutPictures() {
        // The server is stopped before launch, so the picture request fails.
        server.stop();
        CreateSceneActivity create = launch(CreateSceneActivity.class);
        // Waits for the toast the failed load produces before tapping the picture.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        click(create, R.id.iv_createScene_sceneImg);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialogImg_sceneImg);
        layOut(grid);
        // Even after layout, the grid has no rows.
        assertEquals(0, grid.getChildCount());
    }

    /** Add equipment -> choose a device -> tick a command, set 2:05 in the picker, submit. */
    @Test
    public void addATaskWithADelay() throws Exception {
        // A socket named 客厅插座 in room 客厅, the one device the chooser should list.
        createSocket("客厅插座");
        Intent homeScene = new Intent(RuntimeEnvironment.getApplication(), StaticSceneInfoActivity.class)
                .putExtra("id", sceneId("回家"));
        // The controller is kept so the scene screen can later be taken through stop and restart,
        // which reloads its task list.
        ActivityController<StaticSceneInfoActivity> sceneScreen =
                Robolectric.buildActivity(StaticSceneInfoActivity.class, homeScene).setup();
        StaticSceneInfoActivity scene = sceneScreen.get();
        waitUntil(() -> text(scene, R.id.tv_staticSceneInfo_name).equals("回家"));
        click(scene, R.id.tv_staticSceneInfo_addEquipment);
        ChooseEquipmentActivity choose = launch(ChooseEquipmentActivity.class, waitForStarted(ChooseEquipmentActivity.class));
        ListView devices = choose.findViewById(R.id.lv_scene_choose_equipment);
        waitUntil(() -> devices.getCount() == 1);
        assertEquals("客厅插座 客厅;", rowTexts(devices, R.id.tv_item_scene_choose_equipment, R.id.tv2_item_scene_choose_equipment));

        row(devices, 0).performClick();
        TaskActivity task = launch(TaskActivity.class, waitForStarted(TaskActivity.class));
        // Choosing a device finishes the chooser as the task screen opens.
        assertTrue(choose.isFinishing());
        ListView commands = task.findViewById(R.id.lv_activity_task);
        waitUntil(() -> commands.getCount() == 2);
        assertEquals("开;关;", rowTexts(commands, R.id.tv_item_task_name));
        // Row 1 is 关; it is ticked before its delay is tapped to open the picker.
        row(commands, 1).findViewById(R.id.iv_item_task_check).performClick();
        assertTrue(row(commands, 1).findViewById(R.id.tv_item_task_delay).performClick());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Two minute rows and five second rows give 2 x 60 + 5 = 125 seconds, the delay later
        // shown on screen and stored on the server.
        turn(picker.findViewById(R.id.wv_min), 2);
        turn(picker.findViewById(R.id.wv_sec), 5);
        assertTrue(picker.findViewById(R.id.tv_submit).performClick());
        assertFalse(picker.isShowing());
        waitForToast("任务添加成功");
        // Submitting closes the task screen after the success toast.
        assertTrue(task.isFinishing());

        // Cycling the kept scene screen back to resumed makes it load the new task.
        sceneScreen.pause().stop().restart().start().resume();
        ListView tasks = scene.findViewById(R.id.lv_staticSceneInfo_equipmentList);
        waitUntil(() -> tasks.getCount() == 1);
        assertEquals("客厅插座 关 125秒;", rowTexts(tasks, R.id.tv_item_sceneInfo_equipmentName,
                R.id.tv_item_sceneInfo_task, R.id.tv_item_sceneInfo_delay));
        assertEquals("客厅插座 关 125;", serverTasks(sceneId("回家")));
    }

    /** Task rules: nothing ticked is refused by the server; an unticked row's delay does nothing. */
    @Test
    public void taskNeedsATickedCommand() throws Exception {
        // The socket's id goes into the equipment_id extra, so the task screen opens without going
        // through the chooser.
        int socket = createSocket("客厅插座");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class)
                .putExtra("id", sceneId("回家")).putExtra("equipment_id", socket);
        TaskActivity task = launch(TaskActivity.class, intent);
        ListView commands = task.findViewById(R.id.lv_activity_task);
        waitUntil(() -> commands.getCount() == 2);

        click(task, R.id.tv_right);
        // Submitting with nothing ticked only toasts and keeps the screen open.
        waitForToast("请选择要执行的命令");
        assertFalse(task.isFinishing());

        // Ticking row 1 after row 0 leaves row 0 unticked, so the following tap on row 0's delay
        // must open no picker.
        row(commands, 0).findViewById(R.id.iv_item_task_check).performClick();
        row(commands, 1).findViewById(R.id.iv_item_task_check).performClick();
        row(commands, 0).findViewById(R.id.tv_item_task_delay).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be left over from earlier, so only a showing dialog that holds the
        // minute wheel counts as the picker.
        assertFalse(latest != null && latest.isShowing() && latest.findViewById(R.id.wv_min) != null);
        // Nothing was submitted, so the scene has no tasks on the server.
        assertEquals("", serverTasks(sceneId("回家")));
    }

    private static AddSceneActivity openAddScene() {
        MainActivity main = launch(MainActivity.class);
        // The home screen's menu icon opens a popup list, in which item 1 is 添加场景.
        click(main, R.id.iv_main_dialog);
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popWindow);
        // performItemClick calls the list's item listener directly; idling afterwards runs
        // whatever the listener posted.
        assertTrue(items.performItemClick(row(items, 1), 1, 0));
        shadowOf(getMainLooper()).idle();
        return launch(AddSceneActivity.class, waitForStarted(AddSceneActivity.class));
    }

    /** Picasso has put the server's picture into the image view (not the layout's default). */
    private static boolean loaded(View image) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its answers
        Object drawable = ((android.widget.ImageView) image).getDrawable();
        return drawable != null && drawable.getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** Drags a picker wheel up by rows, as a finger turning it to a later value. */
    private static void turn(View wheel, int rows) {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 500);
        // Five rows fill the 500-pixel height, so one row is 100 pixels. A turn of 2 drags the
        // finger from y 400 up to y 200.
        float rowHeight = 500 / 5f;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 100, 400 - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 100, 400 - rows * rowHeight, 0));
    }
}
