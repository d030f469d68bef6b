/*
 * Exercises the publish screen (TestActivity), the two rating screens (GongguoPingdingActivity and
 * FaBuActivity), the two help screens (GonguoHelpActivity and HelpActivity) and the visibility
 * screen (ChoseSiMiActivity). Child screens are not reached by real navigation. The test reads the
 * intent the parent started and either builds the child from it or feeds a result back with
 * receiveResult, using code 82 for ratings and 73 for visibility. After publishing, tests check
 * the post stored on the server, the home feed's order and the user's integral. The helpers at the
 * end lay out, tap and touch views so list rows exist and posted work runs.
 */
package com.zalvivik.lfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvivik.lfan.activity.ChoseSiMiActivity;
import com.zalvivik.lfan.activity.FaBuActivity;
import com.zalvivik.lfan.activity.GongguoPingdingActivity;
import com.zalvivik.lfan.activity.GonguoHelpActivity;
import com.zalvivik.lfan.activity.HelpActivity;
import com.zalvivik.lfan.adapter.PingBedAdapter;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.XRefreshView;
import com.zalvivik.lfan.photogallery.ui.TestActivity;

import io.swagger.client.model.GoodOrBadInfo;
import io.swagger.client.model.Merit;
import io.swagger.client.model.MeritSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Publishing a merit: the publish screen, the rating screen and its help, the visibility screen. */
public class PublishTest extends AppTest {

    @Test
    public void publishedMeritLeadsNewestAndCountsInTheIntegral() throws Exception {
        String key = signIn("13900000001");
        // An earlier merit worth 5 points, so after the new 30-point merit the integral should be
        // 5 + 30 = 35.
        publish(key, "0", "5", "早先的一件", "0");
        NewMainTabActivity main = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
        View home = home(main);
        // The home fragment's right button opens the publish screen, which is then built from the
        // intent it started.
        home.findViewById(R.id.right_btn).performClick();
        TestActivity screen = start(main, TestActivity.class);
        // The address of the injected fix is what the position field must show.
        LocationClient.setLocation(fix(39.9, 116.4, "北京市东城区"));
        waitFor(() -> "北京市东城区".equals(text(screen, R.id.position_textview)));

        ((EditText) screen.findViewById(R.id.merit_edittext)).setText("帮邻居修好了水管");
        screen.findViewById(R.id.pingding_btn).performClick();
        // Stands in for the rating screen's answer: code 82 with 30 points of type "0".
        shadowOf(screen).receiveResult(nextStarted(screen), 82, new Intent().putExtra("meritPoint", "30").putExtra("meritType", "0"));
        screen.findViewById(R.id.add_photo_btn).performClick();
        Intent pick = nextStarted(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery pick is answered with a file Uri; one picked picture gives one thumbnail in
        // the container.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png()));
        LinearLayout photos = (LinearLayout) screen.findViewById(R.id.photo_container);
        assertEquals(1, photos.getChildCount());

        screen.findViewById(R.id.right_btn).performClick();
        // Publishing ends with the screen finishing and RESULT_OK.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        StubServer.Post p = server.merits().get(server.merits().size() - 1);
        assertEquals("帮邻居修好了水管", p.info);
        assertEquals(30, p.point);
        assertEquals("北京市东城区", p.position);
        // Coordinates are stored as strings, so they are parsed and compared within 1e-9.
        assertEquals(39.9, Double.parseDouble(p.lat), 1e-9);
        assertEquals(116.4, Double.parseDouble(p.lng), 1e-9);
        assertEquals(1, p.photos.size());
        assertFalse(p.privateScope);

        // Switching to the newest feed; the merit just published must lead it.
        home.findViewById(R.id.titleb_tv_zuixin).performClick();
        PullToRefreshListView feed = (PullToRefreshListView) home.findViewById(R.id.value_listview);
        waitFor(() -> feed.getRefreshableView().getAdapter() != null && feed.getRefreshableView().getAdapter().getCount() >= 2);
        assertEquals("帮邻居修好了水管", ((MeritSummary) feed.getRefreshableView().getAdapter().getItem(0)).getMeritInfo());
        assertEquals("35", api.apiPersonalInfoPost(key).getUser().getIntegral());
    }

    @Test
    public void meritWithoutTextIsRefusedWithTheServersMessage() throws Exception {
        signIn("13900000002");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        screen.findViewById(R.id.pingding_btn).performClick();
        shadowOf(screen).receiveResult(nextStarted(screen), 82, new Intent().putExtra("meritPoint", "10").putExtra("meritType", "0"));
        // A rating was given but no text, so the publish is refused: the screen stays open and
        // nothing is stored.
        screen.findViewById(R.id.right_btn).performClick();
        waitForToast("请输入功过内容");
        assertFalse(screen.isFinishing());
        assertTrue(server.merits().isEmpty());
    }

    @Test
    public void ratingScreenTotalsTheChoiceAndAnswersIt() throws Exception {
        signIn("13900000003");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        screen.findViewById(R.id.pingding_btn).performClick();
        Intent open = opened(screen, GongguoPingdingActivity.class);
        GongguoPingdingActivity rating = Robolectric.buildActivity(GongguoPingdingActivity.class, open).setup().get();
        ListView good = (ListView) rating.findViewById(R.id.good_list);
        ListView bad = (ListView) rating.findViewById(R.id.bed_list);
        // Eight merit rows and eight fault rows are loaded. Both list bodies start closed.
        waitFor(() -> good.getAdapter() != null);
        assertEquals(8, good.getAdapter().getCount());
        assertEquals(8, bad.getAdapter().getCount());

        View goodBody = rating.findViewById(R.id.ll_pingding_good);
        View badBody = rating.findViewById(R.id.ll_pingding_bad);
        assertEquals(View.GONE, goodBody.getVisibility());
        rating.findViewById(R.id.rl_pingding_good).performClick();
        rating.findViewById(R.id.rl_pingding_bad).performClick();
        assertEquals(View.VISIBLE, goodBody.getVisibility());
        assertEquals(View.VISIBLE, badBody.getVisibility());
        // Without a layout pass the lists create no child views, and row() would return null.
        layout(rating);

        touch(rating, good, row(good, 2)); // 劝解一场争讼, 30: a finger's tap, past the list's touch listener
        assertEquals("合计: 30*1=30分", text(rating, R.id.tottle_textview));
        // The multiplier controls of the selected row raise its factor: 30*2.
        tap(rating, row(good, 2).findViewById(R.id.jiabei_jia_textview));
        assertEquals("合计: 30*2=60分", text(rating, R.id.tottle_textview));
        tap(rating, row(bad, 6)); // 背后说人是非, 3
        // Selecting a fault clears the merit choice; the merit row's multiplier controls hide and
        // the total restarts at 3*1.
        assertEquals(View.GONE, row(good, 2).findViewById(R.id.jiabei_layout).getVisibility());
        assertEquals("合计: 3*1=3分", text(rating, R.id.tottle_textview));
        tap(rating, row(bad, 6).findViewById(R.id.jiabei_jia_textview));
        // Plus, plus, minus takes the factor 1 to 2 to 3 and back to 2, giving 3*2=6.
        tap(rating, row(bad, 6).findViewById(R.id.jiabei_jia_textview));
        tap(rating, row(bad, 6).findViewById(R.id.jiabei_jian_textview));
        assertEquals("合计: 3*2=6分", text(rating, R.id.tottle_textview));

        // Closing the merit body does not clear the fault choice, so the confirm below still
        // answers it.
        rating.findViewById(R.id.rl_pingding_good).performClick();
        assertEquals(View.GONE, goodBody.getVisibility());

        rating.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity answer = shadowOf(rating);
        assertEquals(82, answer.getResultCode());
        assertEquals("6", answer.getResultIntent().getStringExtra("meritPoint"));
        // Type "1" marks a fault, so the publish screen shows the 6 points as a negative fault.
        assertEquals("1", answer.getResultIntent().getStringExtra("meritType"));
        shadowOf(screen).receiveResult(open, answer.getResultCode(), answer.getResultIntent());
        assertEquals("过 -6分", text(screen, R.id.pingding_textview));
    }

    @Test
    public void faultMultiplierOfTheOtherRatingScreenStaysWithin1To98() throws Exception {
        signIn("13900000007");
        FaBuActivity rating = Robolectric.buildActivity(FaBuActivity.class).setup().get();
        ListView bad = (ListView) rating.findViewById(R.id.bed_list);
        waitFor(() -> bad.getAdapter() != null);
        PingBedAdapter faults = (PingBedAdapter) bad.getAdapter();
        // The expected totals are built from the first fault's own point value, so the test does
        // not depend on the table's numbers.
        int point = ((Merit) faults.getItem(0)).getPoint().intValue();
        // The screen keeps its list bodies closed, so the first row is bound here as the list binds it.
        View row = faults.getView(0, null, bad);
        View minus = row.findViewById(R.id.jiabei_jian_textview);
        View plus = row.findViewById(R.id.jiabei_jia_textview);

        // Minus at 1 leaves the factor at 1, so one plus gives 2 and the total point*2.
        tap(rating, minus); // at 1
        tap(rating, plus);
        assertEquals("合计" + point * 2 + "分", text(rating, R.id.tottle_textview));
        // Rebinding the row with itself as convertView shows the adapter's current factor.
        assertEquals("2倍", text(faults.getView(0, row, bad), R.id.jiabei_num_textview));
        // There are 97 clicks here: 96 take the factor from 2 to 98, and the last one would make
        // 99 but it stays at 98. The minus after it then gives 97.
        for (int i = 2; i < 99; i++) { // up to 98, then once past it
            plus.performClick();
        }
        tap(rating, minus);
        assertEquals("合计" + point * 97 + "分", text(rating, R.id.tottle_textview));
        assertEquals(97, faults.getNumber());
    }

    @Test
    public void helpListsTheChosenCategoryInEitherEdition() throws Exception {
        signIn("13900000004");
        GongguoPingdingActivity rating = Robolectric.buildActivity(GongguoPingdingActivity.class).setup().get();
        rating.findViewById(R.id.right_image).performClick();
        GonguoHelpActivity help = start(rating, GonguoHelpActivity.class);
        GridView merits = (GridView) help.findViewById(R.id.gridview);
        GridView faults = (GridView) help.findViewById(R.id.gridviewbed);
        ListView lines = (ListView) help.findViewById(R.id.value_listview);
        waitFor(() -> lines.getAdapter() != null);
        // Both category grids hold eight entries, and the lines list opens on the first merit
        // category.
        assertEquals(8, merits.getAdapter().getCount());
        assertEquals(8, faults.getAdapter().getCount());
        assertEquals("救一人之命，为百功。", info(lines, 0));

        layout(help);
        join(help, BaseActivity.class);
        // Picking the second fault category reloads the lines list with that category's entries.
        faults.getChildAt(1).performClick(); // 毁人名节
        waitFor(() -> "败坏一人名节，为五十过。".equals(info(lines, 0)));

        join(help, BaseActivity.class);
        // The right button switches edition: the title and button label change and the same
        // category reloads in the other wording. A second press switches back.
        help.findViewById(R.id.right_btn).performClick();
        assertEquals("新版功过格", text(help, R.id.title_textview));
        assertEquals("旧版", text(help, R.id.right_textview));
        waitFor(() -> "捏造事实、散布谣言，败坏他人的名誉与清白。".equals(info(lines, 0)));
        join(help, BaseActivity.class);
        help.findViewById(R.id.right_btn).performClick();
        assertEquals("新版", text(help, R.id.right_textview));
        waitFor(() -> "败坏一人名节，为五十过。".equals(info(lines, 0)));
    }

    @Test
    public void helpWithoutCategoriesOrServerStaysUpAndStopsItsRefresh() throws Exception {
        signIn("13900000007");
        // With the table emptied, the server answers no categories, so both grids load empty.
        emptyTable();
        GonguoHelpActivity help = Robolectric.buildActivity(GonguoHelpActivity.class).setup().get();
        GridView merits = (GridView) help.findViewById(R.id.gridview);
        GridView faults = (GridView) help.findViewById(R.id.gridviewbed);
        waitFor(() -> merits.getAdapter() != null);
        join(help, BaseActivity.class);
        assertEquals(0, merits.getAdapter().getCount());
        assertEquals(0, faults.getAdapter().getCount());

        server.stop();
        // With the server stopped, the refresh fails with the network toast and its header must
        // hide again.
        View header = refresh(help);
        waitForToast("请求失败，请检查网络");
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void ledgerHelpWithoutCategoriesOrServerSaysSoOnceAndStopsItsRefresh() throws Exception {
        signIn("13900000008");
        emptyTable();
        HelpActivity empty = Robolectric.buildActivity(HelpActivity.class).setup().get();
        GridView merits = (GridView) empty.findViewById(R.id.gridview);
        waitFor(() -> merits.getAdapter() != null);
        // The first screen loads with the server up, so it shows no failure toast.
        join(empty, HelpActivity.class);
        assertEquals(0, merits.getAdapter().getCount());
        assertEquals(0, ((GridView) empty.findViewById(R.id.gridviewbed)).getAdapter().getCount());

        server.stop();
        int shown = ShadowToast.shownToastCount();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        waitForToast("请求失败，请检查网络");
        join(help, HelpActivity.class);
        // A fresh screen built with the server down must toast exactly once while loading.
        assertEquals(shown + 1, ShadowToast.shownToastCount());

        View header = refresh(help);
        // The refresh adds exactly one more toast, the same network failure, and hides its header.
        waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void visibilityScreenAnswersTheChoiceAndAPrivateMeritStaysWithItsAuthor() throws Exception {
        String key = signIn("13900000005");
        String other = newUser("13900000006");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        screen.findViewById(R.id.simi_btn).performClick();
        Intent open = opened(screen, ChoseSiMiActivity.class);
        ChoseSiMiActivity simi = Robolectric.buildActivity(ChoseSiMiActivity.class, open).setup().get();
        View openMark = simi.findViewById(R.id.open_image);
        View closeMark = simi.findViewById(R.id.close_image);
        // The public mark starts visible; each choice shows its own mark and makes the other
        // INVISIBLE.
        assertEquals(View.VISIBLE, openMark.getVisibility());
        simi.findViewById(R.id.close_btn).performClick();
        assertEquals(View.VISIBLE, closeMark.getVisibility());
        assertEquals(View.INVISIBLE, openMark.getVisibility());
        simi.findViewById(R.id.open_btn).performClick();
        assertEquals(View.VISIBLE, openMark.getVisibility());
        assertEquals(View.INVISIBLE, closeMark.getVisibility());
        simi.findViewById(R.id.close_btn).performClick();
        simi.findViewById(R.id.left_button).performClick();
        // Leaving through the back button answers code 73, with isOpen "1" for the private choice.
        assertEquals(73, shadowOf(simi).getResultCode());
        assertEquals("1", shadowOf(simi).getResultIntent().getStringExtra("isOpen"));
        shadowOf(screen).receiveResult(open, 73, shadowOf(simi).getResultIntent());
        assertEquals("私密", text(screen, R.id.simi_textview));

        ((EditText) screen.findViewById(R.id.merit_edittext)).setText("说了同事的闲话");
        screen.findViewById(R.id.pingding_btn).performClick();
        shadowOf(screen).receiveResult(nextStarted(screen), 82, new Intent().putExtra("meritPoint", "3").putExtra("meritType", "1"));
        screen.findViewById(R.id.right_btn).performClick();
        waitFor(screen::isFinishing);
        // A 3-point fault on a fresh user leaves the integral at -3.
        assertEquals("-3", api.apiPersonalInfoPost(key).getUser().getIntegral());
        assertEquals(1, api.apiGetNewMeritPost(key, 0, 10).getResult().size());
        // The private merit shows in its author's newest feed but not in another user's.
        assertTrue(api.apiGetNewMeritPost(other, 0, 10).getResult().isEmpty());
    }

    /** Empties the stand-in's 功过格 table, as a server with no categories answers. */
    private void emptyTable() throws Exception {
        // Reaches the server's table through reflection; clear() needs that list to be mutable.
        Field table = StubServer.class.getDeclaredField("table");
        table.setAccessible(true);
        ((List<?>) table.get(server)).clear();
    }

    /** Starts the screen's pull-to-refresh and lets its delayed reload begin; answers the header. */
    private static View refresh(Activity a) {
        XRefreshView refresh = (XRefreshView) a.findViewById(R.id.custom_view);
        // Starting the refresh shows the header at once. The reload is delayed, so the clock is
        // advanced 2 seconds to let it start.
        refresh.setAutoRefresh(true);
        ShadowLooper.idleMainLooper();
        View header = refresh.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return header;
    }

    private static View home(NewMainTabActivity main) {
        // The home tab's fragment is registered under the tag "home".
        return main.getSupportFragmentManager().findFragmentByTag("home").getView();
    }

    /** The intent the screen started, which must open the given screen. */
    private static Intent opened(Activity from, Class<?> type) {
        // Takes the next intent the screen started and fails the test unless it targets the given
        // class.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Builds the target screen from the very intent the parent started, so it sees the
        // parent's extras.
        return Robolectric.buildActivity(type, opened(from, type)).setup().get();
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Fixed 480x800 measure specs force the views to size and lay out, giving list children
        // real positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the view, lets the screen handle what it posts and lays the rows out again. */
    private static void tap(Activity a, View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
        layout(a);
    }

    /** A finger's tap on the row: DOWN and UP through the list. */
    private static void touch(Activity a, ListView list, View row) {
        // The point is a quarter across the row and at its vertical middle, in the list's
        // coordinates. UP comes 50 ms after DOWN, so the list sees a tap and not a long press.
        float x = row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        layout(a);
    }

    private static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String info(ListView list, int position) {
        // Returns null while there is no adapter or the position is past the end, so waitFor
        // conditions can poll safely.
        return list.getAdapter() == null || list.getAdapter().getCount() <= position ? null
                : ((GoodOrBadInfo) list.getAdapter().getItem(position)).getExplainDetail();
    }

    /** A small picture in the app's cache, as the gallery answers it. */
    private static Uri png() throws Exception {
        // A 4x4 red bitmap written as PNG into the cache dir; the file Uri is what the pick result
        // carries.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }
}
