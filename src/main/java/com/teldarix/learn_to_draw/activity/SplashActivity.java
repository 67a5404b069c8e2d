/*
 * Shows the splash view while a background thread reads the unlock flags, loads the group catalog
 * and picks the display language, then opens the main screen and finishes. The thread and the
 * splash view each send one message to the shared handler; the first message only sets dataReady,
 * and the second one starts MainActivity. The loaded results go into static fields of AppConfig
 * and ProductCatalog that the list screen reads later, so they must be filled before the main
 * screen opens.
 */
package com.teldarix.learn_to_draw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.teldarix.baselibrary.SplashView;
import com.teldarix.learn_to_draw.bean.Group;
import com.teldarix.learn_to_draw.res.R;
import com.safedk.android.utils.Logger;

import ads.core.AppConfig;
import ads.core.PrefsUtils;
import ads.core.ProductCatalog;
import ads.core.ResourceLoader;

import java.util.Locale;

public class SplashActivity extends Activity {
    public SplashView splashView;
    /**
     * Stays false until the first of the two messages arrives.
     */
    public boolean dataReady = false;

    // The main screen opens on the second message: one from the splash view, one from the loader thread.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loader thread can outlive this screen: a message for a destroyed one is dropped.
            if (isDestroyed()) return;
            if (dataReady) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivitySafe(SplashActivity.this , intent);
                finish();
            } else {
                dataReady = true;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashView = findViewById(R.id.splash_view);
        // The splash view is given the handler so it can send its own message.
        splashView.setHandler(handler);
        splashView.setActivity(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = PrefsUtils.getPrefs(SplashActivity.this);
                // The non-short-circuit | reads every key. If any is true, storyLocked becomes
                // true and every painting opens, as for VIP.
                boolean units = prefs.getBoolean("unlock_forest_story", false)
                        | prefs.getBoolean("unlock_poke_world", false)
                        | prefs.getBoolean("unlock_seaworld", false)
                        | prefs.getBoolean("unlock_cartoonland", false);

                // The extra unlock key counts only from app version code 14 onward.
                if (AppConfig.appVersionCode >= 14) {
                    units |= prefs.getBoolean("unlock_crazy_animal", false) ;
                }

                AppConfig.storyLocked = units;

                // Replaces the shared group list that every later screen reads.
                ProductCatalog.groups = ResourceLoader.load(SplashActivity.this, R.raw.resourse, Group.class);
                Locale locale = Locale.getDefault();
                // Chinese locales use traditional names for HK and TW and simplified names
                // otherwise; every other language uses English.
                if (locale.getLanguage().equalsIgnoreCase("zh")) {
                    ProductCatalog.english = false;
                    String country = Locale.getDefault().getCountry();
                    ProductCatalog.traditional = country.equalsIgnoreCase("HK") || country.equalsIgnoreCase("TW");
                } else {
                    ProductCatalog.english = true;
                }
                // Sent last, after every shared field has been set.
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending what-0 messages, so none of them is handled after this screen ends.
        handler.removeMessages(0);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown.
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns without starting anything when intent is null.
     */
    public static void startActivitySafe(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
