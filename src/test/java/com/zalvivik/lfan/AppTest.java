package com.zalvivik.lfan;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zalvivik.lfan.sp.SpImp;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.User;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerApiTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free port for each test and points the app at it; the app's
 * requests answer through main-thread Handlers, which {@link #waitFor} idles until they arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PASSWORD = "abc123";
    protected StubServer server;
    protected DefaultApi api;
    protected SpImp spImp;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never collide on one.
        server = StubServer.start(0);
        // Set before DefaultApi is built, so the client made here and the screens both aim at this
        // test's port.
        System.setProperty("lfan.api.base", "http://localhost:" + server.getPort() + "/lfsx");
        api = new DefaultApi();
        spImp = new SpImp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
        // The location is static, and clearing it keeps one test's fix out of the next.
        LocationClient.setLocation(null);
    }

    /** Idles the main looper until the condition holds, for at most 10 seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10-second deadline with 20 ms sleeps, so at most about 500 checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idle before checking so results posted to the main thread are delivered first.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Waits for the screen's request worker (the field myNet of owner) to end, then idles: a
     * screen drops a request made while one runs, and a user is slower than it.
     */
    protected static void join(Object screen, Class<?> owner) throws Exception {
        Field worker = owner.getDeclaredField("myNet");
        worker.setAccessible(true);
        // Null when the screen has made no request; the 10-second join keeps a hung worker from
        // stalling the run.
        Thread t = (Thread) worker.get(screen);
        if (t != null) {
            t.join(10000);
        }
        ShadowLooper.idleMainLooper();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers a user with the phone and PASSWORD through the server and answers a login key. */
    protected String newUser(String phone) throws Exception {
        // Registers through the same calls the screens use, so the user has a real code, password
        // and login.
        String code = api.apiGetVerificationCodePost(phone, null).getAuthCode();
        api.apiRegisterByPhoneNumPost(phone, code, PASSWORD, PASSWORD);
        // Login type 1 and version "1.0.0", the values used throughout these tests.
        return api.apiLoginPost(phone, PASSWORD, 1, "1.0.0").getKey();
    }

    /** Stores a logged-in user as LoginActivity does after a login, and answers the key. */
    protected String signIn(String phone) throws Exception {
        String key = newUser(phone);
        User user = api.apiPersonalInfoPost(key).getUser();
        spImp.setData(key);
        spImp.setIs_login(true);
        spImp.setnickName(user.getNickName());
        spImp.setUid(user.getUserId() + "");
        spImp.setintegral(user.getIntegral());
        return key;
    }

    protected String publish(String key, String type, String point, String info, String scope) throws Exception {
        api.apiPublishMeritPost(key, type, point, info, "", null, null, scope, null);
        // The new merit is the last in server.merits(); its id returns as text to match
        // MeritSummary.getMsid.
        return server.merits().get(server.merits().size() - 1).id + "";
    }

    protected static BDLocation fix(double lat, double lng, String addr) {
        BDLocation l = new BDLocation();
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAddrStr(addr);
        return l;
    }

    /** Runs the drawer's slide, which Robolectric does not draw. */
    protected static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms, about 960 ms, lets the drawer finish sliding.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Pulls the view down from its top, far enough to start a refresh. */
    protected static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at y 20, moves to 60 and 300, then up at 300; x is 100 and events are 20 ms apart,
        // a 280 px pull.
        float[] ys = {20, 60, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page that the server stand-in serves at the address. */
    protected static String served(String url) throws Exception {
        return new String(StubServerApiTest.fetch(url, "text/html"), StandardCharsets.UTF_8);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
