package com.teldarix.learn_to_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teldarix.learn_to_draw.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.core.ProductCatalog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartReachesHomeWithCatalogLoaded() throws Exception {
        Activity home = Launcher.launch();

        assertTrue(home instanceof MainActivity);
        for (int id : new int[]{R.id.learn, R.id.color, R.id.my_work, R.id.no_ad, R.id.setting}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertEquals(3, ProductCatalog.getGroups().size());
    }
}
