package com.brarivio.smarthome;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.UserInfo;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.standin.CloudServer;
import com.brarivio.smarthome.standin.DeviceServer;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: the stand-in server and device started in-process and the app
 * pointed at them, accounts made over HTTP, and waiting for the app's asynchronous answers.
 */
public final class TestSupport {

    public static CloudServer server;
    public static DeviceServer device;

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static int nextPhone = 0;

    private TestSupport() {
    }

    /** Starts fresh stand-ins (call from @Before) and points the app's settings at them. */
    public static void startStandIns() {
        server = CloudServer.start(0);
        device = DeviceServer.start(0);
        System.setProperty("smarthome.server", server.baseUrl());
        System.setProperty("smarthome.device.port", String.valueOf(device.port()));
        UserSingleton.TOKEN = null;
        UserSingleton.USERINFO = null;
    }

    /** Stops them again (call from @After). */
    public static void stopStandIns() {
        server.stop();
        device.stop();
    }

    /** A phone number no account of this run uses yet. */
    public static String newPhone() {
        return String.format("139%08d", ++nextPhone);
    }

    /** Registers an account over HTTP, as the register screen does. */
    public static void register(String phone, String password) throws IOException {
        call("GET", "api/VerifyCode/GetVerifyCode?phone=" + phone + "&type=1", null);
        String body = "{\"phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"verificationCode\":\"" + server.verifyCode(phone, 1) + "\"}";
        assertTrue(call("POST", "api/User/RegistUser", body).isSuccess());
    }

    /** Registers and logs in an account over HTTP; the app then sends its token like after a login. */
    public static String registerAndLogIn() throws IOException {
        String phone = newPhone();
        register(phone, "123456");
        BaseEntity<UserInfo> login = new Gson().fromJson(
                callRaw("POST", "api/Account/Login/", "{\"phone\":\"" + phone + "\",\"password\":\"123456\"}"),
                new TypeToken<BaseEntity<UserInfo>>() {
                }.getType());
        assertTrue(login.isSuccess());
        UserSingleton.USERINFO = login.getResult();
        UserSingleton.TOKEN = login.getResult().getAccessToken();
        return phone;
    }

    /** One authenticated call to the stand-in server with the logged-in token. */
    public static BaseEntity<Object> call(String method, String path, String json) throws IOException {
        return new Gson().fromJson(callRaw(method, path, json), new TypeToken<BaseEntity<Object>>() {
        }.getType());
    }

    /** The result of a call as JSON text, for tests that look into it. */
    public static String callRaw(String method, String path, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .method(method, json == null ? null : RequestBody.create(JSON, json));
        if (UserSingleton.TOKEN != null) {
            request.header("Authorization", UserSingleton.getFormedToken());
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return started;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it), 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent waitForStarted(Class<? extends Activity> activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            if (started[0] != null) {
                return true; // waitUntil asks once more after the wait
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !activity.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** Types into a text field found by id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not clickable: " + activity.getResources().getResourceEntryName(id), view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** Lays a list or grid out on a 480 x 800 screen, so its rows exist as child views. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * A long press on the cell held, then a move onto the cell target; whileHeld runs before the
     * release.
     */
    public static void drag(RecyclerView grid, View held, View target, Runnable whileHeld) {
        float x = held.getLeft() + held.getWidth() / 2f;
        float y = held.getTop() + held.getHeight() / 2f;
        float dx = target.getLeft() - held.getLeft() + Math.signum(target.getLeft() - held.getLeft()) * 5;
        float dy = target.getTop() - held.getTop() + Math.signum(target.getTop() - held.getTop()) * 5;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + dx / 10, y + dy / 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        whileHeld.run();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The JSON map of a call's result, for checks on what the server stored. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> resultMap(BaseEntity<Object> entity) {
        return (Map<String, Object>) entity.getResult();
    }

    /**
     * Opens the home screen, taps one of its items and returns the intent it started. The home
     * screen is then closed, so the next screen's test runs without it.
     */
    public static Intent startFromMain(int id, Class<? extends Activity> next) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        click(main.get(), id);
        Intent started = waitForStarted(next);
        main.pause().stop().destroy();
        return started;
    }
}
