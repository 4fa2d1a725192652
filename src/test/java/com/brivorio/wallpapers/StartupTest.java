package com.brivorio.wallpapers;

import android.support.design.widget.TabLayout;

import com.brivorio.wallpapers.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
    }
}
