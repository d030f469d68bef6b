/*
 * Robolectric tests that seed data through the API helpers of AppTest and then build the app's
 * activities to check what they show. The launcher test publishes two merits as two users and has
 * the first user like the second user's merit. It then expects the liked merit to be the first row
 * of the feed, ahead of the unliked one even though that one was given 10 points against 5. It
 * also expects the left button to open the drawer. The other two tests only check that two
 * activities come up with their views in place.
 */
package com.zalvivik.lfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvivik.lfan.wxapi.WXEntryActivity;

import io.swagger.client.model.MeritSummary;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app starts: the launcher's feed and drawer, and the screens the host opens directly. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheHotFeedAndOpensTheDrawer() throws Exception {
        String a = newUser("13800000001");
        String b = newUser("13800000002");
        publish(a, "0", "10", "扶老人过马路", "0");
        String liked = publish(b, "0", "5", "捐书给山区", "0");
        api.apiMeritLikePost(a, liked);

        NewMainTabActivity main = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
        PullToRefreshListView feed = (PullToRefreshListView) main.findViewById(R.id.value_listview);
        // The rows arrive after the activity is set up, so the test waits until the list has an
        // adapter holding at least the two published merits. Reading the adapter earlier could
        // find none.
        waitFor(() -> feed.getRefreshableView().getAdapter() != null && feed.getRefreshableView().getAdapter().getCount() >= 2);
        ListAdapter rows = feed.getRefreshableView().getAdapter();
        assertEquals("捐书给山区", ((MeritSummary) rows.getItem(0)).getMeritInfo());
        assertEquals("扶老人过马路", ((MeritSummary) rows.getItem(1)).getMeritInfo());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.left_button).performClick();
        // DrawerLayout reports a drawer as open only once it has finished opening, so the drawer
        // is settled after the click and before the check.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.left_drawer)));
    }

    @Test
    public void mainActivityOpensWithItsTitleBarAndHeadImage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.title_textview));
        // The head image already has a URI right after setup, before any user action.
        assertNotNull(((SimpleDraweeView) main.findViewById(R.id.head)).getImageUri());
    }

    @Test
    public void wxEntryActivityOpens() {
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
    }
}
