/*
 * Checks the wallpaper database helper together with NetworkUtils.saveWallpapers, and AppConfig's
 * native-ad injection, on models parsed from JSON.
 */
package com.brivorio.wallpapers;

import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.NetworkUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.WallpaperDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final WallpaperDbHelper store = new WallpaperDbHelper(RuntimeEnvironment.getApplication());

    private static WallpaperModel wallpaper(long id, String url) {
        // Builds the model through Gson from its JSON field names. The url is pasted in unescaped,
        // so it must hold no quote or backslash; wallpaper(1, "u") parses
        // {"id":1,"url_image":"u"}.
        return new Gson().fromJson("{\"id\":" + id + ",\"url_image\":\"" + url + "\"}", WallpaperModel.class);
    }

    @Test
    public void savingResultsRefreshesStoredRowsKeepingFlagsAndAddsNoOthers() {
        WallpaperModel liked = wallpaper(1, "https://old/1.png");
        liked.setLiked(true);
        assertEquals(1, store.updateLikeState(liked, true));

        WallpaperModel fresh = wallpaper(1, "https://new/1.png");
        // Id 1 has a stored liked row and id 2 has none. The save must copy the liked flag onto
        // the fresh model, rewrite row 1's url and leave id 2 unstored.
        NetworkUtils.saveWallpapers(store, new ArrayList<>(Arrays.asList(fresh, wallpaper(2, "https://new/2.png"))));
        assertTrue(fresh.isLiked());
        assertEquals("https://new/1.png", store.getLikedWallpapers().get(0).getUrlImage());
        assertFalse(store.hasWallpaper("2"));
    }

    @Test
    public void unlikingRemovesALikedRowButKeepsADownloadedOne() {
        WallpaperModel liked = wallpaper(1, "https://host/1.png");
        liked.setLiked(true);
        store.updateLikeState(liked, true);
        // The codes expected here are 3 when unliking deletes the row, and 2 when a downloaded row
        // stays and only loses its liked flag.
        assertEquals(3, store.updateLikeState(liked, false));
        assertFalse(store.hasWallpaper("1"));

        WallpaperModel downloaded = wallpaper(2, "https://host/2.png");
        downloaded.setLiked(true);
        downloaded.setDownloaded(true);
        store.insertWallpaper(downloaded);
        assertEquals(2, store.updateLikeState(downloaded, false));
        assertTrue(store.isDownloaded("2"));
        assertFalse(store.isLiked("2"));
    }

    @Test
    public void nativeAdsFollowEveryFifthWallpaper() {
        AppConfig.loadConfig(RuntimeEnvironment.getApplication());
        ArrayList<WallpaperModel> items = new ArrayList<>();
        for (int i = 0; i < 11; i++) items.add(wallpaper(i + 1, "u"));
        ArrayList<WallpaperModel> withAds = AppConfig.getInstance().injectNativeAds(RuntimeEnvironment.getApplication(), items);
        // An ad follows each fifth wallpaper: indexes 0–4 are wallpapers, 5 an ad, 6–10
        // wallpapers, 11 an ad, 12 the last wallpaper, so 13 in all.
        assertEquals(13, withAds.size());
        assertTrue(withAds.get(5).isNativeAds() && withAds.get(11).isNativeAds());
        // injectNativeAds leaves the input at 11 and returns a separate list.
        assertEquals(11, items.size());
    }
}
