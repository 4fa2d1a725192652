/*
 * Checks the favourites and My wallpapers lists, which are filled from likes and downloads made on
 * the detail screen. start launches the app and waits for the featured page. It is reused to
 * relaunch after finish, so stored state can be checked across a restart. inDetail opens a detail
 * from a visible row, taps one of its buttons and leaves the detail open. close backs out of it,
 * and the tests pair the two.
 */
package com.brivorio.wallpapers;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivorio.wallpapers.base.utils.ConnectionState;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.fragment.FeaturedFragment;
import com.brivorio.wallpapers.main.fragment.ListDetailWallpaperFragment;
import com.brivorio.wallpapers.main.fragment.MyWallpaperFragment;
import com.brivorio.wallpapers.main.fragment.SearchResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.brivorio.wallpapers.AppTestSupport.fragment;
import static com.brivorio.wallpapers.AppTestSupport.itemCount;
import static com.brivorio.wallpapers.AppTestSupport.layout;
import static com.brivorio.wallpapers.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Storage is reported as mounted for the download made in the My wallpapers test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = start();
    }

    private MainActivity start() throws Exception {
        MainActivity started = AppTestSupport.startApp().get();
        layout(started);
        FeaturedFragment featured = (FeaturedFragment) fragment(started, FeaturedFragment.class);
        waitFor("the featured page", () -> itemCount(featured) == 30);
        layout(started);
        return started;
    }

    /**
     * Returns the thumbnail of the child at index among laid-out rows, so index counts visible
     * rows and the list must have been laid out first.
     */
    private View row(Fragment list, int index) {
        return ((RecyclerView) list.getView().findViewById(R.id.recycler_view)).getChildAt(index).findViewById(R.id.img_deviation);
    }

    /** Opens the detail on a row of the list and taps one of its buttons, then closes it. */
    private void inDetail(Fragment list, int index, int button) throws Exception {
        row(list, index).performClick();
        waitFor("the detail", () -> fragment(activity, ListDetailWallpaperFragment.class) != null);
        layout(activity);
        Fragment detail = fragment(activity, ListDetailWallpaperFragment.class);
        detail.getView().findViewById(button).performClick();
        // Idling runs what the button tap posted before the caller checks or closes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void close() throws Exception {
        // Back pops the detail. The layout afterwards restores the list's child views for the next
        // row lookup.
        activity.onBackPressed();
        waitFor("the detail to close", () -> fragment(activity, ListDetailWallpaperFragment.class) == null);
        layout(activity);
    }

    private Fragment openFavourites() throws Exception {
        // Favourites open from the options menu in a SearchResultFragment titled My favourites.
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        waitFor("favourites", () -> fragment(activity, SearchResultFragment.class) != null);
        layout(activity);
        assertEquals("My favourites", activity.getSupportActionBar().getTitle().toString());
        return fragment(activity, SearchResultFragment.class);
    }

    @Test
    public void favouritesListLikedWallpapersAndFollowUnlikes() throws Exception {
        Fragment empty = openFavourites();
        TextView noData = empty.getView().findViewById(R.id.tv_no_data);
        waitFor("the no-data text", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No wallpapers yet", noData.getText().toString());
        // With the flag set offline, the broadcast reads as a reconnect. Favourites must not start
        // a search from it, so the no-data text stays.
        ConnectionState.connected = false;
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a reconnect searches nothing", View.VISIBLE, noData.getVisibility());
        activity.onBackPressed();
        waitFor("the tabs", () -> fragment(activity, SearchResultFragment.class) == null);

        Fragment featured = fragment(activity, FeaturedFragment.class);
        // Liking rows 0 and 1 through their details should give favourites two items.
        inDetail(featured, 0, R.id.btn_add_to_favourite);
        close();
        inDetail(featured, 1, R.id.btn_add_to_favourite);
        close();

        Fragment favourites = openFavourites();
        waitFor("two favourites", () -> itemCount(favourites) == 2);
        layout(activity);
        // Unliking from a detail opened on favourites removes that row while the detail is still
        // open, dropping the count from 2 to 1.
        inDetail(favourites, 0, R.id.btn_add_to_favourite);
        waitFor("the unliked one to go", () -> itemCount(favourites) == 1);
    }

    @Test
    public void myWallpapersListsDownloadsAtOnceAndAfterRestart() throws Exception {
        MyWallpaperFragment mine = (MyWallpaperFragment) fragment(activity, MyWallpaperFragment.class);
        TextView noData = mine.getView().findViewById(R.id.tv_no_data);
        waitFor("the no-data text", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No wallpapers yet", noData.getText().toString());

        // Granting storage lets the detail's download start on the tap without a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        inDetail(fragment(activity, FeaturedFragment.class), 0, R.id.btn_download);
        waitFor("the download", () -> ShadowToast.getTextOfLatestToast() != null);
        // The new download must reach My wallpapers without the list being reopened.
        waitFor("the download in My wallpapers", () -> itemCount(mine) == 1);
        close();

        // After finish, a fresh start must still list the download, so the list is rebuilt from
        // stored data. activity is replaced so the helpers act on the new instance.
        activity.finish();
        activity = start();
        MyWallpaperFragment restarted = (MyWallpaperFragment) fragment(activity, MyWallpaperFragment.class);
        waitFor("My wallpapers after restart", () -> itemCount(restarted) == 1);
        layout(activity);
        // Tapping a My wallpapers row opens the detail, as it does from the grid.
        row(restarted, 0).performClick();
        waitFor("the detail", () -> fragment(activity, ListDetailWallpaperFragment.class) != null);
        assertNotNull(fragment(activity, ListDetailWallpaperFragment.class).getView());
    }
}
