/*
 * Robolectric tests for the login, code-login, registration and password-reset screens, run
 * against the test backend. Tests that need an existing account first sign one up with a fresh
 * phone, then call reset() so the screen starts with no user. Success is judged by
 * Global.getUser() becoming non-null and by the MainActivity intent. SMS codes are read straight
 * from TestBackend.smsCode, and withoutBackend wraps the steps that must show the network-timeout
 * toast. Validation is checked in the order each screen applies it, fixing one field at a time.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.os.Looper;

import com.elvetra.x.fastcar.AppTestRunner;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.global.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.TestBackend;

import static com.elvetra.x.fastcar.TestSupport.click;
import static com.elvetra.x.fastcar.TestSupport.newPhone;
import static com.elvetra.x.fastcar.TestSupport.nextStarted;
import static com.elvetra.x.fastcar.TestSupport.reset;
import static com.elvetra.x.fastcar.TestSupport.signUp;
import static com.elvetra.x.fastcar.TestSupport.text;
import static com.elvetra.x.fastcar.TestSupport.type;
import static com.elvetra.x.fastcar.TestSupport.waitFor;
import static com.elvetra.x.fastcar.TestSupport.waitForToast;
import static com.elvetra.x.fastcar.TestSupport.withoutBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @After
    public void tearDown() {
        reset();
    }

    @Test
    public void loginChecksInputThenSignsInAndOpensMain() {
        String phone = newPhone();
        signUp(phone, "secret1");
        // Clears the user that signUp left behind, so the later null check proves a wrong password
        // signs nobody in.
        reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Five digits fail the phone-format check before the password is looked at.
        type(activity, R.id.phone, "12345");
        click(activity, R.id.btn_login);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.phone, phone);
        click(activity, R.id.btn_login);
        // With a valid phone, the empty password is the next rejection.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.txt_password, "wrong12");
        click(activity, R.id.btn_login);
        // The wrong password is rejected by the backend, hence the wait for the toast.
        waitForToast("密码错误");
        assertNull(Global.getUser());

        type(activity, R.id.txt_password, "secret1");
        click(activity, R.id.btn_login);
        waitFor(() -> Global.getUser() != null);
        assertEquals(phone, Global.getUser().getcPhone());
        Intent main = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main must open as a new, cleared task so going back cannot return to the login screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void loginLinksOpenTheOtherSignInScreens() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.txt_fastlogin);
        assertEquals(FastLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.txt_register);
        assertEquals(RegisterActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.txt_repasswd);
        assertEquals(RepasswdActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void fastLoginSendsCodeCountsDownAndSignsIn() {
        String phone = newPhone();
        signUp(phone, "secret1");
        reset();
        FastLoginActivity activity = Robolectric.buildActivity(FastLoginActivity.class).setup().get();

        // Seven digits fail the format check, and no code is sent.
        type(activity, R.id.phone, "1381234");
        click(activity, R.id.txt_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // The spaces around the phone require the screen to trim it before checking and sending.
        type(activity, R.id.phone, " " + phone + " ");
        click(activity, R.id.txt_code);
        // The code button disables itself as soon as it is clicked.
        assertFalse(activity.findViewById(R.id.txt_code).isClickable());
        // Waits until the backend holds a code and the button shows a seconds countdown; one
        // second of main-looper time later it must read 59s and still be disabled.
        waitFor(() -> TestBackend.get().smsCode(phone) != null && text(activity, R.id.txt_code).endsWith("s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(activity, R.id.txt_code));
        assertFalse(activity.findViewById(R.id.txt_code).isClickable());

        click(activity, R.id.btn_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        String code = TestBackend.get().smsCode(phone);
        // Picks a code that surely differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(activity, R.id.code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_login);
        waitForToast("验证码错误");

        type(activity, R.id.code, code);
        click(activity, R.id.btn_login);
        waitFor(() -> Global.getUser() != null);
        assertEquals(phone, Global.getUser().getcPhone());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void registerChecksInOrderThenRegistersThePhone() {
        String phone = newPhone();
        // The controller is kept so the finished activity can be taken through pause, stop and
        // destroy after registering.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();
        // Register checks the code first, then that a password is present, then its length of at
        // least six, then the phone format.
        click(activity, R.id.register);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.code, "123456");
        click(activity, R.id.register);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Five characters is one short of the six-character minimum.
        type(activity, R.id.txt_password, "12345");
        click(activity, R.id.register);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.txt_password, "secret9");
        click(activity, R.id.register);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.txt_xieyi);
        assertEquals(UserXieYiActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        type(activity, R.id.phone, " " + phone + " ");
        click(activity, R.id.txt_code);
        assertFalse(activity.findViewById(R.id.txt_code).isClickable());
        waitFor(() -> TestBackend.get().smsCode(phone) != null);
        type(activity, R.id.code, TestBackend.get().smsCode(phone));
        click(activity, R.id.register);
        waitFor(activity::isFinishing);
        // Destroying the finished screen and advancing the looper 2 s lets its posted main-thread
        // work run before the next screen is built.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, phone);
        type(login, R.id.txt_password, "secret9");
        click(login, R.id.btn_login);
        waitFor(() -> Global.getUser() != null);
        assertEquals(phone, Global.getUser().getcPhone());

        // Registering the same phone a second time must be refused, and this screen must stay
        // open.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.phone, phone);
        type(again, R.id.txt_password, "secret9");
        click(again, R.id.txt_code);
        waitFor(() -> TestBackend.get().smsCode(phone) != null);
        type(again, R.id.code, TestBackend.get().smsCode(phone));
        click(again, R.id.register);
        waitForToast("该手机号已注册");
        assertFalse(again.isFinishing());
    }

    @Test
    public void resetPasswordOpensMainAndOnlyTheNewPasswordSignsIn() {
        String phone = newPhone();
        RepasswdActivity activity = Robolectric.buildActivity(RepasswdActivity.class).setup().get();
        type(activity, R.id.phone, phone);
        // With no backend the code request times out; after 2 s of looper time the button must
        // show its initial text and be clickable again.
        withoutBackend(() -> {
            click(activity, R.id.txt_code);
            waitForToast("网络请求超时，请在网络链接下重试！");
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("获取验证码", text(activity, R.id.txt_code));
        assertTrue(activity.findViewById(R.id.txt_code).isClickable());
        // The account is created only now, after the failed request, with the old password.
        signUp(phone, "oldpass");
        reset();
        type(activity, R.id.phone, " " + phone + " ");
        click(activity, R.id.txt_code);
        waitFor(() -> TestBackend.get().smsCode(phone) != null);
        type(activity, R.id.code, TestBackend.get().smsCode(phone));
        type(activity, R.id.txt_password, "newpass");
        click(activity, R.id.btn_resetpwd);
        waitFor(() -> Global.getUser() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Signs out so the next login screen shows which password works: the old one is refused
        // and the new one signs in.
        reset();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, phone);
        type(login, R.id.txt_password, "oldpass");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        type(login, R.id.txt_password, "newpass");
        click(login, R.id.btn_login);
        waitFor(() -> Global.getUser() != null);
    }

    @Test
    public void withNoBackendListeningTheNetworkMessageShows() {
        // Building the screen also runs inside withoutBackend, so the login request finds nothing
        // listening and the timeout toast must appear.
        withoutBackend(() -> {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(activity, R.id.phone, newPhone());
            type(activity, R.id.txt_password, "secret1");
            click(activity, R.id.btn_login);
            waitForToast("网络请求超时，请在网络链接下重试！");
        });
    }
}
