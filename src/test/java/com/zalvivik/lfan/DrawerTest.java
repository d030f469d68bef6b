/*
 * Robolectric tests for the items in NewMainTabActivity's side drawer and for the profile,
 * records, follow, update, share and avatar screens they lead to, run against the stub server
 * AppTest starts. openDrawer must run first, because it builds the launcher, slides the drawer
 * open and sets the main and mainController fields. tap and started rely on those fields. Server
 * data is prepared up front through api and the AppTest helpers, and the tests then assert on
 * adapters, texts, toasts, started intents and the server's own records. Requests answer on the
 * main looper, so the tests poll with waitFor, and they call join before any tap that must not
 * overlap a running request.
 */
package com.zalvivik.lfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zalvivik.lfan.activity.AllWebViewActivity;
import com.zalvivik.lfan.activity.HeadShowAcitvity;
import com.zalvivik.lfan.activity.PersonAccountActivity;
import com.zalvivik.lfan.activity.PersonActivity;
import com.zalvivik.lfan.activity.UserListActivity;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.ChoseDialog;
import com.zalvivik.lfan.custom.EditNickDialog;
import com.zalvivik.lfan.custom.SearchDialog;
import com.zalvivik.lfan.custom.SelectPhotosDialog;
import com.zalvivik.lfan.custom.UpdateApkDialog;

import io.swagger.client.model.MeritSummary;
import io.swagger.client.model.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The drawer's items and the profile screens, from the launcher's drawer, against the stand-in. */
public class DrawerTest extends AppTest {
    /**
     * Kept so a test can pause and resume the launcher after visiting another screen.
     */
    private ActivityController<NewMainTabActivity> mainController;
    private NewMainTabActivity main;

    /** FileProvider keeps its roots in a static map, which outlives each test's storage dirs. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection. Passing null to get
        // works because the field is static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the launcher, opens the drawer and answers LeftFragment's view. */
    private View openDrawer() {
        mainController = Robolectric.buildActivity(NewMainTabActivity.class).setup();
        main = mainController.get();
        // Robolectric does not animate the drawer, so settle steps its scroll after the button
        // click before the fragment's view is read.
        main.findViewById(R.id.left_button).performClick();
        settle((DrawerLayout) main.findViewById(R.id.drawer_layout));
        // The view returned is that of the fragment added with tag "left". That fragment holds
        // every drawer item the tests tap.
        return main.getSupportFragmentManager().findFragmentByTag("left").getView();
    }

    /** Starts the screen the intent names, as the system would. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        // The intent is checked as not null first, so a tap that started nothing fails with a
        // clear message instead of a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the drawer item and opens the screen it starts. */
    private <T extends Activity> T tap(View drawer, int item, Class<T> type) {
        drawer.findViewById(item).performClick();
        return open(type, started(main));
    }

    /** The next screen the activity started, once its handler has run. */
    private static Intent started(Activity activity) {
        // Idling first runs any click handler that posts its startActivity to the main looper, so
        // the intent is in place before it is read.
        ShadowLooper.idleMainLooper();
        return nextStarted(activity);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A black JPEG of size × size written to the stream, as a camera or crop app writes it. */
    private static void write(OutputStream out, int size) throws Exception {
        // The try-with-resources closes the caller's stream even when the write fails.
        // ImageIO.write returns false when no writer handles the format, so that case fails the
        // assertion.
        try (OutputStream o = out) {
            assertTrue(ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", o));
        }
    }

    private static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        // The dialog counts only once it is both the latest dialog of the requested type and
        // showing, because dialogs are opened from handlers.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The row at the position, scrolled into view. */
    private static View row(ListView list, int position) throws Exception {
        // setSelection only asks for a scroll, so the method waits until layout has placed the row
        // within the visible range.
        list.setSelection(position);
        waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // A ListView keeps children only for the visible rows, so the child index is the position
        // minus the first visible position. For example, position 5 with rows 2 to 7 visible gives
        // child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private StubServer.Account account(String phone) {
        return server.users().stream().filter(a -> a.phone.equals(phone)).findFirst().get();
    }

    @Test
    public void drawerHeadShowsTheUserOrAGuestAndTheAvatarOpensLarge() throws Exception {
        assertEquals("游客您好！", text(openDrawer(), R.id.nic_name));

        String key = signIn("13800000001");
        // Publishing type "0" with 10 points and scope "0" gives the user an integral of 10, which
        // the drawer later shows.
        publish(key, "0", "10", "扶老人过马路", "0");
        ByteArrayOutputStream avatar = new ByteArrayOutputStream();
        write(avatar, 64);
        api.apiUploadAvatarPost(key, Base64.getEncoder().encodeToString(avatar.toByteArray()));
        User me = api.apiPersonalInfoPost(key).getUser();
        // The integral and image addresses are copied into SpImp after the upload, because the
        // drawer is opened only afterwards and the assertions expect it to show these stored
        // values.
        spImp.setintegral(me.getIntegral());
        spImp.setheadImg(me.getHeadImg());
        spImp.setheadImgThumb(me.getHeadImgThumb());
        View drawer = openDrawer();
        assertEquals(me.getNickName(), text(drawer, R.id.nic_name));
        assertEquals("ID:" + me.getUserId(), text(drawer, R.id.userid));
        assertEquals("功过积分:10分", text(drawer, R.id.scour));
        // The drawer's avatar loads the thumbnail address, while the tap below hands the full-size
        // address to HeadShowAcitvity as "headBig".
        assertEquals(me.getHeadImgThumb(), ((SimpleDraweeView) drawer.findViewById(R.id.head)).getImageUri().toString());

        HeadShowAcitvity show = tap(drawer, R.id.head, HeadShowAcitvity.class);
        assertEquals(me.getHeadImg(), show.getIntent().getStringExtra("headBig"));
        ImageView big = (ImageView) show.findViewById(R.id.head_show);
        waitFor(() -> big.getDrawable() != null);
        // A tap on the enlarged image finishes the viewer.
        big.performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void recordsListOnesOwnMeritsByFivesWithLikeAndMenu() throws Exception {
        String key = signIn("13800000001");
        View drawer = openDrawer();
        tap(drawer, R.id.remenber_btn, PersonAccountActivity.class);
        // With nothing published yet, opening the records screen ends in the no-records toast.
        waitForToast("该用户没有已发布的功过记录");

        // The first record published is the private one, so with newest-first ordering it comes
        // last, at position 5, after the five public ones.
        String secret = publish(key, "1", "3", "背后说人", "1");
        for (int i = 1; i <= 5; i++) {
            publish(key, "0", "" + i, "善行" + i, "0");
        }
        PersonAccountActivity records = tap(drawer, R.id.remenber_btn, PersonAccountActivity.class);
        assertEquals(spImp.getnickName(), text(records, R.id.title_textview));
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.value_listview)).getRefreshableView();
        // The first page holds five rows, with the newest record, "善行5", at the top.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("善行5", ((MeritSummary) list.getAdapter().getItem(0)).getMeritInfo());
        // Selecting row 4, the last loaded row, triggers loading the next page, which brings the
        // count to 6.
        list.setSelection(4);
        waitFor(() -> list.getAdapter().getCount() == 6);
        MeritSummary last = (MeritSummary) list.getAdapter().getItem(5);
        assertEquals(secret, last.getMsid());
        assertEquals("私密", last.getMeritObscope());

        row(list, 0).findViewById(R.id.zan_btn).performClick();
        waitFor(() -> "1".equals(((MeritSummary) list.getAdapter().getItem(0)).getEvaluateNumber()));
        // The like is checked on the server too: exactly one like is recorded on that merit.
        assertEquals(1, server.merits().stream().filter(p -> p.info.equals("善行5")).findFirst().get().likes.size());
        // The like request must finish before the menu tap, or that tap's request would be
        // dropped.
        join(records, BaseActivity.class);

        row(list, 5).findViewById(R.id.down_btn).performClick();
        ChoseDialog menu = dialog(ChoseDialog.class);
        join(records, BaseActivity.class); // the last row's load more
        // For a private record, the menu's two entries are delete and the option that makes it
        // public.
        assertEquals("删除", menu.getOne_textview().getText().toString());
        assertEquals("设为公开", menu.getSimi_textview().getText().toString());
        menu.getSimi_textview().performClick();
        waitForToast("已设为公开");
        // The scope change must reach the server, so the merit's privateScope flag must now be
        // false.
        assertFalse(server.merits().stream().filter(p -> (p.id + "").equals(secret)).findFirst().get().privateScope);
    }

    @Test
    public void recordsCutOffFromTheServerSaySoKeepTheRowAndEndTheRefresh() throws Exception {
        String key = signIn("13800000001");
        publish(key, "0", "1", "善行1", "0");
        PersonAccountActivity records = tap(openDrawer(), R.id.remenber_btn, PersonAccountActivity.class);
        PullToRefreshListView refresh = (PullToRefreshListView) records.findViewById(R.id.value_listview);
        ListView list = refresh.getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String scope = ((MeritSummary) list.getAdapter().getItem(0)).getMeritObscope();
        // The row is loaded while the server is up. Everything after this point meets a closed
        // port.
        server.stop();

        // The loop runs the same failing path once for delete and once for the scope change. Each
        // time the row must stay and keep its scope.
        for (boolean delete : new boolean[]{true, false}) {
            ShadowToast.reset();
            row(list, 0).findViewById(R.id.down_btn).performClick();
            ChoseDialog menu = dialog(ChoseDialog.class);
            (delete ? menu.getOne_textview() : menu.getSimi_textview()).performClick();
            join(records, BaseActivity.class);
            assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(scope, ((MeritSummary) list.getAdapter().getItem(0)).getMeritObscope());
        }

        ShadowToast.reset();
        pull(refresh);
        // pull starts a refresh, which is checked as running before the failed request ends it.
        assertTrue(refresh.isRefreshing());
        join(records, BaseActivity.class);
        assertFalse(refresh.isRefreshing());
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followsListByTensOpenProfilesAndSearchFindsUsers() throws Exception {
        String key = signIn("13800000001");
        // These are 11 followed users, numbers ...10 to ...20, which makes one full page of 10
        // plus a second page of 1.
        for (int i = 10; i <= 20; i++) {
            newUser("139000000" + i);
            api.apiUserFollowPost(key, "" + account("139000000" + i).id);
        }
        UserListActivity follows = tap(openDrawer(), R.id.myfocous_btn, UserListActivity.class);
        assertEquals("我的关注", text(follows, R.id.title_textview));
        ListView list = (ListView) follows.findViewById(R.id.value_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Selecting row 9, the last of the first page, triggers the load-more that adds the 11th
        // user.
        list.setSelection(9);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // load-more waits 2 s
            return list.getAdapter().getCount() == 11;
        });

        row(list, 0).performClick();
        // Follows are listed in the order they were made, so row 0 is the first user followed.
        // Tapping it opens a profile with that user's id as "userId".
        assertEquals(account("13900000010").id + "", started(follows).getStringExtra("userId"));

        SearchDialog search;
        // Each pair is the search input and the phone of the account it should find. An empty
        // input and an unknown phone find no one, while a phone or a numeric id both find a user.
        String[][] lookups = {{"", null}, {"19900000000", null}, {"13900000015", "13900000015"},
                {"" + account("13900000020").id, "13900000020"}};
        for (String[] lookup : lookups) {
            follows.findViewById(R.id.right_btn).performClick();
            search = dialog(SearchDialog.class);
            search.getMain().setText(lookup[0]);
            search.getSure_textview().performClick();
            if (lookup[1] == null) {
                waitForToast(lookup[0].isEmpty() ? "请输入用户手机号或ID" : "用户不存在");
            } else {
                // A search that finds a user starts the profile only after the server answers, so
                // the test waits for the intent before reading it.
                waitFor(() -> shadowOf(follows).peekNextStartedActivity() != null);
                PersonActivity found = open(PersonActivity.class, started(follows));
                assertEquals(account(lookup[1]).id + "", found.getIntent().getStringExtra("userId"));
            }
        }
    }

    @Test
    public void followsAndProfileCutOffFromTheServerSaySoAndStayUsable() throws Exception {
        String key = signIn("13800000001");
        newUser("13900000010");
        api.apiUserFollowPost(key, "" + account("13900000010").id);
        UserListActivity follows = tap(openDrawer(), R.id.myfocous_btn, UserListActivity.class);
        ListView list = (ListView) follows.findViewById(R.id.value_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A page shorter than 10 ends paging after the 2-second load-more delay. Idling that long
        // and joining keeps that request out of the refresh below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the short page's load more ends paging
        join(follows, BaseActivity.class);
        row(list, 0).performClick();
        Intent profile = started(follows);
        server.stop();

        // custom_view is the pull-to-refresh container, and its child at index 0 is the header
        // checked below.
        ViewGroup refresh = (ViewGroup) follows.findViewById(R.id.custom_view);
        pull(refresh);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        join(follows, BaseActivity.class);
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals("刷新失败", ((TextView) refresh.getChildAt(0)).getText().toString()); // the header
        // The failed refresh keeps the row already loaded.
        assertEquals(1, list.getAdapter().getCount());

        ShadowToast.reset();
        // The profile intent was taken while the server was up, so opening it now makes the
        // profile load fail.
        PersonActivity person = open(PersonActivity.class, profile);
        join(person, BaseActivity.class);
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        person.findViewById(R.id.record_btn).performClick();
        // Even after that failure, the records button still opens PersonAccountActivity with the
        // followed user's id.
        assertEquals(account("13900000010").id + "", open(PersonAccountActivity.class, started(person)).getIntent().getStringExtra("userId"));
    }

    @Test
    public void aboutOpensTheFetchedAboutPageWithTheVersion() throws Exception {
        View drawer = openDrawer();
        // The about address is fetched into SpImp when the drawer opens, so the test waits for it
        // before tapping.
        waitFor(() -> spImp.getAbouturl() != null && !spImp.getAbouturl().isEmpty());
        AllWebViewActivity about = tap(drawer, R.id.about_btn, AllWebViewActivity.class);
        assertEquals("关于我们", text(about, R.id.title_textview));
        // The loaded address is the fetched one with v=1.0.0 appended.
        assertEquals("http://localhost:" + server.getPort() + "/lfsx/page/about.html?v=1.0.0",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void updateCheckShowsTheDotAndDownloadsToTheInstaller() throws Exception {
        // When the server reports the same version, 1.0.0, the check ends in the up-to-date toast
        // and the dot stays hidden.
        server.settings.setProperty("app.version", "1.0.0");
        View drawer = openDrawer();
        waitForToast("当前已经是最新版本");
        assertEquals(View.GONE, drawer.findViewById(R.id.tvupdate_icon).getVisibility());

        // When the server reports 1.1.0, the dot appears, and the update item opens
        // UpdateApkDialog with the server's version name and change log.
        server.settings.setProperty("app.version", "1.1.0");
        View newer = openDrawer();
        waitFor(() -> newer.findViewById(R.id.tvupdate_icon).getVisibility() == View.VISIBLE);
        newer.findViewById(R.id.update_btn).performClick();
        UpdateApkDialog update = dialog(UpdateApkDialog.class);
        assertEquals(server.settings.getProperty("app.vername"), update.getTv_version().getText().toString());
        assertEquals(server.settings.getProperty("app.verlog"), update.getTv_content().getText().toString());
        // The close icon hides the dialog. Tapping update again shows it again, and the test waits
        // for that before starting the download.
        update.getIv_close().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update.isShowing());

        newer.findViewById(R.id.update_btn).performClick();
        waitFor(update::isShowing);
        List<String> shown = new CopyOnWriteArrayList<>();
        update.getTv_sure().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Each label change is recorded, prefixed when it runs off the main looper.
                // Because the first label must match the percent pattern and the last must equal
                // the done label, a prefix on either one fails the check, and the full list
                // appears in the failure message.
                shown.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off the UI thread: ") + s);
            }
        });
        update.getTv_sure().performClick();
        // The download ends by starting the installer from the application, not from the activity,
        // so that is where the intent is looked for.
        waitFor(() -> shown.contains("下载完成") && shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        assertTrue(shown.toString(), shown.get(0).matches("下载了\\d+%"));
        assertEquals(shown.toString(), "下载完成", shown.get(shown.size() - 1));
        Intent installer = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The dialog is gone once the installer has been started.
        assertFalse(update.isShowing());
    }

    @Test
    public void updateCheckComparesTheVersionPartByPart() throws Exception {
        // Compared part by part with the 1.0.0 case above, 0.10.1 has a smaller first part (0 <
        // 1), so it counts as older even though its second part is larger.
        server.settings.setProperty("app.version", "0.10.1");
        View older = openDrawer();
        waitForToast("当前已经是最新版本");
        assertEquals(View.GONE, older.findViewById(R.id.tvupdate_icon).getVisibility());

        // "1.1" has only two parts, yet its second part, 1, beats 0, so it counts as newer and the
        // dot appears.
        server.settings.setProperty("app.version", "1.1");
        View newer = openDrawer();
        waitFor(() -> newer.findViewById(R.id.tvupdate_icon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shareHandsTheAppPageToTheSharePanel() throws Exception {
        openDrawer().findViewById(R.id.share_btn).performClick();
        // The share button does not start a screen; it hands a web link to the share panel, which
        // this test reads back from the last share.
        UMWeb web = ShareAction.getLastShare().getMedia();
        assertEquals("http://localhost:" + server.getPort() + "/lfsx/jsp/share/appShare.jsp", web.getUrl());
        assertTrue(served(web.getUrl()).contains("分享功过格"));
        assertEquals("了凡功过格", web.getTitle());
        assertEquals("积善之家，必有余庆", web.getDescription());
        assertEquals(R.mipmap.logo, shadowOf(web.getThumb().getBitmap()).getCreatedFromResId());
        // The panel offers exactly these four platforms, in this order.
        assertEquals(Arrays.asList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE),
                Arrays.asList(ShareAction.getLastShare().getDisplayList()));
    }

    @Test
    public void goodDeedsBoardOpensTheRanking() throws Exception {
        String a = newUser("13800000001");
        String b = newUser("13800000002");
        publish(a, "0", "10", "扶老人过马路", "0");
        // User b scores 30 for the good deed minus 5 for the private bad one, which gives 25. So
        // the ranking counts the private bad deed and puts b (25) above a (10).
        publish(b, "0", "30", "捐书给山区", "0");
        publish(b, "1", "5", "口出恶言", "1");
        AllWebViewActivity board = tap(openDrawer(), R.id.shanxingb_btn, AllWebViewActivity.class);
        assertEquals("善行榜", text(board, R.id.title_textview));
        String url = shadowOf((WebView) board.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://localhost:" + server.getPort() + "/lfsx/beneficence_html/beneficence_goodList.html", url);
        assertTrue(served(url).contains("<ol><li>用户0002 25分</li><li>用户0001 10分</li></ol>"));
    }

    @Test
    public void postersProfileShowsTheMedalTogglesTheFollowAndOpensTheirRecords() throws Exception {
        String other = newUser("13800000002");
        publish(other, "0", "100", "修桥铺路", "0");
        // The private record still adds to the score: 100 + 5 = 105. It is hidden from the records
        // list below, which holds only the public "修桥铺路".
        publish(other, "0", "5", "暗中助人", "1");
        signIn("13800000001");
        openDrawer();
        ListView feed = ((PullToRefreshListView) main.findViewById(R.id.value_listview)).getRefreshableView();
        // The feed's first row belongs to the poster, so tapping its person view opens their
        // profile.
        row(feed, 0).findViewById(R.id.person).performClick();
        PersonActivity person = open(PersonActivity.class, started(main));
        StubServer.Account poster = account("13800000002");
        // The profile loads asynchronously, so the test waits until the shown id matches the
        // poster's.
        waitFor(() -> text(person, R.id.user_id).equals(poster.id + ""));
        assertEquals(poster.nickName, text(person, R.id.nick_name));
        // A score of 105 comes with the visible medal drawn from R.mipmap.haoren.
        assertEquals("105", text(person, R.id.scour_text));
        ImageView medal = (ImageView) person.findViewById(R.id.xunzhang);
        assertEquals(View.VISIBLE, medal.getVisibility());
        assertEquals(R.mipmap.haoren, shadowOf(medal.getDrawable()).getCreatedFromResId());
        // On someone else's profile, the same button that reads as logout on one's own profile is
        // the follow button.
        assertEquals("关注", text(person, R.id.logout_btn));

        // Each tap flips the label, first to unfollow and then back. A freshly built
        // UserListActivity then refetches the follows, which must hold the poster after the first
        // tap and be empty after the second.
        for (String label : new String[]{"取消关注", "关注"}) {
            person.findViewById(R.id.logout_btn).performClick();
            waitFor(() -> text(person, R.id.logout_btn).equals(label));
            UserListActivity follows = Robolectric.buildActivity(UserListActivity.class).setup().get();
            ListView list = (ListView) follows.findViewById(R.id.value_listview);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(label.equals("取消关注") ? 1 : 0, list.getAdapter().getCount());
            if (list.getAdapter().getCount() == 1) {
                assertEquals(poster.id, (int) ((User) list.getAdapter().getItem(0)).getUserId());
            }
        }

        person.findViewById(R.id.record_btn).performClick();
        PersonAccountActivity records = open(PersonAccountActivity.class, started(person));
        assertEquals(poster.nickName, text(records, R.id.title_textview));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.value_listview)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null);
        // Another user's records list only the public record, so the count is 1.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("修桥铺路", ((MeritSummary) rows.getAdapter().getItem(0)).getMeritInfo());
    }

    @Test
    public void ownProfileRenamesInTheDrawerToo() throws Exception {
        signIn("13800000001");
        View drawer = openDrawer();
        PersonActivity person = tap(drawer, R.id.user_btn, PersonActivity.class);
        waitFor(() -> text(person, R.id.logout_btn).equals("退出登录"));
        // The pen icon shows only on one's own profile.
        assertEquals(View.VISIBLE, person.findViewById(R.id.pen).getVisibility());

        // An empty name is refused with a toast. The second pass sends the real name, which must
        // reach both the screen and the server account.
        for (String name : new String[]{"", "积善之家"}) {
            person.findViewById(R.id.edit_btn).performClick();
            SearchDialog edit = dialog(EditNickDialog.class);
            edit.getMain().setText(name);
            edit.getSure_textview().performClick();
            if (name.isEmpty()) {
                waitForToast("请输入新昵称");
            }
        }
        waitFor(() -> text(person, R.id.nick_name).equals("积善之家"));
        assertEquals("积善之家", account("13800000001").nickName);
        person.finish();
        // The drawer is checked only after the launcher is paused and resumed, and only then does
        // it show the new name.
        mainController.pause().resume();
        assertEquals("积善之家", text(drawer, R.id.nic_name));
    }

    @Test
    public void ownAvatarFromTheGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        // External storage is marked as mounted so the source file and FileProvider URI can be
        // created under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("13800000001");
        PersonActivity person = tap(openDrawer(), R.id.user_btn, PersonActivity.class);
        waitFor(() -> text(person, R.id.logout_btn).equals("退出登录"));
        StubServer.Account me = account("13800000001");

        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
            // The old address is saved so the check at the end can see a new upload on each pass.
            String before = me.headImg;
            // Clearing the toasts ensures the second pass waits for its own success toast, not the
            // first pass's.
            ShadowToast.reset();
            person.findViewById(R.id.user_head).performClick();
            // The album entry needs READ_EXTERNAL_STORAGE and the camera entry needs CAMERA. Each
            // pass asks for only that one permission.
            boolean album = permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE);
            dialog(SelectPhotosDialog.class).findViewById(album ? R.id.dialog_photos_album : R.id.dialog_photos_camera).performClick();
            // The system asks for the one permission still missing, and the user allows it.
            Intent prompt = started(person);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
            String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            assertEquals(Arrays.asList(permission), Arrays.asList(asked));
            shadowOf(person.getApplication()).grantPermissions(permission);
            // The permission result is delivered by hand with the granted flag, which lets the app
            // continue to the picker.
            shadowOf(person).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));

            Intent pick = started(person);
            File source = new File(Environment.getExternalStorageDirectory(), album ? "DCIM/picked.jpg" : "photo.jpg");
            // The authority must match the app's provider. The camera's EXTRA_OUTPUT and the
            // crop's data are both expected to equal this URI.
            Uri shared = FileProvider.getUriForFile(person, "com.donkor.demo.takephoto.fileprovider", source);
            source.getParentFile().mkdirs();
            // An 800 × 800 JPEG serves as the picked or captured photo, larger than the 480 × 480
            // crop.
            write(new FileOutputStream(source), 800);
            if (album) {
                assertEquals(Intent.ACTION_PICK, pick.getAction());
                shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
                assertEquals(shared, pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                // The camera returns no data intent, so the app must find the photo through the
                // EXTRA_OUTPUT URI it passed in.
                shadowOf(person).receiveResult(pick, Activity.RESULT_OK, null);
            }
            Intent crop = started(person);
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(shared, crop.getData());
            // The crop is asked for 480 × 480 output, and the test writes a 480 × 480 JPEG to the
            // crop's output path as a crop app would.
            assertEquals(480, crop.getIntExtra("outputX", 0));
            assertEquals(480, crop.getIntExtra("outputY", 0));
            write(new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 480);
            shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);

            waitForToast("头像上传成功");
            // Success requires a new full-size address on the server and a thumbnail address equal
            // to the URI the profile's avatar view now shows.
            waitFor(() -> me.headImg != null && !me.headImg.equals(before) && me.headImgThumb.equals(
                    String.valueOf(((SimpleDraweeView) person.findViewById(R.id.user_head)).getImageUri())));
        }
    }
}
