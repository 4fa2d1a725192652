/*
 * Covers the featured tab's paging and connectivity handling against the test server. The server's
 * request log is cleared before every test, so request indices count from each test's first fetch.
 * Paging is driven by scrolling far past the end. It is checked through the item count, which
 * briefly includes a loading footer row, and through an observer that records where rows are
 * removed. The offline tests start the app with no network and then announce a connection through
 * the system connectivity broadcast.
 */
package com.brivorio.wallpapers;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivorio.wallpapers.base.utils.ConnectionState;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.fragment.FeaturedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.brivorio.wallpapers.AppTestSupport.itemCount;
import static com.brivorio.wallpapers.AppTestSupport.layout;
import static com.brivorio.wallpapers.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeaturedTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server().requests.clear();
    }

    @Test
    public void featuredShowsFirstPageWithThumbnailsThenPagesOnScroll() throws Exception {
        MainActivity activity = AppTestSupport.startApp().get();
        layout(activity);
        FeaturedFragment featured = (FeaturedFragment) AppTestSupport.fragment(activity, FeaturedFragment.class);
        waitFor("page 1", () -> itemCount(featured) == 30);
        RecyclerView list = featured.getView().findViewById(R.id.recycler_view);
        layout(activity);
        ImageView thumb = list.getChildAt(0).findViewById(R.id.img_deviation);
        waitFor("a thumbnail", () -> thumb.getDrawable() != null);
        // The grid must load the thumbnail, shown by the image view's tag holding a /thumbs/ path.
        assertTrue(String.valueOf(thumb.getTag()).contains("/thumbs/"));
        List<Integer> removed = new ArrayList<>();
        // Records the start position of every removal, so the footer's removal can be checked for
        // each page.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });

        // Worked numbers for page 2: after the scroll the count first becomes 31, the 30 rows plus
        // the loading footer. Once the page lands the count is 60, and the footer's removal is
        // reported at position 60, after the 30 new rows. Page 3 repeats this with 61, 90 and 90.
        for (int page = 2; page <= 3; page++) {
            list.scrollBy(0, 100000);
            final int expected = page * 30;
            waitFor("the loading footer", () -> itemCount(featured) == expected - 29);
            layout(activity);
            waitFor("page " + page, () -> itemCount(featured) == expected);
            layout(activity);
            assertEquals(expected, list.getAdapter().getItemCount());
            assertEquals("the loading footer's row", Integer.valueOf(expected), removed.get(page - 2));
        }
        // Request 0 is page 1, so the scrolled pages are requests 1 and 2, and later pages keep
        // the nature term.
        assertTrue(AppTestSupport.server.requests.toString(), AppTestSupport.server.requests.get(1).contains("page=2"));
        assertTrue(AppTestSupport.server.requests.get(2).contains("page=3"));
        assertTrue(AppTestSupport.server.requests.get(2).contains("term=nature"));
    }

    @Test
    public void offlineStartShowsNetworkMessageAndLoadsWhenConnectionReturns() throws Exception {
        AppTestSupport.setOnline(false);
        // The static connection flag is set offline as well as the simulated network, so the
        // broadcast later reads as a change to online.
        ConnectionState.connected = false;
        MainActivity activity = AppTestSupport.startApp().get();
        FeaturedFragment featured = (FeaturedFragment) AppTestSupport.fragment(activity, FeaturedFragment.class);
        TextView message = featured.getView().findViewById(R.id.tv_no_data);
        assertEquals("No network connection", message.getText().toString());
        assertEquals(View.GONE, featured.getView().findViewById(R.id.recycler_view).getVisibility());

        AppTestSupport.setOnline(true);
        // The system connectivity broadcast is what makes the fragment retry once the network is
        // back.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the featured page", () -> itemCount(featured) == 30);
        assertEquals(View.VISIBLE, featured.getView().findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, featured.getView().findViewById(R.id.layout_no_result).getVisibility());
    }

    @Test
    public void refreshReloadsFromPageOne() throws Exception {
        // Starting offline means the refresh tap is the first fetch to reach the server, and it
        // must ask for page 1.
        AppTestSupport.setOnline(false);
        MainActivity activity = AppTestSupport.startApp().get();
        FeaturedFragment featured = (FeaturedFragment) AppTestSupport.fragment(activity, FeaturedFragment.class);
        AppTestSupport.setOnline(true);
        View refresh = featured.getView().findViewById(R.id.btn_refresh);
        assertNotNull(refresh);
        refresh.performClick();
        waitFor("the featured page", () -> itemCount(featured) == 30);
        assertTrue(AppTestSupport.server.requests.get(0).contains("page=1"));
    }

    @Test
    public void emptyReplyAfterTheAppClosesIsDropped() throws Exception {
        ActivityController<MainActivity> app = AppTestSupport.startApp();
        FeaturedFragment featured = (FeaturedFragment) AppTestSupport.fragment(app.get(), FeaturedFragment.class);
        waitFor("page 1", () -> itemCount(featured) == 30);
        app.pause().stop().destroy();
        featured.showEmpty();
    }
}
