/*
 * Test helper that starts activities from explicit intents through Robolectric, follows a launch
 * to the activity it hands over to, and saves screenshots. launch chains the two steps: start the
 * manifest's launcher intent, then start whatever that activity opens within 10 s. waitForNext
 * lets real time pass as well as looper time, so work on other threads can finish.
 */
package com.teldarix.learn_to_draw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app the way the launcher does and follows it to the screen it hands over to. */
public final class Launcher {

    /** Starts the manifest's launcher activity and returns the activity it opens next. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(main);
        return start(waitForNext(splash, 10000));
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is resolved from the intent's component, so any explicit intent can be
        // replayed, including one taken from getNextStartedActivity; a class that is not an
        // activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent keeps its extras; setup brings the activity all the way to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (and real time, for worker threads) until the activity starts another. */
    public static Intent waitForNext(Activity activity, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        // Returns null if nothing has started by the deadline. Each round moves the looper 250 ms
        // of virtual time and sleeps 10 ms of real time.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        return next;
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
