/*
 * Checks app-wide pieces that sit outside any one screen. These are the connectivity receiver's
 * local rebroadcast, the services declared for instance ID events and job dispatch, the drawer's
 * outbound links, crash reporting to the log, cache file naming, and the Deviation model's parcel
 * round trip and image choice. Each test uses the Robolectric application directly. It reads
 * results from the log, the package manager, started intents or local broadcasts.
 */
package com.brivorio.wallpapers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.brivorio.wallpapers.base.model.Deviation;
import com.brivorio.wallpapers.base.utils.ConnectionState;
import com.brivorio.wallpapers.firebasemsg.MyFirebaseInstanceIDService;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.UrlFileNamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectivityChangesAreBroadcastLocallyAndRepeatedDisconnectsOnce() {
        // Collects the is_online extra of each local broadcast; a missing extra would read as
        // true.
        List<Boolean> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getBooleanExtra("is_online", true));
            }
        }, new IntentFilter("com.app.wallpaper.NOTIFY_NETWORK_CONNECTION_CHANGE"));
        // The static state starts online, so the first offline broadcast counts as a change.
        ConnectionState.connected = true;
        ConnectionState.lastChangeTime = -1;
        // Worked sequence: offline, offline, online, offline gives false, then nothing for the
        // repeat, then true and false, so [false, true, false]. Each broadcast is idled so its
        // rebroadcast is recorded before the next.
        for (boolean online : new boolean[]{false, false, true, false}) {
            AppTestSupport.setOnline(online);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[false, true, false]", sent.toString());
    }

    @Test
    public void servicesAreRegisteredAndANewInstanceIdIsLogged() {
        // Services are looked up by intent action within this package, which shows that the
        // manifest maps each action to the expected class.
        ResolveInfo instanceId = app.getPackageManager().resolveService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), instanceId.serviceInfo.name);
        ResolveInfo job = app.getPackageManager().resolveService(new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setPackage(app.getPackageName()), 0);
        assertEquals("com.brivorio.wallpapers.firebasemsg.MyJobService", job.serviceInfo.name);

        // Creating the instance ID service twice must log exactly one token line, a 36-character
        // string of hex digits and dashes.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyFirebaseInstanceIDService");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.matches("Refreshed token: [0-9a-f-]{36}"));
    }

    @Test
    public void drawerButtonsOpenTheirPages() throws Exception {
        MainActivity activity = AppTestSupport.startApp().get();
        // Buttons and expected addresses pair by index. The fifth, the contact button, sends a
        // mail intent with ACTION_SENDTO, and the others use ACTION_VIEW.
        int[] buttons = {R.id.btn_rate_me, R.id.btn_policy, R.id.btn_more_app, R.id.btn_term_of_use, R.id.btn_contact_us};
        String[] addresses = {"market://details?id=com.brivorio.wallpapers", "https://example.com/wallpapers/privacy-policy",
                "https://example.com/wallpapers/more-apps", "https://example.com/wallpapers/terms-of-use", "mailto:support@example.com"};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the queue entry, so each pass reads the intent its
            // own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(addresses[i], intent.getDataString());
            assertEquals(i == 4 ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, intent.getAction());
        }
    }

    @Test
    public void crashReportLogsExceptionWithDeviceAndAppDetails() {
        // The report is logged under the CrashReporter tag with the exception attached. Its
        // message must hold the exception text, a device line, and the package name with version
        // 1.0.
        CrashReporter.report(new IllegalStateException("boom"), app);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("CrashReporter").get(0);
        assertTrue(item.msg, item.msg.contains("boom") && item.msg.contains("device: ") && item.msg.contains("app: com.brivorio.wallpapers 1.0"));
        assertEquals("boom", item.throwable.getMessage());
    }

    @Test
    public void fileNameIsUrlHashWithShortExtension() {
        UrlFileNamer namer = new UrlFileNamer();
        // A plain string with no path or extension maps to a bare hex name.
        assertEquals("acbd18db4cc2f85cedef654fccc4a4d8", namer.getFileName("foo"));
        String url = "https://host/a/b.jpeg";
        // The expected name is m.d of the whole URL. A .jpeg ending is appended and .html5 is not.
        // In host.com/file the only dot is in the host, so no extension is added.
        assertEquals(com.facebook.ads.internal.p.b.m.d(url) + ".jpeg", namer.getFileName(url));
        assertEquals(com.facebook.ads.internal.p.b.m.d("https://host/b.html5"), namer.getFileName("https://host/b.html5"));
        assertEquals(com.facebook.ads.internal.p.b.m.d("https://host.com/file"), namer.getFileName("https://host.com/file"));
    }

    @Test
    public void deviationSurvivesParcelAndPicksItsImage() {
        Gson gson = new Gson();
        Deviation deviation = gson.fromJson("{\"deviationid\":\"d1\",\"title\":\"Hills\",\"content\":{\"src\":\"c.jpg\"},"
                + "\"thumbs\":[{\"src\":\"t1.jpg\"},{\"src\":\"t2.jpg\"}],\"stats\":{\"comments\":3},\"author\":{\"username\":\"ann\"}}", Deviation.class);
        // The parcel is rewound to position 0 after writing, since reading starts where the write
        // left off.
        Parcel parcel = Parcel.obtain();
        deviation.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Deviation copy = Deviation.CREATOR.createFromParcel(parcel);
        assertEquals("Hills", copy.getTitle());
        // getImage picks preview first, then content, then the first thumb, and gives null when
        // none is present. Content wins over thumbs here, preview wins over content below, and
        // thumbs alone give t1.jpg.
        assertEquals("c.jpg", copy.getImage());
        assertEquals(2, copy.getThumbs().size());
        assertEquals("t1.jpg", gson.fromJson("{\"thumbs\":[{\"src\":\"t1.jpg\"}]}", Deviation.class).getImage());
        assertEquals("p.jpg", gson.fromJson("{\"preview\":{\"src\":\"p.jpg\"},\"content\":{\"src\":\"c.jpg\"}}", Deviation.class).getImage());
        assertNull(new Deviation().getImage());
    }
}
