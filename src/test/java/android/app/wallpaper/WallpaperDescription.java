package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * methods, and the SDK 35 runtime lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
