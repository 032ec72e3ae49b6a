/*
 * Tests the home order list of MainActivity and its navigation drawer under Robolectric. The list
 * tests seed orders through ClientOrderTest's helpers and scroll the RecyclerView to trigger
 * paging. Because loads finish on the main looper, they wait on adapter counts, view visibility or
 * toast counts, and the offline cases run inside withBackendStopped. The drawer test checks each
 * option's title and icon, then that each click starts the expected screen, share chooser or store
 * link.
 */
package com.wellatro.teamproprovider;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.activities.navPackage.AboutActivity;
import com.wellatro.teamproprovider.activities.navPackage.MyordersActivity;
import com.wellatro.teamproprovider.activities.navPackage.NotificationActivity;
import com.wellatro.teamproprovider.activities.navPackage.ProfileActivity;
import com.wellatro.teamproprovider.activities.navPackage.SettingActivity;
import com.wellatro.teamproprovider.activities.navPackage.SummaryActivity;
import com.wellatro.teamproprovider.activities.navPackage.SupportingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

import static com.wellatro.teamproprovider.ClientOrderTest.offeringProvider;
import static com.wellatro.teamproprovider.ClientOrderTest.orders;
import static com.wellatro.teamproprovider.ClientOrderTest.row;
import static com.wellatro.teamproprovider.ClientOrderTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home list (paged, empty, offline) and the drawer. */
public class HomeTest extends AppTest {

    /** The different order ids shown; a loading footer among the rows fails. */
    static int shownOrders(RecyclerView list) {
        // Collecting the order-id texts in a set means a page loaded twice does not raise the
        // count.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            ids.add(((TextView) row(list, i).findViewById(R.id.tvOrderId)).getText().toString());
        return ids.size();
    }

    @Test
    public void homeLoadsTheNewOrdersTenAPageAsTheListScrolls() {
        offeringProvider();
        // Twelve orders make a full first page of 10 and a second page of 2.
        orders(12);
        RecyclerView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.rvHomeOrders);
        waitForRows(list, 10);
        assertEquals(10, shownOrders(list));
        // Scrolling to the last row of the first page asks for the next page.
        list.scrollToPosition(9);
        waitForRows(list, 12);
        assertEquals(12, shownOrders(list));
        // The next page is empty: paging ends and no footer stays.
        list.scrollToPosition(11);
        // waitForRows again needs exactly 12 items with no footer last.
        waitForRows(list, 12);
    }

    @Test
    public void homeShowsTheEmptyViewWithoutOrdersAndTheOfflineViewWithoutTheBackend() {
        offeringProvider();
        // The provider has an offer but no orders, so the list is hidden and the empty view is
        // shown.
        MainActivity empty = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> empty.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rvHomeOrders).getVisibility());

        withBackendStopped(() -> {
            // A new screen opened while the backend is down shows the offline view instead.
            MainActivity offline = Robolectric.setupActivity(MainActivity.class);
            waitUntil(() -> offline.findViewById(R.id.viewOffline).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, offline.findViewById(R.id.rvHomeOrders).getVisibility());
        });
    }

    @Test
    public void aLaterPageOfflineKeepsTheShownRowsAndTheNextScrollAsksAgain() {
        offeringProvider();
        orders(12);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rvHomeOrders);
        waitForRows(list, 10);
        withBackendStopped(() -> {
            // When a later page fails, the screen only shows the no_internet toast; the first 10
            // rows and the list stay visible.
            list.scrollToPosition(9);
            waitUntil(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(10, shownOrders(list));
            // Scrolling back up and then down again asks for page two once more and produces a
            // second toast, so the failure did not end paging.
            list.scrollToPosition(0);
            waitForRows(list, 10);
            list.scrollToPosition(9);
            waitUntil(() -> ShadowToast.shownToastCount() == 2);
        });
    }

    @Test
    public void pagedListsShowTheErrorViewWhenTheBackendRefuses() {
        // No user is signed in, so the stand-in refuses each list.
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, MyordersActivity.class,
                SummaryActivity.class, NotificationActivity.class)) {
            Activity refused = Robolectric.setupActivity(screen);
            // Each screen must show its error view once its list is refused.
            waitUntil(() -> refused.findViewById(R.id.viewError).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void drawerListsTheTenOptionsAndOpensTheirScreens() {
        signedInProvider();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        DuoDrawerLayout drawer = main.findViewById(R.id.drawer);
        // The options list is the second child of the drawer's menu view.
        ListView options = (ListView) ((ViewGroup) drawer.getMenuView()).getChildAt(1);
        // Titles and icons are listed in drawer order, positions 0 to 9.
        int[] titles = {R.string.home, R.string.my_orders, R.string.summary, R.string.profile, R.string.notification,
                R.string.action_settings, R.string.support, R.string.about, R.string.share_app, R.string.rate_app};
        int[] icons = {R.mipmap.home, R.mipmap.myorders, R.mipmap.summary, R.mipmap.profile, R.mipmap.notifications,
                R.mipmap.settings, R.mipmap.support, R.mipmap.about, R.mipmap.share, R.mipmap.rate};
        assertEquals(10, options.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            View row = options.getAdapter().getView(i, null, options);
            assertEquals(main.getString(titles[i]), ((TextView) row.findViewById(R.id.textRow)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        }

        Class<?>[] screens = {MyordersActivity.class, SummaryActivity.class, ProfileActivity.class, NotificationActivity.class,
                SettingActivity.class, SupportingActivity.class, AboutActivity.class};
        // Positions 1 to 7 each open a screen; position 0, home, is not clicked.
        for (int i = 1; i <= 7; i++) {
            // The drawer is reopened every time because each click must close it.
            drawer.openDrawer();
            options.performItemClick(null, i, i);
            assertEquals(screens[i - 1].getName(), nextStarted(main).getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen());
        }

        // Position 8 shares through a chooser that wraps an ACTION_SEND, whose text ends with the
        // app's store link.
        options.performItemClick(null, 8, 8);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));

        // Position 9 first tries the market: link, which succeeds here because activity checks are
        // not yet on.
        options.performItemClick(null, 9, 9);
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted(main).getDataString());
        // No store app answers the market link, only a browser the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        options.performItemClick(null, 9, 9);
        assertEquals(web, nextStarted(main).getData());
    }
}
