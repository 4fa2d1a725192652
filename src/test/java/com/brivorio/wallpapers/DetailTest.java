/*
 * Exercises the wallpaper detail screen under Robolectric. setUp starts the app and waits until
 * the featured grid holds one 30-item page. Each test then opens a detail by tapping the first
 * thumbnail and checks what its buttons leave behind: the database, the download directory,
 * toasts, started intents and the wallpaper manager. The activity, grid and first fields are
 * shared by the helpers, and openFirst is what sets first, so savedFile and any check by id must
 * come after it. Tests that need a save to go ahead grant storage before opening the detail, while
 * the download test leaves it ungranted so the permission request can be observed.
 */
package com.brivorio.wallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.fragment.FeaturedFragment;
import com.brivorio.wallpapers.main.fragment.ListDetailWallpaperFragment;
import com.like.LikeButton;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.ImageDownloader;
import unnamed.WallpaperDbHelper;

import static com.brivorio.wallpapers.AppTestSupport.itemCount;
import static com.brivorio.wallpapers.AppTestSupport.layout;
import static com.brivorio.wallpapers.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bitmaps here are drawn with native graphics rather than legacy shadows, so the cropped wallpaper
 * measured in the set-as test is real image output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
    private MainActivity activity;
    private RecyclerView grid;
    /**
     * The wallpaper model the open detail received as element 0 of its deviation argument; it
     * stays null until openFirst runs.
     */
    private WallpaperModel first;

    @Before
    public void setUp() throws Exception {
        // External storage must report as mounted before the app starts, since the download and
        // share tests expect the image to be written under the download directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = AppTestSupport.startApp().get();
        layout(activity);
        FeaturedFragment featured = (FeaturedFragment) AppTestSupport.fragment(activity, FeaturedFragment.class);
        // One server page is 30 items; waiting for it makes sure the grid has rows to tap.
        waitFor("the featured page", () -> itemCount(featured) == 30);
        grid = featured.getView().findViewById(R.id.recycler_view);
        // A second layout pass after the data arrives is what gives the grid child views, which
        // openFirst reaches with getChildAt(0).
        layout(activity);
    }

    /**
     * Taps the first visible thumbnail, waits for the detail fragment to be attached, and records
     * its first wallpaper in first. The failed-download test edits this same object and expects
     * the detail's download to use the changed URL.
     */
    private ListDetailWallpaperFragment openFirst() throws Exception {
        grid.getChildAt(0).findViewById(R.id.img_deviation).performClick();
        waitFor("the detail", () -> AppTestSupport.fragment(activity, ListDetailWallpaperFragment.class) != null);
        layout(activity);
        ListDetailWallpaperFragment detail = (ListDetailWallpaperFragment) AppTestSupport.fragment(activity, ListDetailWallpaperFragment.class);
        first = (WallpaperModel) detail.getArguments().getParcelableArrayList("deviation").get(0);
        return detail;
    }

    /**
     * Idling the main looper after the click runs any work the click posted, so checks made right
     * after see its effect.
     */
    private void click(ListDetailWallpaperFragment detail, int id) {
        detail.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The file a successful save is expected to produce: wall_<id>.png in the downloader's
     * directory, for example wall_42.png for id 42.
     */
    private File savedFile() {
        return new File(ImageDownloader.getDownloadDirectory(), "wall_" + first.getId() + ".png");
    }

    @Test
    public void detailOpensOnTappedWallpaperSnapsThroughAdRowsAndClosesToGrid() throws Exception {
        ListDetailWallpaperFragment detail = openFirst();
        RecyclerView pager = detail.getView().findViewById(R.id.recycler_view);
        // The pager has 36 rows for the grid's 30 wallpapers, so 6 rows are of another kind. Row 5
        // has view type 3, and row 4, a wallpaper, has type 1.
        assertEquals(36, pager.getAdapter().getItemCount());
        assertEquals(3, pager.getAdapter().getItemViewType(5));
        assertEquals(1, pager.getAdapter().getItemViewType(4));
        View share = detail.getView().findViewById(R.id.btn_share_deviation);
        // Each smooth scroll gets 120 frames of 16 ms, about 1.9 s of looper time, so the scroll
        // and its snap settle before the first fully visible row is checked. Of rows 1 to 6, the
        // share button is hidden only on row 5, the type-3 row.
        for (int position = 1; position <= 6; position++) {
            pager.smoothScrollToPosition(position);
            for (int frame = 0; frame < 120; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            assertEquals(position, ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
            assertEquals(position == 5 ? View.GONE : View.VISIBLE, share.getVisibility());
        }
        // Closing must remove the detail fragment and leave the grid it was opened from visible
        // again.
        click(detail, R.id.btn_close);
        waitFor("the grid", () -> AppTestSupport.fragment(activity, ListDetailWallpaperFragment.class) == null);
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void detailWithNoListLoadsTheFeaturedKeyword() throws Exception {
        // With the request log cleared, request 0 is the fetch the detail makes for itself, which
        // must carry the nature term and page number 0.
        AppTestSupport.server.requests.clear();
        // Opening the detail with null arguments gives it no list, so it has to fetch its own page
        // of 30.
        activity.openWallpaperDetail(null, null, 0);
        waitFor("the detail", () -> AppTestSupport.fragment(activity, ListDetailWallpaperFragment.class) != null);
        ListDetailWallpaperFragment detail = (ListDetailWallpaperFragment) AppTestSupport.fragment(activity, ListDetailWallpaperFragment.class);
        // Set as, tapped before the page arrives, has no wallpaper to act on.
        click(detail, R.id.btn_floating_menu);
        // Nothing is asserted about these taps; reaching the wait below without an exception is
        // the check.
        click(detail, R.id.btn_set_home_screen);
        waitFor("the detail's own page", () -> itemCount(detail) == 30);
        assertTrue(AppTestSupport.server.requests.get(0).contains("term=nature&page=0"));
    }

    @Test
    public void likeIsStoredAndShownWhenReopened() throws Exception {
        ListDetailWallpaperFragment detail = openFirst();
        LikeButton like = detail.getView().findViewById(R.id.btn_add_to_favourite);
        assertFalse(like.isLiked());
        // The like button's on-screen rectangle must not overlap the floating set-as button, or a
        // tap meant for one could land on the other.
        Rect likeArea = new Rect(), setAsArea = new Rect();
        like.getGlobalVisibleRect(likeArea);
        detail.getView().findViewById(R.id.btn_floating_menu).getGlobalVisibleRect(setAsArea);
        assertFalse(Rect.intersects(likeArea, setAsArea));
        // No looper idle follows this click, so the database check below passes only if the click
        // stores the like before returning.
        like.performClick();
        // Likes are keyed by the wallpaper id turned into a string.
        assertTrue(new WallpaperDbHelper(activity).isLiked(String.valueOf(first.getId())));
        click(detail, R.id.btn_close);
        waitFor("the grid", () -> AppTestSupport.fragment(activity, ListDetailWallpaperFragment.class) == null);

        // The reopened detail is a new fragment that must still show the like stored earlier.
        detail = openFirst();
        assertTrue(((LikeButton) detail.getView().findViewById(R.id.btn_add_to_favourite)).isLiked());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheImage() throws Exception {
        ListDetailWallpaperFragment detail = openFirst();
        // Without storage permission the first tap only asks for it, and the write permission must
        // come first in the request.
        click(detail, R.id.btn_download);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Permission is granted on the shadow application before the result is delivered, so any
        // check the result handler makes sees it granted. The two grant codes match the write and
        // read permissions.
        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Success is signalled by a toast naming the absolute path of the saved file.
        waitFor("the saved toast", () -> ShadowToast.getTextOfLatestToast() != null);
        File file = savedFile();
        assertEquals("Saved to " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // A non-empty file, a hidden download button and the downloaded flag in the database
        // together mark a completed save.
        assertTrue(file.length() > 0);
        assertEquals(View.GONE, detail.getView().findViewById(R.id.btn_download).getVisibility());
        assertTrue(new WallpaperDbHelper(activity).isDownloaded(String.valueOf(first.getId())));
    }

    @Test
    public void failedDownloadLeavesTheWallpaperNotDownloaded() throws Exception {
        // Storage is granted first, so the tap below starts the download at once instead of
        // asking.
        grantStorage();
        ListDetailWallpaperFragment detail = openFirst();
        // Replacing <id>.png with 0.png in the image URL, for example .../42.png becoming
        // .../0.png, makes the download ask for a file that the test expects to fail.
        first.setUrlImage(first.getUrlImage().replace(first.getId() + ".png", "0.png"));
        click(detail, R.id.btn_download);
        waitFor("the failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // After a failure the download button stays visible and the database still holds the
        // wallpaper as not downloaded.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.btn_download).getVisibility());
        assertFalse(new WallpaperDbHelper(activity).isDownloaded(String.valueOf(first.getId())));
    }

    @Test
    public void setAsHomeScreenCropsToNineBySixteen() throws Exception {
        grantStorage();
        ListDetailWallpaperFragment detail = openFirst();
        // The floating menu has to be opened first to reveal the set-home button.
        click(detail, R.id.btn_floating_menu);
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.btn_set_home_screen).getVisibility());
        click(detail, R.id.btn_set_home_screen);
        ShadowActivity shadow = shadowOf(activity);
        // Setting the wallpaper goes through the cropper, which is started for a result.
        waitFor("the cropper", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        // Only create runs on the cropper. Whatever result code and data it has set by then are
        // handed back to the main activity as its activity result, and idling lets the app act on
        // them.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The home-screen bitmap must be 9:16 within 0.02. For example, 1080 by 1920 gives 0.5625,
        // and anything from about 0.5425 to 0.5825 passes.
        assertEquals(9.0 / 16, (double) wallpaper.getWidth() / wallpaper.getHeight(), 0.02);
        assertNull("the lock screen keeps its wallpaper", shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_LOCK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog names the home screen only.
        assertEquals("The wallpaper is set on the home screen.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void shareSendsTheSavedFileThroughContentUri() throws Exception {
        // Storage is granted so sharing can save the image before sending it.
        grantStorage();
        ListDetailWallpaperFragment detail = openFirst();
        click(detail, R.id.btn_share_deviation);
        ShadowActivity shadow = shadowOf(activity);
        waitFor("the share", () -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        // The share goes out as a chooser wrapping an ACTION_SEND intent. Its stream is a content
        // URI ending in the saved file's name rather than a file path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.toString().endsWith("/wall_" + first.getId() + ".png"));
        assertTrue(savedFile().isFile());
        // Sharing must start exactly one activity.
        assertNull(shadow.peekNextStartedActivity());
    }
}
