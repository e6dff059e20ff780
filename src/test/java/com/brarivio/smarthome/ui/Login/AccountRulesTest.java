/*
 * Robolectric tests for the field checks and error paths behind the account screens: each wrong
 * input should give its own toast and leave the user where they are. expectToast carries most
 * checks. It clicks a button, waits for the named toast and asserts that no activity started. The
 * server answers failures such as a wrong password, an unknown phone or an expired session with
 * the message the app then shows.
 */
package com.brarivio.smarthome.ui.Login;

import static com.brarivio.smarthome.TestSupport.call;
import static com.brarivio.smarthome.TestSupport.click;
import static com.brarivio.smarthome.TestSupport.launch;
import static com.brarivio.smarthome.TestSupport.newPhone;
import static com.brarivio.smarthome.TestSupport.register;
import static com.brarivio.smarthome.TestSupport.registerAndLogIn;
import static com.brarivio.smarthome.TestSupport.server;
import static com.brarivio.smarthome.TestSupport.text;
import static com.brarivio.smarthome.TestSupport.type;
import static com.brarivio.smarthome.TestSupport.waitForStarted;
import static com.brarivio.smarthome.TestSupport.waitForToast;
import static com.brarivio.smarthome.ui.Login.AccountJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.TestSupport;
import com.brarivio.smarthome.ui.Main.MainActivity;
import com.brarivio.smarthome.ui.Register.RegisterActivity;
import com.brarivio.smarthome.ui.Setting.ForgetActivity;
import com.brarivio.smarthome.ui.Setting.NewPassWordActivity;
import com.brarivio.smarthome.ui.Setting.NewUserNameActvity;
import com.brarivio.smarthome.ui.Welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() {
        // Runs before every test, with tearDown after each, so TestSupport's start and stop calls
        // bracket each test.
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    /** Taps the button and checks the toast it gives; the screen stays where it is. */
    private static void expectToast(Activity screen, int button, String toast) {
        // Clears the toasts Robolectric recorded, so an identical toast from an earlier click
        // cannot satisfy this wait.
        ShadowToast.reset();
        click(screen, button);
        waitForToast(toast);
        // getNextStartedActivity returns and removes the next queued start, so null means this
        // click opened no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedReplayShowsTheServersMessageAndOpensLogin() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        // The stored password differs from the registered 123456, so the welcome screen's replay
        // is refused.
        prefs().edit().putBoolean("isLogin", true).putString("userAccount", phone)
                .putString("userPassword", "654321").commit();
        Activity welcome = launch(WelcomeActivity.class);
        // The server's own message is shown, then the welcome screen hands over to login and
        // finishes.
        waitForToast("密码错误");
        waitForStarted(LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loginChecksTheFieldsAndShowsTheServersMessage() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        Activity login = launch(LoginActivity.class);
        // Checks run in order: an empty phone first, then an empty password, and only then is the
        // server asked.
        expectToast(login, R.id.btn_login_login, "请输入手机号");
        type(login, R.id.et_login_phone, phone);
        expectToast(login, R.id.btn_login_login, "请输入密码");
        // No dialog appeared for the two local refusals, which the test takes to mean no request
        // went out.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
        type(login, R.id.et_login_password, "1234567");
        expectToast(login, R.id.btn_login_login, "密码错误");
        // A refused login writes nothing to the preference file.
        assertTrue(prefs().getAll().isEmpty());

        EditText password = login.findViewById(R.id.et_login_password);
        // Each click on the eye icon flips the field between shown
        // (HideReturnsTransformationMethod) and hidden (PasswordTransformationMethod).
        click(login, R.id.iv_login_showPassword);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.iv_login_showPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerChecksAgreementPhoneCodeAndPassword() throws Exception {
        Activity register = launch(RegisterActivity.class);
        // The agreement is checked before anything else, so even empty fields give 请同意用户协议.
        expectToast(register, R.id.btn_register_register, "请同意用户协议");
        click(register, R.id.iv_register_check);
        // A seven-digit number is refused by both the register and the code buttons.
        type(register, R.id.et_register_phone, "1390000");
        expectToast(register, R.id.btn_register_register, "请输入正确的手机号");
        expectToast(register, R.id.btn_register_checkCode, "请输入正确的手机号");
        String phone = newPhone();
        type(register, R.id.et_register_phone, phone);
        type(register, R.id.et_register_password, "123456");
        // With a valid phone and password, an empty code is the next failure.
        expectToast(register, R.id.btn_register_register, "请输入验证码");
        type(register, R.id.et_register_checkcode, "000000");
        // Passwords of 5 and of 13 characters both give 请输入密码 while 6 passes, so the length is
        // bounded on both sides.
        type(register, R.id.et_register_password, "12345");
        expectToast(register, R.id.btn_register_register, "请输入密码");
        type(register, R.id.et_register_password, "1234567890123");
        expectToast(register, R.id.btn_register_register, "请输入密码");
        type(register, R.id.et_register_password, "123456");
        // A typed code with no prior request is refused locally with 请先获取验证码.
        expectToast(register, R.id.btn_register_register, "请先获取验证码");

        // Once the phone is registered directly on the server, a code request is refused. The
        // button keeps 获取验证码 because no countdown starts.
        register(phone, "123456");
        expectToast(register, R.id.btn_register_checkCode, "该手机号已注册");
        assertEquals("获取验证码", text(register, R.id.btn_register_checkCode));
    }

    @Test
    public void forgetChecksPhoneAndCodeThenTheNewPasswords() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        // Opens the screen straight in forgot-password mode through the TYPE extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetActivity.class)
                .putExtra(ForgetActivity.TYPE, ForgetActivity.TYPE_FORGET);
        Activity forget = launch(ForgetActivity.class, intent);
        // A six-digit phone fails the local check on next, even with a code typed.
        type(forget, R.id.et_forgot_password_phone, "123456");
        type(forget, R.id.et_forgot_password_checkCode, "123456");
        expectToast(forget, R.id.bt_forgot_password_next, "请输入正确手机号");
        type(forget, R.id.et_forgot_password_phone, newPhone());
        // An unregistered phone is refused by the server when a code is requested.
        expectToast(forget, R.id.bt_forgot_password_checkCode, "该手机号未注册");
        type(forget, R.id.et_forgot_password_phone, phone);
        click(forget, R.id.bt_forgot_password_checkCode);
        waitForToast("发送成功");
        type(forget, R.id.et_forgot_password_checkCode, "");
        expectToast(forget, R.id.bt_forgot_password_next, "请输入验证码");
        String code = server.verifyCode(phone, 2);
        // Types a code sure to differ from the real one: 000001 if the server's code is 000000,
        // else 000000. The server then answers 验证码错误.
        type(forget, R.id.et_forgot_password_checkCode, code.equals("000000") ? "000001" : "000000");
        expectToast(forget, R.id.bt_forgot_password_next, "验证码错误");

        // Opens the new password screen directly with phone and code extras, skipping the forget
        // step.
        Intent next = new Intent(RuntimeEnvironment.getApplication(), NewPassWordActivity.class)
                .putExtra("phone", phone).putExtra("code", code);
        Activity newPassword = launch(NewPassWordActivity.class, next);
        // Five characters are refused first. Then 1234567 and 7654321 pass the length check but
        // fail the match.
        type(newPassword, R.id.et_new_password, "12345");
        type(newPassword, R.id.et_new_password_or, "12345");
        expectToast(newPassword, R.id.bt_new_password_next, "请输入6-12位长度的密码");
        type(newPassword, R.id.et_new_password, "1234567");
        type(newPassword, R.id.et_new_password_or, "7654321");
        expectToast(newPassword, R.id.bt_new_password_next, "两次输入的密码不一致");
    }

    @Test
    public void nicknameMustNotBeEmptyAndAnExpiredSessionGoesBackToLogin() throws Exception {
        // registerAndLogIn returns the phone it used, which the reset below needs.
        String phone = registerAndLogIn();
        Activity newName = launch(NewUserNameActvity.class);
        // An empty nickname is refused before any request.
        expectToast(newName, R.id.btn_changeUserName_save, "昵称不能为空");

        // Resetting the password over the API, with a type-2 code, leaves the app's session stale.
        call("GET", "api/VerifyCode/GetVerifyCode?phone=" + phone + "&type=2", null);
        assertTrue(call("PUT", "api/User/RestPassword", "{\"phone\":\"" + phone + "\",\"verificationCode\":\""
                + server.verifyCode(phone, 2) + "\",\"password\":\"abcdef\",\"rePassword\":\"abcdef\"}").isSuccess());
        type(newName, R.id.et_changeUserName, "小明");
        click(newName, R.id.btn_changeUserName_save);
        // The save now gets the expired-session message. Login opens with FLAG_ACTIVITY_CLEAR_TASK
        // and the name screen finishes.
        waitForToast("账号已过期，请重新登录");
        Intent login = waitForStarted(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(newName.isFinishing());
    }

    @Test
    public void logOutWithTheServerDownSaysSoAndFreesTheHomeScreen() throws Exception {
        registerAndLogIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.iv_main_menu);
        click(main, R.id.ll_logout);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The server stops after the confirm dialog opens but before confirming, so the logout
        // request itself fails.
        server.stop();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The app shows 连接失败, dismisses the loading dialog and leaves home open.
        waitForToast("连接失败");
        assertFalse("loading dialog dismissed", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }
}
