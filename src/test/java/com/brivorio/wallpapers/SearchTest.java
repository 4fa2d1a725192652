/*
 * Covers the categories tab and typed search, both of which open results in a SearchResultFragment
 * titled with the term. setUp clears the request log and moves the pager to its second tab, where
 * the category list lives, so category can read its rows. Result pages come from the test server,
 * and its request log shows which term and page were asked for. Back navigation, late replies
 * after closing and the offline cases are checked as well.
 */
package com.brivorio.wallpapers;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.ConnectionState;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.fragment.CategoryFragment;
import com.brivorio.wallpapers.main.fragment.SearchResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.brivorio.wallpapers.AppTestSupport.itemCount;
import static com.brivorio.wallpapers.AppTestSupport.layout;
import static com.brivorio.wallpapers.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server().requests.clear();
        activity = AppTestSupport.startApp().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The layout pass gives the category list the child views that category reads.
        layout(activity);
    }

    /**
     * Returns the child view at index among the category list's laid-out rows.
     */
    private View category(int index) {
        CategoryFragment categories = (CategoryFragment) AppTestSupport.fragment(activity, CategoryFragment.class);
        RecyclerView list = categories.getView().findViewById(R.id.recycler_view);
        return list.getChildAt(index);
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void categoryTapShowsItsWallpapersAndBackReturnsToTabs() throws Exception {
        View nature = category(0);
        // Row 0 is the Nature category, and it must load its image before the tap.
        assertEquals("Nature", ((TextView) nature.findViewById(R.id.tv_category_name)).getText().toString());
        ImageView image = nature.findViewById(R.id.img_category);
        waitFor("the category image", () -> image.getDrawable() != null);
        nature.performClick();
        // The results screen counts as open only once it is attached and holds its first page of
        // 30.
        waitFor("the results", () -> AppTestSupport.fragment(activity, SearchResultFragment.class) != null
                && itemCount(AppTestSupport.fragment(activity, SearchResultFragment.class)) == 30);
        assertEquals("Nature", title());
        SearchResultFragment results = (SearchResultFragment) AppTestSupport.fragment(activity, SearchResultFragment.class);
        layout(activity);
        ((RecyclerView) results.getView().findViewById(R.id.recycler_view)).scrollBy(0, 100000);
        // Scrolling far past the end loads page 2, taking the count from 30 to 60, requested with
        // term nature and page 2.
        waitFor("page 2", () -> itemCount(results) == 60);
        assertTrue(AppTestSupport.server.requests.toString().contains("term=nature&page=2"));

        // Back closes the results: the title returns to Wallpapers, the results container is
        // hidden and the tabs show again.
        activity.onBackPressed();
        waitFor("the tabs", () -> AppTestSupport.fragment(activity, SearchResultFragment.class) == null);
        assertEquals("Wallpapers", title());
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void closingResultsWhileAPageLoadsDropsTheLateReplies() throws Exception {
        category(0).performClick();
        waitFor("the results", () -> AppTestSupport.fragment(activity, SearchResultFragment.class) != null
                && itemCount(AppTestSupport.fragment(activity, SearchResultFragment.class)) == 30);
        SearchResultFragment results = (SearchResultFragment) AppTestSupport.fragment(activity, SearchResultFragment.class);
        layout(activity);
        ((RecyclerView) results.getView().findViewById(R.id.recycler_view)).scrollBy(0, 100000);
        // Back is pressed right after the scroll asks for page 2, so that page's reply arrives
        // after the results are closed.
        activity.onBackPressed();
        long end = System.currentTimeMillis() + 1000;
        // The condition turns true only after one second of wall time, which gives the cancelled
        // request's reply time to come back.
        waitFor("the cancelled page's reply", () -> System.currentTimeMillis() > end);
        assertNull(results.getView());
        // Delivering a page by hand to the closed fragment, whose view is now null, must not
        // throw; that is the test's last check.
        results.showMoreWallpapers(new ArrayList<>(Collections.singletonList(new WallpaperModel())), 2, 0);
    }

    @Test
    public void typedSearchShowsResultsAndNextQueryReplacesThem() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting a query opens results titled with it; the server returns 20 items for city.
        search.setQuery("city", true);
        waitFor("city results", () -> AppTestSupport.fragment(activity, SearchResultFragment.class) != null
                && itemCount(AppTestSupport.fragment(activity, SearchResultFragment.class)) == 20);
        assertEquals("city", title());

        search.setQuery("cars", true);
        // The same results fragment is reused, so its contents are replaced: 10 items for cars,
        // and the last request carries term cars.
        SearchResultFragment results = (SearchResultFragment) AppTestSupport.fragment(activity, SearchResultFragment.class);
        waitFor("cars results", () -> itemCount(results) == 10);
        assertEquals("cars", title());
        List<String> requests = AppTestSupport.server.requests;
        assertTrue(requests.get(requests.size() - 1).contains("term=cars"));

        // A query with no matches shows No result found in that same fragment.
        search.setQuery("nothing-like-this", true);
        TextView noData = results.getView().findViewById(R.id.tv_no_data);
        waitFor("the no-result text", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No result found", noData.getText().toString());
    }

    @Test
    public void offlineSearchShowsNetworkMessageAndLoadsWhenConnectionReturns() throws Exception {
        AppTestSupport.setOnline(false);
        // Both the simulated network and the static connection flag are set offline, so the
        // reconnect broadcast later reads as a change.
        ConnectionState.connected = false;
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("space", true);
        waitFor("the results screen", () -> AppTestSupport.fragment(activity, SearchResultFragment.class) != null);
        SearchResultFragment results = (SearchResultFragment) AppTestSupport.fragment(activity, SearchResultFragment.class);
        // Offline, the results screen still opens but shows the network message.
        assertEquals("No network connection", ((TextView) results.getView().findViewById(R.id.tv_no_data)).getText().toString());
        AppTestSupport.setOnline(true);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reconnecting makes the screen run the pending space query, which returns 15 items.
        waitFor("the results", () -> itemCount(results) == 15);
    }

    @Test
    public void offlineCategoryTapShowsToastAndOpensNothing() throws Exception {
        // Only the simulated network is set offline here. The tap shows a toast and opens no
        // results screen.
        AppTestSupport.setOnline(false);
        category(0).performClick();
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.fragment(activity, SearchResultFragment.class));
    }
}
