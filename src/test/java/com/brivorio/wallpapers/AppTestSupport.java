package com.brivorio.wallpapers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivorio.wallpapers.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server once and points the app at it; runs the main looper while the
 * app's background work finishes.
 */
public class AppTestSupport {
    public static StubApiServer server;

    public static synchronized StubApiServer server() throws Exception {
        if (server == null) {
            File stubs = new File(System.getProperty("stubs.dir", "stubs"));
            File target = new File(System.getProperty("start.out", "target"));
            server = new StubApiServer(new File(stubs, "server/wallpapers.txt"), new File(target, "stub-server.jks"));
            System.setProperty("wallpaper.api.url", server.baseUrl());
        }
        return server;
    }

    public static ActivityController<MainActivity> startApp() throws Exception {
        server();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    public static int itemCount(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Runs the next frames, so the window lays out and lists bind their rows. */
    public static void layout(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static Fragment fragment(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    /** Connects the device to Wi-Fi, or takes its connection away. */
    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
