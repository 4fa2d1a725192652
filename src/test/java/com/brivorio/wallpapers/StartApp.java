/*
 * Launches the app through its manifest launcher entry and waits for the featured tab's list to
 * fill. It then prints the title, the tab labels, the selected tab and the item count, and saves a
 * PNG of the window. Every read and the drawing come only after the layout passes.
 */
package com.brivorio.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.fragment.FeaturedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: opens the app as its launcher does, with the stand-in API server, prints what
 * the main screen shows and writes a screenshot of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs before the activity exists, so its setup is in place when the app's own startup
        // code runs.
        AppTestSupport.server();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Without a launcher entry this is null, and the following statement throws
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast throws ClassCastException unless the launcher activity is MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        AppTestSupport.layout(activity);
        FeaturedFragment featured = (FeaturedFragment) AppTestSupport.fragment(activity, FeaturedFragment.class);
        AppTestSupport.waitFor("the featured wallpapers", () -> AppTestSupport.itemCount(featured) > 0);
        AppTestSupport.layout(activity);
        // A fixed 1.5 s of real time and one more layout, so whatever finished meanwhile is in the
        // drawn views.
        Thread.sleep(1500);
        AppTestSupport.layout(activity);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i > 0 ? ", " : "").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Tabs: " + titles + " (selected: " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText() + ")");
        System.out.println("Featured wallpapers loaded: " + AppTestSupport.itemCount(featured)
                + " for the keyword '" + unnamed.AppConfig.getInstance().getFeaturedKeyword() + "'");

        View root = activity.getWindow().getDecorView();
        // The decor size is non-zero only after layout, and createBitmap throws on a zero width or
        // height.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The folder comes from -Dstart.out, else target under the working directory; it must
        // exist or FileOutputStream throws.
        File out = new File(System.getProperty("start.out", "target"), "main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
