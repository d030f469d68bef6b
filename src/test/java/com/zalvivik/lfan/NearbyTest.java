/*
 * Drives the nearby tab of the main screen, a merit's page (ShanXActivity) and a place's list
 * (ZhouBianListActivity) under Robolectric, against the test server that AppTest exposes as `api`
 * and `server`. Each test publishes merits at chosen coordinates through the API, opens a screen,
 * then polls with waitFor or waitForToast until the UI settles. It then checks both what the views
 * show and what the server stored. The location fix is injected by openNearby only after the tab
 * has been shown. Tests that stop the server check that failed requests raise the network toast
 * and leave rows, likes and visibility as they were.
 */
package com.zalvivik.lfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.zalvivik.lfan.activity.JuBaoActivity;
import com.zalvivik.lfan.activity.PersonActivity;
import com.zalvivik.lfan.activity.ShanXActivity;
import com.zalvivik.lfan.activity.ZhouBianListActivity;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.fragment.ShanxingListFragment;
import com.zalvivik.lfan.imagepager.NewImagePagerActivity;

import io.swagger.client.model.MeritSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 周边善行: the list and map tabs, a merit's page and a place's list. */
public class NearbyTest extends AppTest {

    /**
     * Passed as the one photo of a published merit in the merit-page test, so that page's photo
     * strip gets exactly one child to tap.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /** The merits near 北京 as the server answers them to the key. */
    private List<MeritSummary> nearby(String key) throws Exception {
        // The API takes longitude before latitude, both as strings. These match the fix openNearby
        // delivers, so the result is what the nearby list should show. The tests index into it in
        // the server's answer order.
        return api.apiGetMeritNearListPost("116.4", "39.9", key, null).getResult();
    }

    /**
     * The helper takes lat before lng, but the API wants lng before lat, so they are swapped in
     * the call. Doubles become strings by concatenation, e.g. 39.9001 becomes "39.9001". The
     * returned id is that of the server's last stored merit, which is the one just posted only
     * while nothing else publishes in between.
     */
    private String publishAt(String key, String info, double lat, double lng, String place) throws Exception {
        api.apiPublishMeritPost(key, "0", "10", info, place, lng + "", lat + "", "0", null);
        return server.merits().get(server.merits().size() - 1).id + "";
    }

    /**
     * setup() runs the page through create, start and resume, so its views are bound from the
     * "item" extra before the test reads them.
     */
    private ShanXActivity meritPage(MeritSummary item) {
        return Robolectric.buildActivity(ShanXActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShanXActivity.class).putExtra("item", item)).setup().get();
    }

    /** Starts the app, taps 周边善行 and gives the device a fix at 北京. */
    private NewMainTabActivity openNearby() {
        // The main screen is built fully set up, so the tab bar exists before the click.
        NewMainTabActivity main = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_zhoubian).performClick();
        // Runs the work the tab click posted, so the nearby fragment is in place before the fix
        // arrives.
        ShadowLooper.idleMainLooper();
        LocationClient.setLocation(fix(39.9, 116.4, "北京"));
        return main;
    }

    private static PullToRefreshListView nearList(NewMainTabActivity main) {
        // Searching under R.id.fl picks the nearby tab's list; the home feed uses the same
        // value_listview id.
        return (PullToRefreshListView) main.findViewById(R.id.fl).findViewById(R.id.value_listview);
    }

    private static int count(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        // Before the first load there is no adapter, so 0 is returned and waitFor conditions can
        // poll without a null check.
        return a == null ? 0 : a.getCount();
    }

    private static MeritSummary item(PullToRefreshListView list, int i) {
        return (MeritSummary) list.getRefreshableView().getAdapter().getItem(i);
    }

    private static View row(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        // getChildAt takes the index among laid-out children, hence the subtraction of the first
        // visible position. A row that is not laid out yet gives null, which is why the waits also
        // check row(list, 1) != null.
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    /**
     * Two merits lie near the fix (0.0001 and 0.05 degrees off) and one far off, so the list
     * should hold two, nearest first.
     */
    @Test
    public void listShowsMeritsNearTheFixWithLikeMenuProfileAndPull() throws Exception {
        String me = signIn("13800000001");
        String other = newUser("13800000002");
        String near = publishAt(other, "近处扶老人", 39.9001, 116.4001, "天安门");
        publishAt(other, "稍远捐书", 39.95, 116.45, "北海");
        publishAt(other, "上海助学", 31.23, 121.47, "上海");

        NewMainTabActivity main = openNearby();
        PullToRefreshListView list = nearList(main);
        waitFor(() -> count(list) == 2 && row(list, 1) != null);
        // Receiving the fix stores it in preferences as the same strings the nearby query uses.
        assertEquals("116.4", spImp.getLon());
        assertEquals("39.9", spImp.getLat());
        assertEquals("近处扶老人", item(list, 0).getMeritInfo());
        assertEquals("稍远捐书", item(list, 1).getMeritInfo());

        row(list, 0).findViewById(R.id.zan_btn).performClick();
        // The like goes to the first published merit, `near`, so the server's first merit must now
        // hold exactly one like.
        waitFor(() -> "1".equals(text(row(list, 0), R.id.zan_number)));
        assertEquals("true", item(list, 0).getIsLiked());
        assertEquals(1, server.merits().get(0).likes.size());

        // On another user's merit, the row menu's first choice is report. It opens the report
        // screen with that merit's id.
        row(list, 0).findViewById(R.id.down_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("举报", text(menu.getWindow().getDecorView(), R.id.dialog_chose_one));
        menu.findViewById(R.id.dialog_chose_one).performClick();
        Intent report = nextStarted(main);
        assertEquals(JuBaoActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(near, report.getStringExtra("meritId"));

        row(list, 1).findViewById(R.id.person).performClick();
        ShadowLooper.idleMainLooper();
        Intent person = nextStarted(main);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(item(list, 1).getUserId(), person.getStringExtra("userId"));

        // A third merit is published 0.0002 degrees off. After the pull the list holds three, and
        // the one 0.0001 off stays first.
        publishAt(me, "新到近处", 39.9002, 116.4002, "王府井");
        pull(list);
        waitFor(() -> count(list) == 3);
        assertEquals("近处扶老人", item(list, 0).getMeritInfo());
    }

    @Test
    public void ownMeritMenuWithNoServerKeepsTheRow() throws Exception {
        publishAt(signIn("13800000001"), "我的善行", 39.9001, 116.4001, "天安门");
        PullToRefreshListView list = nearList(openNearby());
        waitFor(() -> count(list) == 1 && row(list, 0) != null);
        // Stopping the server after the list has loaded makes every menu action fail.
        server.stop();
        // The same failure is checked for both choices of the own-merit menu, dialog_chose_one and
        // dialog_chose_simi.
        for (int choice : new int[]{R.id.dialog_chose_one, R.id.dialog_chose_simi}) {
            row(list, 0).findViewById(R.id.down_btn).performClick();
            ShadowLooper.idleMainLooper();
            // Clearing the toasts makes waitForToast match this choice's toast rather than the one
            // left by the previous loop pass.
            ShadowToast.reset();
            ShadowDialog.getLatestDialog().findViewById(choice).performClick();
            waitForToast("请求失败，请检查网络");
            assertEquals(1, count(list));
        }
    }

    /**
     * The list fragment is found as the "list" child inside the "map" fragment. Its location
     * client must be running once the map title has been tapped.
     */
    @Test
    public void recreatedScreenBringsTheTabsBackOnceAndStopsTheOldLocation() throws Exception {
        ActivityController<NewMainTabActivity> screen = Robolectric.buildActivity(NewMainTabActivity.class).setup();
        screen.get().findViewById(R.id.tab_zhoubian).performClick();
        ShadowLooper.idleMainLooper();
        screen.get().findViewById(R.id.title_map).performClick();
        ShadowLooper.idleMainLooper();
        LocationClient old = ((ShanxingListFragment) screen.get().getSupportFragmentManager().findFragmentByTag("map")
                .getChildFragmentManager().findFragmentByTag("list")).mLocationClient;
        assertTrue(old.isStarted());

        // After recreate, the old client must be stopped and R.id.fl must hold exactly two
        // children, so the tabs are not added twice. The server holds no merits here, so the new
        // screen's fix leads to the empty toast.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(old.isStarted());
        assertEquals(2, ((ViewGroup) screen.get().findViewById(R.id.fl)).getChildCount());
        LocationClient.setLocation(fix(39.9, 116.4, "北京"));
        waitForToast("附近暂时没有功过哦");
    }

    @Test
    public void listWithNoneNearSaysSo() throws Exception {
        // The only merit is far from the fix, so the nearby answer is empty and the screen shows
        // the empty toast.
        publishAt(newUser("13800000002"), "上海助学", 31.23, 121.47, "上海");
        openNearby();
        waitForToast("附近暂时没有功过哦");
    }

    /**
     * Four merits are published: one alone, two sharing one spot, and one far off. The map should
     * show two markers, one per spot, centred on the fix.
     */
    @Test
    public void mapShowsNearbyMeritsAsMarkersThatOpenTheirPages() throws Exception {
        String other = newUser("13800000002");
        String alone = publishAt(other, "近处扶老人", 39.9001, 116.4001, "天安门");
        publishAt(other, "同处捐书", 39.91, 116.41, "北海");
        publishAt(other, "同处助学", 39.91, 116.41, "北海");
        publishAt(other, "上海助学", 31.23, 121.47, "上海");

        NewMainTabActivity main = openNearby();
        main.findViewById(R.id.title_map).performClick();
        ShadowLooper.idleMainLooper();
        BaiduMap map = ((MapView) main.findViewById(R.id.map_view)).getMap();
        waitFor(() -> map.getMarkers().size() == 2);
        assertEquals(new LatLng(39.9, 116.4), map.getMapStatus().target);
        Marker one = map.getMarkers().get(0), both = map.getMarkers().get(1);
        assertEquals(new LatLng(39.9001, 116.4001), one.getPosition());
        assertEquals(new LatLng(39.91, 116.41), both.getPosition());

        // A marker with one merit opens that merit's page, passing the summary as "item".
        assertTrue(map.tapMarker(one));
        Intent page = nextStarted(main);
        assertEquals(ShanXActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(alone, ((MeritSummary) page.getSerializableExtra("item")).getMsid());

        // A marker with several merits opens the place list, passing all of them as the "list"
        // extra.
        assertTrue(map.tapMarker(both));
        Intent place = nextStarted(main);
        assertEquals(ZhouBianListActivity.class.getName(), place.getComponent().getClassName());
        List<MeritSummary> there = (List<MeritSummary>) place.getSerializableExtra("list");
        assertEquals(2, there.size());
        assertTrue(there.get(0).getMeritInfo().startsWith("同处"));
        assertTrue(there.get(1).getMeritInfo().startsWith("同处"));
    }

    @Test
    public void meritPageShowsTheMeritWithLikeMenuShareAndPoster() throws Exception {
        String me = signIn("13800000001");
        String other = newUser("13800000002");
        // This merit is published straight through the API so it can carry the photo. It is stored
        // first, so it comes back at index 0 and `mine` at index 1.
        api.apiPublishMeritPost(other, "0", "10", "近处扶老人", "天安门", "116.4001", "39.9001", "0", Arrays.asList(PNG));
        publishAt(me, "我的善行", 39.9002, 116.4002, "王府井");
        List<MeritSummary> near = nearby(me);
        MeritSummary theirs = near.get(0), mine = near.get(1);

        ShanXActivity page = meritPage(theirs);
        View root = page.getWindow().getDecorView();
        assertEquals("用户0002", text(root, R.id.nick_name));
        assertEquals("近处扶老人", text(root, R.id.content_textview));
        assertEquals("10", text(root, R.id.scor_textview));
        // Only the place and the space after it are checked; the rest of the address text is not
        // asserted.
        assertTrue(text(root, R.id.address_textview).startsWith("天安门 "));
        assertEquals("公开—功", text(root, R.id.yinsi_textview));

        ViewGroup strip = (ViewGroup) page.findViewById(R.id.horizontal_listview);
        // The photo strip fills asynchronously; one photo gives one child, and tapping it opens
        // the pager on that photo's URL.
        waitFor(() -> strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        Intent viewer = nextStarted(page);
        assertEquals(NewImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(theirs.getPhotoList().get(0).getPhotoUrl(), viewer.getStringArrayListExtra("images").get(0));

        ImageView heart = (ImageView) page.findViewById(R.id.zan_pic);
        page.findViewById(R.id.zan_btn).performClick();
        waitFor(() -> "1".equals(text(root, R.id.zan_number)));
        // The heart drawable switches between R.mipmap.zansel and R.mipmap.zan as the like
        // toggles. The server's like count follows it, 1 and then 0.
        assertEquals(R.mipmap.zansel, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(1, server.merits().get(0).likes.size());
        page.findViewById(R.id.zan_btn).performClick();
        waitFor(() -> "0".equals(text(root, R.id.zan_number)));
        assertEquals(R.mipmap.zan, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(0, server.merits().get(0).likes.size());

        page.findViewById(R.id.down_btn).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("举报", text(menu.getWindow().getDecorView(), R.id.dialog_chose_one));
        menu.findViewById(R.id.dialog_chose_one).performClick();
        Intent report = nextStarted(page);
        assertEquals(JuBaoActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(theirs.getMsid(), report.getStringExtra("meritId"));
        // The second menu choice shares; the last share action must carry the merit's share URL.
        page.findViewById(R.id.down_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_chose_two).performClick();
        assertEquals(theirs.getShareUrl(), ShareAction.getLastShare().getMedia().getUrl());

        page.findViewById(R.id.btn).performClick();
        Intent person = nextStarted(page);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(theirs.getUserId(), person.getStringExtra("userId"));

        // On the user's own merit, the first choice is delete. Deleting hides del_is and leaves
        // the server with only the other user's merit.
        ShanXActivity own = meritPage(mine);
        own.findViewById(R.id.down_btn).performClick();
        Dialog ownMenu = ShadowDialog.getLatestDialog();
        assertEquals("删除", text(ownMenu.getWindow().getDecorView(), R.id.dialog_chose_one));
        ownMenu.findViewById(R.id.dialog_chose_one).performClick();
        waitFor(() -> own.findViewById(R.id.del_is).getVisibility() == View.GONE);
        assertEquals(1, server.merits().size());
    }

    @Test
    public void meritPageThatCannotReachTheServerSaysSoAndKeepsLikeAndMerit() throws Exception {
        String me = signIn("13800000001");
        publishAt(me, "我的善行", 39.9002, 116.4002, "王府井");
        ShanXActivity page = meritPage(nearby(me).get(0));
        View root = page.getWindow().getDecorView();
        server.stop();

        page.findViewById(R.id.zan_btn).performClick();
        waitForToast("请求失败，请检查网络");
        assertEquals("0", text(root, R.id.zan_number));
        join(page, BaseActivity.class);

        // Both failures show the same toast text, so the count taken before the second action is
        // what tells the new toast apart.
        int shown = ShadowToast.shownToastCount();
        page.findViewById(R.id.down_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_chose_one).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // The failed delete keeps del_is visible and the merit stored on the server.
        assertEquals(View.VISIBLE, page.findViewById(R.id.del_is).getVisibility());
        assertEquals(1, server.merits().size());
    }

    @Test
    public void placeListShowsItsMeritsWithLikeMenuAndPoster() throws Exception {
        String me = signIn("13800000001");
        String other = newUser("13800000002");
        publishAt(other, "同处捐书", 39.91, 116.41, "北海");
        publishAt(me, "同处助学", 39.91, 116.41, "北海");
        // Both merits share one spot. The list is copied into an ArrayList so it can travel as a
        // Serializable extra.
        ArrayList<MeritSummary> there = new ArrayList<>(nearby(me));

        ZhouBianListActivity place = Robolectric.buildActivity(ZhouBianListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhouBianListActivity.class).putExtra("list", there)).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) place.findViewById(R.id.value_listview);
        waitFor(() -> count(list) == 2 && row(list, 1) != null);
        assertEquals("同处助学", text(row(list, 0), R.id.content_textview));
        assertEquals("同处捐书", text(row(list, 1), R.id.content_textview));

        // Row 1 is the other user's merit, stored first, so its like shows up on
        // server.merits().get(0).
        row(list, 1).findViewById(R.id.zan_btn).performClick();
        waitFor(() -> "1".equals(text(row(list, 1), R.id.zan_number)));
        assertEquals(1, server.merits().get(0).likes.size());

        row(list, 1).findViewById(R.id.person).performClick();
        ShadowLooper.idleMainLooper();
        Intent person = nextStarted(place);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(there.get(1).getUserId(), person.getStringExtra("userId"));

        // Row 0 is the user's own merit, so the menu offers delete. Deleting it leaves one row and
        // one stored merit.
        row(list, 0).findViewById(R.id.down_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("删除", text(menu.getWindow().getDecorView(), R.id.dialog_chose_one));
        menu.findViewById(R.id.dialog_chose_one).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("同处捐书", item(list, 0).getMeritInfo());
        assertEquals(1, server.merits().size());
    }

    @Test
    public void placeListThatCannotReachTheServerSaysSoAndKeepsTheRow() throws Exception {
        String me = signIn("13800000001");
        publishAt(me, "同处助学", 39.91, 116.41, "北海");
        ArrayList<MeritSummary> there = new ArrayList<>(nearby(me));
        ZhouBianListActivity place = Robolectric.buildActivity(ZhouBianListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhouBianListActivity.class).putExtra("list", there)).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) place.findViewById(R.id.value_listview);
        waitFor(() -> count(list) == 1 && row(list, 0) != null);
        server.stop();

        // With the server stopped, the delete toasts a failure and the row stays.
        row(list, 0).findViewById(R.id.down_btn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_chose_one).performClick();
        waitForToast("请求失败，请检查网络");
        assertEquals(1, count(list));
        join(place, BaseActivity.class);

        // The snapshot separates the visibility change's failure toast from the delete's, whose
        // text is identical.
        int shown = ShadowToast.shownToastCount();
        row(list, 0).findViewById(R.id.down_btn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_chose_simi).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // The failed visibility change leaves the row's public merit label as it was.
        assertEquals("公开—功", text(row(list, 0), R.id.yinsi_textview));
        assertEquals(1, server.merits().size());
    }
}
