/*
 * Starts the main screen through AppTestSupport and checks what the launch must produce: the three
 * tabs in order, the action bar title, the app bar's layout behavior and the bundled Roboto faces.
 */
package com.brivorio.wallpapers;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;

import com.brivorio.wallpapers.behavior.FixAppBarLayoutBehavior;

import com.brivorio.wallpapers.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void appStartsOnMainScreenWithThreeTabs() throws Exception {
        MainActivity activity = AppTestSupport.startApp().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Featured", tabs.getTabAt(0).getText().toString());
        assertEquals("Category", tabs.getTabAt(1).getText().toString());
        assertEquals("My wallpapers", tabs.getTabAt(2).getText().toString());
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle().toString());
        // The cast assumes app_bar sits directly in a CoordinatorLayout; any other parent's params
        // fail with ClassCastException.
        CoordinatorLayout.LayoutParams appBar = (CoordinatorLayout.LayoutParams) activity.findViewById(R.id.app_bar).getLayoutParams();
        assertTrue(appBar.getBehavior() instanceof FixAppBarLayoutBehavior);
        // Each file name doubles as the failure message, so a failure shows which face getTypeface
        // returned null for.
        for (String font : new String[]{"Roboto-Medium.ttf", "Roboto-Light.ttf", "Roboto-Bold.ttf", "Roboto-Regular.ttf"}) {
            assertNotNull(font, AppConfig.getInstance().getTypeface(font));
        }
    }
}
