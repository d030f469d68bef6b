/*
 * Robolectric tests that drive the account screens through clicks and typed text against the stub
 * server that AppTest starts fresh for each test. They check three things after each step: the
 * toasts, the next started intent, and the values SpImp stores. Because the app answers its
 * requests on main-thread Handlers, the tests poll with waitFor and waitForToast. They also call
 * join before any tap that must not be dropped while a request is still running. The private
 * helpers chain into one flow: askCode feeds setPass, logIn wraps the login form, and account
 * looks users up in the server's own records.
 */
package com.zalvivik.lfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalvivik.lfan.activity.AllWebViewActivity;
import com.zalvivik.lfan.activity.LoginActivity;
import com.zalvivik.lfan.activity.PersonActivity;
import com.zalvivik.lfan.activity.ResetActivity;
import com.zalvivik.lfan.activity.SetPassActivity;
import com.zalvivik.lfan.activity.XYWebViewActivity;
import com.zalvivik.lfan.activity.ZCActivity;
import com.zalvivik.lfan.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in, third-party log in and binding, register, forgotten and changed password, log out, agreement pages. */
public class AccountTest extends AppTest {
    /**
     * Eleven digits, so it passes the phone-format check that the seven-digit "1390000" at 240
     * fails.
     */
    private static final String PHONE = "13900000001";

    /**
     * The WEIXIN profile is set through a static call, so it is cleared after every test to keep
     * it from reaching the next one.
     */
    @After
    public void clearProfiles() {
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.WEIXIN, null);
    }

    @Test
    public void phoneLoginFromTheDrawerShowsTheUserThere() throws Exception {
        newUser(PHONE);
        NewMainTabActivity main = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
        // When no one is logged in, user_btn starts LoginActivity. When someone is logged in, it
        // starts PersonActivity, as the logout test shows.
        main.findViewById(R.id.user_btn).performClick();
        LoginActivity login = (LoginActivity) open(nextStarted(main), LoginActivity.class);

        EditText pass = (EditText) login.findViewById(R.id.pass_edittext);
        // Each tap on open_close toggles the password field: the first tap makes it plain text,
        // the second tap restores the password variation.
        login.findViewById(R.id.open_close).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, pass.getInputType());
        login.findViewById(R.id.open_close).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());

        type(login, R.id.user_edittext, PHONE);
        // With only the phone filled in, the form is refused locally. No screen is started and no
        // login key is stored, so getData stays "".
        login.findViewById(R.id.login_button).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
        assertEquals("", spImp.getData());

        // A wrong password is answered by the server with a toast, and the login screen stays open
        // for another try.
        type(login, R.id.pass_edittext, "wrong1");
        login.findViewById(R.id.login_button).performClick();
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());

        Intent home = logIn(login, PHONE, PASSWORD);
        StubServer.Account me = account(PHONE);
        // A successful login stores the server's user id, nickname and phone, plus role "1". The
        // stored key must then be accepted by the personal-info call, which returns error code 0.
        assertEquals(me.id + "", spImp.getUid());
        assertEquals(me.nickName, spImp.getnickName());
        assertEquals(PHONE, spImp.getPhone());
        assertEquals("1", spImp.getRole());
        assertEquals(0, (int) api.apiPersonalInfoPost(spImp.getData()).getError().getCode());

        NewMainTabActivity shown = (NewMainTabActivity) open(home, NewMainTabActivity.class);
        assertEquals(me.nickName, text(shown, R.id.nic_name));
        assertEquals("ID:" + me.id, text(shown, R.id.userid));
        // The drawer head shows the integral as the prefix, then the stored value, then the unit,
        // so an integral of 0 reads as the prefix followed by 0 and the unit.
        assertEquals("功过积分:" + spImp.getintegral() + "分", text(shown, R.id.scour));
    }

    @Test
    public void thirdPartyLoginBindsAPhoneThenLogsInDirectly() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No platform profile is set for QQ, so the authorization fails and the test waits for the
        // failure toast.
        login.findViewById(R.id.qq).performClick();
        waitForToast("授权失败,请检查是否正确安装第三方应用");

        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "wx-openid-1");
        profile.put("name", "微信好友");
        // The icon URL points at an image on the test server, so the app can fetch the avatar
        // during binding without reaching any outside host.
        profile.put("iconurl", "http://localhost:" + server.getPort() + "/lfsx/img/9");
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.WEIXIN, profile);
        login.findViewById(R.id.weixin).performClick();
        // An openid that is not yet bound leads to ZCActivity with from "2" and the openid as
        // "id", so the user can bind a phone number instead of registering.
        Intent bind = next(login, ZCActivity.class);
        assertEquals("2", bind.getStringExtra("from"));
        assertEquals("wx-openid-1", bind.getStringExtra("id"));

        ZCActivity zc = (ZCActivity) open(bind, ZCActivity.class);
        String code = askCode(zc, PHONE);
        type(zc, R.id.pass_edittext, code);
        zc.findViewById(R.id.login_button).performClick();
        next(zc, NewMainTabActivity.class);
        assertTrue(zc.isFinishing());
        StubServer.Account me = account(PHONE);
        // The account created by binding takes its nickname from the WEIXIN profile, not from the
        // phone.
        assertEquals("微信好友", me.nickName);
        assertEquals(me.id + "", spImp.getUid());
        assertEquals("微信好友", spImp.getnickName());

        // Clearing the stored uid shows that the second WEIXIN login fills it in again. Because
        // the openid is now bound, that login goes straight to NewMainTabActivity with no binding
        // screen.
        spImp.setUid("");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.weixin).performClick();
        next(again, NewMainTabActivity.class);
        assertEquals(me.id + "", spImp.getUid());
        assertTrue(spImp.getIs_login());
    }

    @Test
    public void registerThroughCodeAndPasswordsThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.zhuce_btn).performClick();
        ZCActivity zc = (ZCActivity) open(nextStarted(login), ZCActivity.class);

        // A seven-digit number is refused before any code is requested.
        type(zc, R.id.user_edittext, "1390000");
        zc.findViewById(R.id.daojishi_txetview).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        String code = askCode(zc, PHONE);
        // After a code is sent, the button shows a countdown label and stays disabled, so a second
        // request cannot be made during the countdown.
        assertTrue(text(zc, R.id.daojishi_txetview).startsWith("已发送("));
        assertFalse(zc.findViewById(R.id.daojishi_txetview).isEnabled());

        // A code that does not match the one received is refused, and the screen does not advance.
        type(zc, R.id.pass_edittext, "1");
        zc.findViewById(R.id.login_button).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        SetPassActivity set = setPass(zc, code);

        type(set, R.id.passone_edittext, PASSWORD);
        // Mismatched passwords are refused locally, which is why the server has no users yet.
        type(set, R.id.passtwo_edittext, "abc124");
        set.findViewById(R.id.login_button).performClick();
        assertEquals("请确认密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users().isEmpty());

        type(set, R.id.passtwo_edittext, PASSWORD);
        set.findViewById(R.id.login_button).performClick();
        waitForToast("恭喜！注册成功！");
        // After registration succeeds, LoginActivity is started and the password screen finishes.
        // The new account must then log in with the same phone and PASSWORD.
        LoginActivity back = (LoginActivity) open(next(set, LoginActivity.class), LoginActivity.class);
        assertTrue(set.isFinishing());
        logIn(back, PHONE, PASSWORD);
        assertEquals(account(PHONE).id + "", spImp.getUid());
    }

    @Test
    public void forgottenPasswordIsReplacedThroughTheCode() throws Exception {
        newUser(PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pass).performClick();
        ZCActivity zc = (ZCActivity) open(nextStarted(login), ZCActivity.class);
        // The same ZCActivity serves both registration and forgotten password, and only the title
        // shows which flow is running.
        assertEquals("忘记密码", text(zc, R.id.title_textview));
        SetPassActivity set = setPass(zc, askCode(zc, PHONE));

        type(set, R.id.passone_edittext, "newpass1");
        type(set, R.id.passtwo_edittext, "newpass1");
        set.findViewById(R.id.login_button).performClick();
        waitForToast("恭喜！密码重置成功！");
        next(set, LoginActivity.class);
        // Error code 0 for the new password and 1 for the old one proves the server replaced the
        // password rather than adding a second one.
        assertEquals(0, (int) api.apiLoginPost(PHONE, "newpass1", 1, "1.0.0").getError().getCode());
        assertEquals(1, (int) api.apiLoginPost(PHONE, PASSWORD, 1, "1.0.0").getError().getCode());
    }

    @Test
    public void changePasswordFromTheDrawer() throws Exception {
        signIn(PHONE);
        NewMainTabActivity main = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
        main.findViewById(R.id.editpass_btn).performClick();
        ResetActivity reset = (ResetActivity) open(nextStarted(main), ResetActivity.class);

        type(reset, R.id.old_edittext, "wrong1");
        type(reset, R.id.passone_edittext, "newpass1");
        type(reset, R.id.passtwo_edittext, "newpass1");
        reset.findViewById(R.id.login_button).performClick();
        waitForToast("原密码不正确");
        assertFalse(reset.isFinishing());
        // The failed request's worker must finish first; otherwise the second tap could be dropped
        // while the first request is still running.
        join(reset, BaseActivity.class);

        type(reset, R.id.old_edittext, PASSWORD);
        reset.findViewById(R.id.login_button).performClick();
        waitForToast("恭喜！密码重置成功！");
        assertTrue(reset.isFinishing());
        assertEquals(0, (int) api.apiLoginPost(PHONE, "newpass1", 1, "1.0.0").getError().getCode());
    }

    @Test
    public void passwordRequestsCutOffFromTheServerSaySoAndStay() throws Exception {
        signIn(PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pass).performClick();
        ZCActivity zc = (ZCActivity) open(nextStarted(login), ZCActivity.class);
        SetPassActivity set = setPass(zc, askCode(zc, PHONE));
        type(set, R.id.passone_edittext, "newpass1");
        type(set, R.id.passtwo_edittext, "newpass1");
        // Both screens are filled in while the server is still up. Only their submit taps happen
        // after stop, so only the password requests meet the closed port.
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        type(reset, R.id.old_edittext, PASSWORD);
        type(reset, R.id.passone_edittext, "newpass1");
        type(reset, R.id.passtwo_edittext, "newpass1");
        server.stop();

        set.findViewById(R.id.login_button).performClick();
        join(set, BaseActivity.class);
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // Clearing the toast history ensures the second assertion sees a toast raised by the
        // ResetActivity request, not the one left by the previous screen.
        ShadowToast.reset();
        reset.findViewById(R.id.login_button).performClick();
        join(reset, BaseActivity.class);
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndTheOldKeyIsRefused() throws Exception {
        String key = signIn(PHONE);
        NewMainTabActivity main = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
        main.findViewById(R.id.user_btn).performClick();
        Intent profile = nextStarted(main);
        PersonActivity person = (PersonActivity) open(profile, PersonActivity.class);
        // The logout label only appears once the profile has loaded as the user's own. The join
        // then lets that load finish, so the logout tap is not dropped.
        waitFor(() -> "退出登录".equals(text(person, R.id.logout_btn)));
        join(person, BaseActivity.class);

        person.findViewById(R.id.logout_btn).performClick();
        waitFor(person::isFinishing);
        assertFalse(spImp.getIs_login());
        assertEquals("", spImp.getData());
        assertEquals("", spImp.getUid());
        // After logout, the server rejects the old key with error code -2.
        assertEquals(-2, (int) api.apiPersonalInfoPost(key).getError().getCode());

        // A screen still holding the old key gets -2, clears the user and asks for a login.
        spImp.setData(key);
        // The old key and the login flag are put back into storage by hand to imitate a screen
        // that still holds them.
        spImp.setIs_login(true);
        // The same profile intent is reopened. Its load now returns -2, which clears the stored
        // login and starts LoginActivity.
        PersonActivity stale = (PersonActivity) open(profile, PersonActivity.class);
        next(stale, LoginActivity.class);
        assertFalse(spImp.getIs_login());
        assertEquals("", spImp.getData());
    }

    @Test
    public void agreementPagesOpenAndBackCloses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.zhuce_btn).performClick();
        ZCActivity zc = (ZCActivity) open(nextStarted(login), ZCActivity.class);
        zc.findViewById(R.id.xieyi_btn).performClick();
        Intent page = nextStarted(zc);
        AllWebViewActivity web = (AllWebViewActivity) open(page, AllWebViewActivity.class);
        assertEquals("用户协议", text(web, R.id.title_textview));
        // The WebView must load exactly the "weburl" extra it was given, and that extra must be
        // the agreement page on the test server.
        assertEquals(page.getStringExtra("weburl"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        String agreement = "http://localhost:" + server.getPort() + "/lfsx/jsp/html/xieyi.html";
        assertEquals(agreement, page.getStringExtra("weburl"));
        assertTrue(served(agreement).contains("用户协议"));
        back(web);
        assertTrue(web.isFinishing());

        // XYWebViewActivity takes no extras, yet it loads the same agreement address, so that
        // address comes from the app itself rather than from an intent.
        XYWebViewActivity xy = Robolectric.buildActivity(XYWebViewActivity.class).setup().get();
        assertEquals("用户协议", text(xy, R.id.title_textview));
        assertEquals(agreement, shadowOf((WebView) xy.findViewById(R.id.webview)).getLastLoadedUrl());
        back(xy);
        assertTrue(xy.isFinishing());
    }

    // ---- helpers ----

    /** Starts the screen an intent names, with that intent. */
    private static Activity open(Intent intent, Class<? extends Activity> screen) {
        // A wrong target class fails here with both class names shown, instead of as a cast error
        // in the caller.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the next screen the activity starts and checks it is the given one. */
    private static Intent next(Activity from, Class<? extends Activity> screen) throws Exception {
        // A one-element array carries the intent out of the lambda, because a lambda can only
        // assign to effectively final locals through a container.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(from)) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void back(Activity a) {
        // Only a key-down event is sent. The assertions that follow show this alone is enough to
        // finish both web screens.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static Object get(Object o, Class<?> c, String name) throws Exception {
        // getDeclaredField looks only at the given class and not its superclasses, which is why
        // callers name the class that declares the field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Types the phone, taps 获取验证码 and answers the code the phone receives (the stand-in's SMS). */
    private static String askCode(ZCActivity zc, String phone) throws Exception {
        type(zc, R.id.user_edittext, phone);
        zc.findViewById(R.id.daojishi_txetview).performClick();
        // inTrueCode starts as "" and is filled when the code request answers. The test reads it
        // by reflection because the code is never shown on screen.
        waitFor(() -> !"".equals(get(zc, ZCActivity.class, "inTrueCode")));
        // Waiting for the request worker lets the next tap go through instead of being dropped
        // mid-request.
        join(zc, BaseActivity.class);
        return (String) get(zc, ZCActivity.class, "inTrueCode");
    }

    private static SetPassActivity setPass(ZCActivity zc, String code) throws Exception {
        type(zc, R.id.pass_edittext, code);
        zc.findViewById(R.id.login_button).performClick();
        Intent i = next(zc, SetPassActivity.class);
        // The password screen receives the verified code as "trueCode", so it can send that code
        // along with the new password.
        assertEquals(code, i.getStringExtra("trueCode"));
        return (SetPassActivity) open(i, SetPassActivity.class);
    }

    /** Logs in on the screen and answers the started main screen. */
    private Intent logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.user_edittext, phone);
        type(login, R.id.pass_edittext, password);
        login.findViewById(R.id.login_button).performClick();
        // A successful login both starts the main screen and finishes LoginActivity, and it sets
        // the stored login flag.
        Intent home = next(login, NewMainTabActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(spImp.getIs_login());
        return home;
    }

    private StubServer.Account account(String phone) {
        // findFirst().get() throws NoSuchElementException when no account has the phone, so a
        // missing registration fails the test here.
        return server.users().stream().filter(a -> phone.equals(a.phone)).findFirst().get();
    }
}
