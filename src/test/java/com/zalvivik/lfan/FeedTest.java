/*
 * Tests drive the launcher's merit feed under Robolectric against the test server held by the
 * `server` and `api` fields, seeding users, merits, follows and likes through `api` and then
 * reading rows from the feed's adapter and row views. `start` sets the shared `main` and `feed`
 * fields that every other helper reads, so each test calls it before touching the feed. Each step
 * that can start a request is followed by `settled`, which reads HomeFragment's private `myNet`
 * worker field by reflection. Tests that must catch a request while it runs click inside a block
 * synchronized on `server`, so the reply waits until the block ends.
 */
package com.zalvivik.lfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.zalvivik.lfan.activity.JuBaoActivity;
import com.zalvivik.lfan.activity.LoginActivity;
import com.zalvivik.lfan.activity.PersonActivity;
import com.zalvivik.lfan.custom.ChoseDialog;
import com.zalvivik.lfan.custom.HorizontalListView;
import com.zalvivik.lfan.fragment.HomeFragment;
import com.zalvivik.lfan.imagepager.NewImagePagerActivity;

import io.swagger.client.model.MeritSummary;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The 功过格 feed (HomeFragment, the launcher's first tab) against the server stand-in. */
public class FeedTest extends AppTest {
    /**
     * Set by start; the helpers look up views, dialogs and started intents through it.
     */
    private NewMainTabActivity main;
    /**
     * The pull-to-refresh list; its refreshable view's adapter holds one MeritSummary per row.
     */
    private PullToRefreshListView feed;

    /**
     * Encodes a 4x4 RGB image as PNG, then as Base64, which is the photo form apiPublishMeritPost
     * takes in the photo strip test.
     */
    private static String png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Starts the launcher and waits for its 热门 rows. */
    private ListView start(int rows) throws Exception {
        // setup() takes the activity through create, start and resume, which is where the feed
        // asks for its first page.
        main = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
        feed = (PullToRefreshListView) main.findViewById(R.id.value_listview);
        // The count must match exactly, so start(3) passes only once three rows are bound, not
        // two.
        return waitForRows(rows);
    }

    private ListView waitForRows(int rows) throws Exception {
        ListView lv = feed.getRefreshableView();
        // Waiting for an exact count lets waitForRows(10) after five rows pass only once the next
        // page has been appended.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        settled();
        return lv;
    }

    /**
     * Lets the feed's one request worker finish and its answer be handled: HomeFragment drops a
     * request made while the previous one runs (the rows on show may have asked for a next page).
     */
    private void settled() throws Exception {
        Object home = main.getSupportFragmentManager().findFragmentByTag("home");
        Field worker = HomeFragment.class.getDeclaredField("myNet");
        worker.setAccessible(true);
        Object t;
        // The loop compares thread references: if handling one reply started another request,
        // myNet holds a new thread and the loop waits again, and it ends only when the field is
        // unchanged across a join.
        do {
            t = worker.get(home);
            join(home, HomeFragment.class);
        } while (t != worker.get(home));
    }

    private List<String> infos() {
        List<String> infos = new ArrayList<>();
        // Keeps adapter order, so the lists can be compared with List.of in the order the feed
        // shows.
        for (int i = 0; i < feed.getRefreshableView().getAdapter().getCount(); i++) {
            infos.add(((MeritSummary) feed.getRefreshableView().getAdapter().getItem(i)).getMeritInfo());
        }
        return infos;
    }

    /** The view that shows the row at the position, scrolled into view (the last row asks for more). */
    private View row(int position) throws Exception {
        ListView lv = feed.getRefreshableView();
        // Scrolling a row into view can start a next-page request, hence the settled before
        // reading the child.
        lv.setSelection(position);
        settled();
        // ListView only keeps children for visible rows, so the child index is the position less
        // the first visible position; position 9 with first visible 5 gives child 4.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private void tab(int id) throws Exception {
        main.findViewById(id).performClick();
        settled();
    }

    private void tap(View row, int id) throws Exception {
        row.findViewById(id).performClick();
        settled();
    }

    private ChoseDialog menu(int position) throws Exception {
        row(position).findViewById(R.id.down_btn).performClick();
        // Runs the main looper's pending work so the dialog opened by the click is shown before it
        // is fetched.
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ChoseDialog && d.isShowing());
        return (ChoseDialog) d;
    }

    private int icon(View row) {
        // Gives the resource id the heart's drawable was built from, compared with R.mipmap ids to
        // tell liked from unliked.
        return shadowOf(((ImageView) row.findViewById(R.id.zan_pic)).getDrawable()).getCreatedFromResId();
    }

    private void assertLoginOpened() {
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private void assertSignedOut() {
        // Signed out means the stored key is empty and the login flag is false.
        assertEquals("", spImp.getData());
        assertFalse(spImp.getIs_login());
    }

    private void pull() throws Exception {
        drag();
        pulled();
    }

    /** The pull gesture: the header shows and the feed asks for its first rows again. */
    private void drag() {
        // One down at y 20, moves to 60 and then 300, and an up at 300, all at x 100, a downward
        // drag of 280 px.
        float[] ys = {20, 60, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // Each event shares the down time t and comes 10 ms after the one before.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
            feed.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(feed.isRefreshing());
    }

    /** Waits for the header to close: HomeFragment binds the reloaded rows a second after the reply. */
    private void pulled() throws Exception {
        waitFor(() -> {
            // Each poll moves the looper on 100 ms, so about ten polls after the reply reach the
            // delayed binding that closes the header.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !feed.isRefreshing();
        });
        settled();
    }

    @Test
    public void tabsShowHotNewAndFollowedMerits() throws Exception {
        // Users are created in order, so in server.users() index 0 is a, 1 is b and 2 is c.
        String a = signIn("13800000001");
        String b = newUser("13800000002");
        String c = newUser("13800000003");
        // a follows b; c's private merit shows to no one else.
        api.apiUserFollowPost(a, server.users().get(1).id + "");
        api.apiPublishMeritPost(b, "0", "10", "扶老人过马路", "人民路", null, null, "0", null);
        String lie = publish(c, "1", "5", "说谎", "0");
        publish(b, "0", "3", "捐书", "0");
        publish(c, "0", "2", "私下捐款", "1");
        api.apiMeritLikePost(a, lie);
        api.apiMeritLikePost(b, lie);

        // Three rows, since c's private merit is left out; 说谎 comes first with its two likes, and
        // the two unliked rows follow newest first.
        start(3);
        assertEquals(List.of("说谎", "捐书", "扶老人过马路"), infos());
        View top = row(0);
        assertEquals("用户0003", text(top, R.id.nick_name));
        assertEquals("说谎", text(top, R.id.content_textview));
        assertEquals("5", text(top, R.id.scor_textview));
        // The label joins scope and kind: published with scope "0" and kind "1" it reads 公开—过,
        // while kind "0" gives 功.
        assertEquals("公开—过", text(top, R.id.yinsi_textview));
        assertEquals("2", text(top, R.id.zan_number));
        View road = row(2);
        MeritSummary m = (MeritSummary) feed.getRefreshableView().getAdapter().getItem(2);
        assertEquals("人民路 " + m.getMeritDate() + " " + m.getMeritTime(), text(road, R.id.address_textview));
        // A row with no likes shows 点赞 in place of a count.
        assertEquals("点赞", text(road, R.id.zan_number));

        tab(R.id.titleb_tv_zuixin);
        assertEquals(List.of("捐书", "说谎", "扶老人过马路"), infos());
        tab(R.id.titlec_tv_guanzhu);
        // 关注 lists only merits of followed users, so just b's two rows, newest first.
        assertEquals(List.of("捐书", "扶老人过马路"), infos());
        assertEquals("用户0002", text(row(0), R.id.nick_name));
        tab(R.id.title_textview);
        assertEquals(List.of("说谎", "捐书", "扶老人过马路"), infos());
    }

    @Test
    public void tabTappedWhileARequestRunsShowsItsOwnRows() throws Exception {
        String a = signIn("13800000001");
        String b = newUser("13800000002");
        String c = newUser("13800000003");
        api.apiUserFollowPost(a, server.users().get(1).id + "");
        publish(b, "0", "10", "扶老人过马路", "0");
        String lie = publish(c, "1", "5", "说谎", "0");
        publish(b, "0", "3", "捐书", "0");
        api.apiMeritLikePost(b, lie);
        api.apiMeritLikePost(c, lie);
        start(3);
        Object home = main.getSupportFragmentManager().findFragmentByTag("home");
        Field worker = HomeFragment.class.getDeclaredField("myNet");
        worker.setAccessible(true);

        // The stand-in answers no one while the test holds it, so 最新 still loads when 关注 is tapped.
        Thread running;
        synchronized (server) {
            // 最新 starts its request here, and that worker is captured before 关注 is tapped while it
            // still waits.
            main.findViewById(R.id.titleb_tv_zuixin).performClick();
            running = (Thread) worker.get(home);
            main.findViewById(R.id.titlec_tv_guanzhu).performClick();
        }
        // The 10 s cap keeps the test from hanging if the worker never ends; settled then handles
        // the request 关注 made.
        running.join(10000);
        settled();
        // The rows must be 关注's, not those of the earlier 最新 request.
        assertEquals(List.of("捐书", "扶老人过马路"), infos());

        // A like still running when 热门 is tapped.
        View heart = row(0).findViewById(R.id.zan_btn);
        synchronized (server) {
            heart.performClick();
            ShadowLooper.idleMainLooper();
            running = (Thread) worker.get(home);
            main.findViewById(R.id.title_textview).performClick();
        }
        running.join(10000);
        settled();
        assertEquals(List.of("说谎", "捐书", "扶老人过马路"), infos());
        // Merit index 2 is 捐书, the third published and 关注's top row, and user index 0 is a, so the
        // like was recorded though 热门 was tapped before it ended.
        assertTrue(server.merits().get(2).likes.contains(server.users().get(0).id));
    }

    @Test
    public void withoutLoginFollowedTabAndLikeOpenLogin() throws Exception {
        publish(newUser("13800000002"), "0", "10", "扶老人过马路", "0");
        start(1);
        // With no login the like opens the login screen and leaves the merit's likes empty.
        tap(row(0), R.id.zan_btn);
        assertLoginOpened();
        assertTrue(server.merits().get(0).likes.isEmpty());

        tab(R.id.titlec_tv_guanzhu);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertLoginOpened();
    }

    @Test
    public void pullReloadsAndLastRowLoadsTheNextFive() throws Exception {
        String b = newUser("13800000002");
        for (int i = 1; i <= 12; i++) {
            // Twelve merits, with 善行12 the newest, so the first page of five starts with it.
            publish(b, "0", "1", "善行" + i, "0");
        }
        ListView lv = start(5);
        assertEquals("善行12", infos().get(0));
        publish(b, "0", "1", "善行13", "0");
        pull();
        // After the pull the new 善行13 leads and the page still holds five rows.
        assertEquals(List.of("善行13", "善行12", "善行11", "善行10", "善行9"), infos());

        row(4);
        // Pages are five rows: showing row 4 grows the list to 10, row 9 grows it to 13, since
        // only three are left, and row 12 adds nothing, leaving 13.
        waitForRows(10);
        row(9);
        waitForRows(13);
        assertEquals("善行1", infos().get(12));
        row(12);
        settled();
        assertEquals(13, lv.getAdapter().getCount());
    }

    @Test
    public void pullMeetingALikeOrARefusalOrNoServerStopsAndKeepsTheRows() throws Exception {
        String a = signIn("13800000001");
        publish(newUser("13800000002"), "0", "1", "善行1", "0");
        start(1);
        View heart = row(0).findViewById(R.id.zan_btn);
        // The like still waits on the stand-in, which the test holds, when the feed is pulled.
        synchronized (server) {
            // The like's request waits on the held server while the drag starts a reload.
            heart.performClick();
            ShadowLooper.idleMainLooper();
            drag();
        }
        pulled();
        assertEquals(List.of("善行1"), infos());

        // Logging the key out on the server makes the next pull be refused; the rows stay.
        api.apiLogoutPost(a, 1, "1.0.0");
        pull();
        assertEquals(List.of("善行1"), infos());

        server.stop();
        ShadowToast.reset();
        // With the server stopped the pull fails, shows the network error toast and keeps the
        // rows.
        pull();
        waitForToast("请求失败，请检查网络");
        assertEquals(List.of("善行1"), infos());
    }

    @Test
    public void likeTogglesTheHeartAndTheEgg() throws Exception {
        signIn("13800000001");
        String b = newUser("13800000002");
        publish(b, "1", "5", "说谎", "0");
        publish(b, "0", "10", "扶老人过马路", "0");
        start(2);

        // Both merits have no likes, so the newer 扶老人过马路 is row 0 and server merit index 1.
        tap(row(0), R.id.zan_btn);
        assertEquals("1", text(row(0), R.id.zan_number));
        assertEquals(R.mipmap.zansel, icon(row(0)));
        assertTrue(server.merits().get(1).likes.contains(server.users().get(0).id));
        tap(row(0), R.id.zan_btn);
        assertEquals("点赞", text(row(0), R.id.zan_number));
        assertEquals(R.mipmap.zan, icon(row(0)));
        assertTrue(server.merits().get(1).likes.isEmpty());

        // A 过 merit shows an egg in place of the heart, and liking it turns it into the selected
        // egg.
        assertEquals(R.mipmap.egg, icon(row(1)));
        tap(row(1), R.id.zan_btn);
        assertEquals("1", text(row(1), R.id.zan_number));
        assertEquals(R.mipmap.eggsel, icon(row(1)));
    }

    @Test
    public void ownMeritMenuFlipsVisibilityAndDeletes() throws Exception {
        String a = signIn("13800000001");
        publish(a, "0", "10", "扶老人过马路", "0");
        publish(a, "0", "3", "捐书", "0");
        start(2);

        // On the user's own merit the first option reads 删除 and the visibility option is shown.
        ChoseDialog menu = menu(0);
        assertEquals("删除", menu.getOne_textview().getText().toString());
        assertEquals(View.VISIBLE, menu.getSimi_textview().getVisibility());
        assertEquals("设为私密", menu.getSimi_textview().getText().toString());
        menu.getSimi_textview().performClick();
        settled();
        assertEquals("已设为私密", ShadowToast.getTextOfLatestToast());
        // Once private, the merit leaves 热门 and the server flags merit index 1, 捐书, as private.
        assertEquals(List.of("扶老人过马路"), infos());
        assertTrue(server.merits().get(1).privateScope);

        tab(R.id.titleb_tv_zuixin);
        assertEquals(List.of("捐书", "扶老人过马路"), infos());
        assertEquals("私密—功", text(row(0), R.id.yinsi_textview));
        menu = menu(0);
        assertEquals("设为公开", menu.getSimi_textview().getText().toString());
        menu.getSimi_textview().performClick();
        settled();
        assertEquals("已设为公开", ShadowToast.getTextOfLatestToast());
        // Set back to public from 最新, the row is dropped from that list as well.
        assertEquals(List.of("扶老人过马路"), infos());
        assertFalse(server.merits().get(1).privateScope);

        // On 关注 the row changes in place.
        tab(R.id.titlec_tv_guanzhu);
        menu(0).getSimi_textview().performClick();
        settled();
        assertEquals(List.of("捐书", "扶老人过马路"), infos());
        assertEquals("私密—功", text(row(0), R.id.yinsi_textview));
        assertTrue(server.merits().get(1).privateScope);

        // Deleting removes the row and the server keeps only 扶老人过马路.
        menu(0).getOne_textview().performClick();
        settled();
        assertEquals(List.of("扶老人过马路"), infos());
        assertEquals(1, server.merits().size());
        assertEquals("扶老人过马路", server.merits().get(0).info);
    }

    @Test
    public void ownMeritMenuWithNoServerKeepsTheRow() throws Exception {
        publish(signIn("13800000001"), "0", "10", "扶老人过马路", "0");
        start(1);
        server.stop();
        // Runs the delete and then the visibility option with the server stopped; each must show
        // the network error and leave the row and its public label.
        for (boolean delete : new boolean[]{true, false}) {
            ChoseDialog menu = menu(0);
            ShadowToast.reset();
            (delete ? menu.getOne_textview() : menu.getSimi_textview()).performClick();
            settled();
            waitForToast("请求失败，请检查网络");
            assertEquals(List.of("扶老人过马路"), infos());
            assertEquals("公开—功", text(row(0), R.id.yinsi_textview));
        }
    }

    @Test
    public void otherMeritMenuReportsAndShares() throws Exception {
        signIn("13800000001");
        String id = publish(newUser("13800000002"), "0", "10", "扶老人过马路", "0");
        start(1);

        ChoseDialog menu = menu(0);
        // On another user's merit the first option reads 举报 and the visibility option is gone.
        assertEquals("举报", menu.getOne_textview().getText().toString());
        assertEquals(View.GONE, menu.getSimi_textview().getVisibility());
        menu.getOne_textview().performClick();
        Intent next = nextStarted(main);
        assertEquals(JuBaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("meritId"));

        JuBaoActivity jubao = Robolectric.buildActivity(JuBaoActivity.class, next).setup().get();
        // Sending with an empty box shows the empty content toast and sends nothing.
        jubao.findViewById(R.id.right_btn).performClick();
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) jubao.findViewById(R.id.jubao_edittxet)).setText("内容不实");
        jubao.findViewById(R.id.right_btn).performClick();
        // A sent report finishes the activity; the server then holds one report with the text and
        // the merit's numeric id.
        waitFor(jubao::isFinishing);
        assertEquals(1, server.reports().size());
        assertEquals("内容不实", server.reports().get(0).content);
        assertEquals(Integer.parseInt(id), server.reports().get(0).meritId);

        menu(0).getTwo_textview().performClick();
        ShareAction share = ShareAction.getLastShare();
        assertEquals(((MeritSummary) feed.getRefreshableView().getAdapter().getItem(0)).getShareUrl(), share.getMedia().getUrl());
        // The shared link is the row's share URL, ending in the merit's page path.
        assertTrue(share.getMedia().getUrl().endsWith("/page/merit/" + id));
        assertEquals("了凡功过格", share.getMedia().getTitle());
        assertEquals("扶老人过马路", share.getMedia().getDescription());
    }

    @Test
    public void reportThatCannotReachTheServerSaysSoAndStays() throws Exception {
        signIn("13800000001");
        String id = publish(newUser("13800000002"), "0", "10", "扶老人过马路", "0");
        // The report screen is built straight from an intent carrying meritId, without the feed.
        JuBaoActivity jubao = Robolectric.buildActivity(JuBaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JuBaoActivity.class).putExtra("meritId", id)).setup().get();
        ((EditText) jubao.findViewById(R.id.jubao_edittxet)).setText("内容不实");
        server.stop();
        jubao.findViewById(R.id.right_btn).performClick();
        waitForToast("请求失败，请检查网络");
        assertFalse(jubao.isFinishing());
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void posterOpensTheirProfile() throws Exception {
        publish(newUser("13800000002"), "0", "10", "扶老人过马路", "0");
        start(1);
        tap(row(0), R.id.person);
        Intent next = nextStarted(main);
        assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
        // The only user on the server is the poster, so the intent carries that user's id.
        assertEquals(server.users().get(0).id + "", next.getStringExtra("userId"));
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, next).setup().get();
        // The profile loads its data in the background, hence waiting for the nickname.
        waitFor(() -> "用户0002".equals(text(person.getWindow().getDecorView(), R.id.nick_name)));
    }

    @Test
    public void photoStripOpensThePagerAtTheTappedPhoto() throws Exception {
        // Three photos and an empty address; the strip should show one child per photo.
        api.apiPublishMeritPost(newUser("13800000002"), "0", "10", "扶老人过马路", "", null, null, "0", List.of(png(), png(), png()));
        start(1);
        HorizontalListView strip = (HorizontalListView) row(0).findViewById(R.id.horizontal_listview);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewImagePagerActivity.class.getName(), next.getComponent().getClassName());
        List<String> urls = new ArrayList<>();
        server.merits().get(0).photos.forEach(p -> urls.add(p.getPhotoUrl()));
        // The pager gets the photo URLs in the server's order.
        assertEquals(urls, next.getStringArrayListExtra("images"));

        NewImagePagerActivity pager = Robolectric.buildActivity(NewImagePagerActivity.class, next).setup().get();
        ViewPager vp = (ViewPager) pager.findViewById(R.id.image_pager);
        // Tapping child 1 opens the pager at item 1, labelled 第2张.
        assertEquals(1, vp.getCurrentItem());
        assertEquals("第2张", text(pager.getWindow().getDecorView(), R.id.image_info));
        vp.setCurrentItem(2);
        assertEquals("第3张", text(pager.getWindow().getDecorView(), R.id.image_info));
        vp.setCurrentItem(0);
        assertEquals("第1张", text(pager.getWindow().getDecorView(), R.id.image_info));
    }

    @Test
    public void expiredKeyOnLikeDeleteOrVisibilityOpensLogin() throws Exception {
        String a = signIn("13800000001");
        publish(a, "0", "10", "扶老人过马路", "0");
        start(1);
        // The key is logged out on the server while the app still keeps it.
        api.apiLogoutPost(a, 1, "1.0.0");
        String uid = spImp.getUid();

        tap(row(0), R.id.zan_btn);
        assertSignedOut();
        assertLoginOpened();

        // Puts back the old key and uid so the next action is sent with the logged-out key.
        spImp.setData(a);
        spImp.setUid(uid);
        menu(0).getOne_textview().performClick();
        settled();
        assertSignedOut();
        assertLoginOpened();

        spImp.setData(a);
        spImp.setUid(uid);
        menu(0).getSimi_textview().performClick();
        settled();
        assertSignedOut();
        assertLoginOpened();
        // Neither the refused delete nor the refused visibility change reached the merit.
        assertEquals(1, server.merits().size());
        assertFalse(server.merits().get(0).privateScope);
    }
}
