/*
 * Robolectric tests that walk each account job through the app's own screens: they type into
 * fields, click buttons, follow each started activity, then check the app's preference file and
 * the server's answers. The helpers chain the common steps. home logs in and builds the home
 * screen from the intent the login screen fired. getCode asks for a verify code and types the one
 * server.verifyCode reports. setNewPassword runs the forget screen, then the new password screen,
 * then back to login. The tests share state only through prefs() and the server.
 */
package com.brarivio.smarthome.ui.Login;

import static android.os.Looper.getMainLooper;
import static com.brarivio.smarthome.TestSupport.callRaw;
import static com.brarivio.smarthome.TestSupport.click;
import static com.brarivio.smarthome.TestSupport.launch;
import static com.brarivio.smarthome.TestSupport.newPhone;
import static com.brarivio.smarthome.TestSupport.register;
import static com.brarivio.smarthome.TestSupport.server;
import static com.brarivio.smarthome.TestSupport.text;
import static com.brarivio.smarthome.TestSupport.type;
import static com.brarivio.smarthome.TestSupport.waitForStarted;
import static com.brarivio.smarthome.TestSupport.waitForToast;
import static com.brarivio.smarthome.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.TestSupport;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.ui.Register.RegisterActivity;
import com.brarivio.smarthome.ui.Setting.ForgetActivity;
import com.brarivio.smarthome.ui.Setting.NewPassWordActivity;
import com.brarivio.smarthome.ui.Setting.NewUserNameActvity;
import com.brarivio.smarthome.ui.Setting.SettingActivity;
import com.brarivio.smarthome.ui.Welcome.WelcomeActivity;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.SPUtils;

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

/** The account jobs, each followed through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, and tearDown after each, so every test here is bracketed by
        // TestSupport's start and stop calls.
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    /** The app's stored preferences (login, account, name). */
    static SharedPreferences prefs() {
        // Opens the preference file by the app's own SPUtils.FILE_NAME, so tests can read and seed
        // the keys the app writes: isLogin, userAccount, userPassword, userinfo and name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Logs in on the login screen and returns the home screen it opens. */
    static MainActivity logIn(String phone, String password) {
        // Returns only the activity of the controller home() built, for tests that never pause or
        // revive the home screen.
        return home(phone, password).get();
    }

    /** The same, keeping the home screen's controller for tests that leave and come back. */
    static ActivityController<MainActivity> home(String phone, String password) {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login_login);
        // waitForStarted returns the intent the login screen fired for MainActivity. Building from
        // it keeps its extras, and setup runs create, start and resume.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                waitForStarted(MainActivity.class)).setup();
        // Idling lets work the home screen posted while starting finish before callers read its
        // views, such as the user name.
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** Asks for a verify code on the register or forget screen and types the code the server made. */
    static void getCode(Activity screen, String phone, int phoneField, int codeButton, int codeField, int codeType) {
        type(screen, phoneField, phone);
        click(screen, codeButton);
        // The code is read only after the success toast, by which time the server has made one for
        // this phone and type. Type 1 is used from the register screen and type 2 from the forget
        // screen.
        waitForToast("发送成功");
        type(screen, codeField, server.verifyCode(phone, codeType));
    }

    /** Forget screen -> new password screen -> login screen, with a code for the phone. */
    static void setNewPassword(ForgetActivity forget, String phone, String password) {
        // Type 2 is the code kind both the forgot-password and change-password paths use, since
        // both run on ForgetActivity.
        getCode(forget, phone, R.id.et_forgot_password_phone, R.id.bt_forgot_password_checkCode,
                R.id.et_forgot_password_checkCode, 2);
        click(forget, R.id.bt_forgot_password_next);
        // Built from the intent the forget screen started, so whatever it passed along reaches the
        // new password screen.
        Activity newPassword = launch(NewPassWordActivity.class, waitForStarted(NewPassWordActivity.class));
        type(newPassword, R.id.et_new_password, password);
        type(newPassword, R.id.et_new_password_or, password);
        click(newPassword, R.id.bt_new_password_next);
        waitForToast("密码修改成功，请重新登录");
        // Success sends the user back to the login screen, not to home.
        waitForStarted(LoginActivity.class);
    }

    /** The server's answer to a login with these credentials. */
    static String loginAnswer(String phone, String password) throws Exception {
        // Posts the login straight to the server and returns the raw body, so callers can search
        // it for the server's message or fields. The JSON is built by concatenation, so phone and
        // password must contain no quote or backslash.
        return callRaw("POST", "api/Account/Login/", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}");
    }

    @Test
    public void startOpensLoginOrReplaysTheStoredLogin() throws Exception {
        // With nothing stored, the welcome screen opens login and finishes itself.
        Activity welcome = launch(WelcomeActivity.class);
        waitForStarted(LoginActivity.class);
        assertTrue(welcome.isFinishing());

        String phone = newPhone();
        register(phone, "123456");
        // commit writes synchronously, so the welcome screen launched next already sees a stored
        // login to replay.
        prefs().edit().putBoolean("isLogin", true).putString("userAccount", phone)
                .putString("userPassword", "123456").commit();
        launch(WelcomeActivity.class);
        // The replay goes straight to home, and the rooms request then succeeds, unlike after a
        // logout.
        waitForStarted(MainActivity.class);
        assertTrue(TestSupport.call("GET", "api/Room/GetRooms", null).isSuccess());
    }

    @Test
    public void logInOpensHomeAndStoresTheAccount() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        MainActivity main = logIn(phone, "123456");

        // A successful login stores the flag, the phone and password as typed, and a userinfo
        // entry containing the UserSingleton.TOKEN string.
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals(phone, prefs().getString("userAccount", null));
        assertEquals("123456", prefs().getString("userPassword", null));
        assertTrue(prefs().getString("userinfo", "").contains(UserSingleton.TOKEN));
        // The default nickname is 用户 plus the phone from index 7 on; for 13912345678 that is
        // 用户5678, stored under name and shown on home.
        String nickName = "用户" + phone.substring(7);
        assertEquals(nickName, prefs().getString("name", null));
        assertEquals(nickName, text(main, R.id.tv_userName));
    }

    @Test
    public void registerWithVerifyCodeThenLogIn() throws Exception {
        String phone = newPhone();
        Activity login = launch(LoginActivity.class);
        click(login, R.id.tv_login_register);
        RegisterActivity register = launch(RegisterActivity.class, waitForStarted(RegisterActivity.class));
        // Code type 1 is the registration kind.
        getCode(register, phone, R.id.et_register_phone, R.id.btn_register_checkCode, R.id.et_register_checkcode, 1);
        assertTrue(text(register, R.id.btn_register_checkCode).endsWith("秒后重新发送"));
        // 29 seconds of looper time leave the countdown running, and one more restores 获取验证码, so
        // it lasts 30 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(text(register, R.id.btn_register_checkCode).endsWith("秒后重新发送"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", text(register, R.id.btn_register_checkCode));
        type(register, R.id.et_register_password, "abc123");
        // The agreement box must be ticked, or registering stops with 请同意用户协议.
        click(register, R.id.iv_register_check);
        click(register, R.id.btn_register_register);
        // A successful registration opens home directly, and logging in afterwards with abc123
        // shows the server kept the password.
        launch(MainActivity.class, waitForStarted(MainActivity.class));

        logIn(phone, "abc123");
        assertEquals(phone, prefs().getString("userAccount", null));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        Activity login = launch(LoginActivity.class);
        click(login, R.id.tv_login_forget);
        ForgetActivity forget = launch(ForgetActivity.class, waitForStarted(ForgetActivity.class));
        // ForgetActivity serves two modes. This title marks forgot-password, while the settings
        // path expects 修改密码.
        assertEquals("忘记密码", text(forget, R.id.tv_title));
        setNewPassword(forget, phone, "654321");

        // The old password now draws 密码错误, so the reset replaced it.
        assertTrue(loginAnswer(phone, "123456").contains("密码错误"));
        logIn(phone, "654321");
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        MainActivity main = logIn(phone, "123456");
        click(main, R.id.iv_main_menu);
        click(main, R.id.ll_setting);
        Activity setting = launch(SettingActivity.class, waitForStarted(SettingActivity.class));
        click(setting, R.id.ll_setting_passWord);
        ForgetActivity forget = launch(ForgetActivity.class, waitForStarted(ForgetActivity.class));
        assertEquals("修改密码", text(forget, R.id.tv_title));
        setNewPassword(forget, phone, "newpass1");

        assertTrue(loginAnswer(phone, "123456").contains("密码错误"));
        logIn(phone, "newpass1");
    }

    @Test
    public void changeUserName() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        // home() is used because the controller is needed to stop and later revive the home
        // screen.
        ActivityController<MainActivity> home = home(phone, "123456");
        click(home.get(), R.id.iv_main_menu);
        click(home.get(), R.id.ll_setting);
        // Stopping home while settings is open lets restart later run the lifecycle a user
        // returning to it would.
        home.pause().stop();
        Activity setting = launch(SettingActivity.class, waitForStarted(SettingActivity.class));
        click(setting, R.id.ll_setting_userName);
        Activity newName = launch(NewUserNameActvity.class, waitForStarted(NewUserNameActvity.class));
        type(newName, R.id.et_changeUserName, "小明");
        click(newName, R.id.btn_changeUserName_save);
        // The name screen finishing signals the save went through.
        waitUntil(newName::isFinishing);

        // The server's login answer carries the new nickName, so the change was stored there and
        // not only on screen.
        assertTrue(loginAnswer(phone, "123456").contains("\"nickName\":\"小明\""));
        // The home screen shows the new name only after restart, start, resume and an idle.
        home.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("小明", text(home.get(), R.id.tv_userName));
    }

    @Test
    public void logOutClearsTheLoginAndTellsTheServer() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        MainActivity main = logIn(phone, "123456");
        click(main, R.id.iv_main_menu);
        click(main, R.id.ll_logout);
        // The confirm dialog is the latest dialog shown, and here its negative button is the one
        // that logs out.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent toLogin = waitForStarted(LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK keeps the home screen from staying behind login.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        waitUntil(main::isFinishing);

        // Logout removes the flag and the password, and the server then answers the rooms request
        // with 账号已过期.
        assertFalse(prefs().contains("isLogin"));
        assertFalse(prefs().contains("userPassword"));
        assertTrue(callRaw("GET", "api/Room/GetRooms", null).contains("账号已过期"));
        launch(WelcomeActivity.class);
        waitForStarted(LoginActivity.class);
    }

    @Test
    public void firstBackOnHomeAsksForASecond() throws Exception {
        TestSupport.registerAndLogIn();
        MainActivity main = launch(MainActivity.class);
        // A full back press is a down then an up. After the first, home shows the press-again
        // toast and stays open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
