/*
 * Smoke run that launches the app through Launcher and writes a PNG of the screen now showing to
 * target/start/screen.png. It prints that activity's class name and the file path. It asserts
 * nothing, so it fails only if launch or the screenshot throws.
 */
package com.teldarix.learn_to_draw;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start under its host: `mvn -q test -Dtest=StartApp` starts the launcher activity, waits
 * for the splash to hand over, prints the screen now showing and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Launcher.launch();
        File png = Launcher.screenshot(activity, new File("target/start/screen.png").getAbsoluteFile());
        System.out.println("Showing: " + activity.getClass().getSimpleName());
        System.out.println("Screen: " + png);
    }
}
