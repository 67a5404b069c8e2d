/*
 * Lists the drawing groups from ProductCatalog in a vertical RecyclerView, in either learn or
 * color mode as chosen by the launching intent's colorMode extra. On create it may first show an
 * interstitial ad and then builds the list. Each row shows a localized name taken by index from a
 * string array and a logo loaded through ImageLoader. Tapping a row opens PaintingListActivity
 * with the same mode and the row position. If the system restores this screen from saved state, it
 * restarts the app from SplashActivity instead.
 */
package com.teldarix.learn_to_draw.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.bean.Group;
import com.ixtafen.sdkx.AdType;

import ads.core.AdManager;
import ads.core.AppConfig;
import ads.core.Analytics;
import ads.core.DateUtils;
import ads.core.ImageLoader;
import ads.core.ProductCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupsActivity extends BaseActivity {
    /**
     * A reused event parameter map, cleared before each ad_call log so that keys from an earlier
     * call do not carry over.
     */
    public static HashMap adParams = new HashMap();
    public RecyclerView recyclerView;
    public GroupAdapter adapter;
    public ImageLoader imageLoader;
    public LinearLayoutManager layoutManager;
    /**
     * The screen width in pixels, read once in init; rows are half this tall and logos are
     * requested at this size.
     */
    public int screenWidth;
    public boolean colorMode;

    private void init() {
        // Learn mode is the default when the extra is absent.
        colorMode = getIntent().getBooleanExtra("colorMode", false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(colorMode ? R.string.color_upper : R.string.learn_upper);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new GroupAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GroupItemDecoration());
        imageLoader = ImageLoader.getInstance();

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        // The ad attempt comes before init, so it is made before the list is built.
        showInterstitialAd();

        init();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // MainActivity.onRestoreInstanceState reads this flag to avoid launching a second splash
        // screen, and it then resets the flag to false.
        AppConfig.restoreToSplash = true;
        // The home screen is finished too, so the restart begins from the splash screen with no
        // old screens behind it.
        if (MainActivity.instance != null) MainActivity.instance.finish();
        t(new Intent(this, SplashActivity.class), true);
        finish();
    }

    /**
     * Shows an interstitial only when all of these hold: ads are on and not skipped, more than
     * 60000 ms have passed since AppConfig.lastInterstitialTime, and DateUtils reports that the
     * configured interval has passed. An ad_call event is logged whether or not an ad was ready,
     * flagged has_ad or no_ad. For example, with now=120000 and lastInterstitialTime=50000, the
     * gap of 70000 exceeds 60000, so a ready ad is shown and logged as has_ad.
     */
    public final void showInterstitialAd() {
        if (!AppConfig.noAd && !AppConfig.skipAds) {
            long now = System.currentTimeMillis();
            
            // Cooldown check: 60 seconds
            if (now - AppConfig.lastInterstitialTime > 60000) {
                if (DateUtils.isIntervalPassed(AppConfig.interstitialInterval, now)) {
                    adParams.clear();
                    if (AdManager.INSTANCE.hasAd(AdType.INTERSTITIAL)) {
                        AdManager.INSTANCE.showAd(AdType.INTERSTITIAL, null);
                        adParams.put("flags", "has_ad");
                    } else {
                        adParams.put("flags", "no_ad");
                    }
                    adParams.put("ad_type", "interstitial");
                    adParams.put("ad_id", "插屏");
                    Analytics.logEvent("ad_call", adParams);
                    
                    // The Adjust event is tracked on every attempt that passes the checks,
                    // including when no ad was available.
                    Adjust.trackEvent(new AdjustEvent(getString(com.teldarix.learn_to_draw.res.R.string.adjust_interstitial)));
                }
            }
        }
    }

    /**
     * Both the count and each bound row read ProductCatalog.getGroups() on every call instead of
     * holding their own copy.
     */
    public class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.group_item, parent, false);
            // Each row is full width and half the screen width tall, for example 540 px on a 1080
            // px wide screen.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 2);
            v.setLayoutParams(layoutParams);
            return new GroupViewHolder(v);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            List<Group> groups = ProductCatalog.getGroups();
            // A null catalog is treated as empty, which gives zero rows.
            if (groups == null) groups = new ArrayList<>();
            return groups.size();
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView bgImage;
        public TextView nameText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            bgImage = itemView.findViewById(R.id.bg_img);
            nameText = itemView.findViewById(R.id.name);
        }

        public void bind(int pos) {
            // Positions come from getItemCount, so pos lies within the group list when bind runs.
            Group group = ProductCatalog.getGroups().get(pos);
            if (group == null) return;
            // Names are taken by position from the list_name array, so the array must follow the
            // catalog's group order and hold at least as many entries as there are groups.
            String[] list = getResources().getStringArray(com.teldarix.learn_to_draw.res.R.array.list_name);
            nameText.setText(ProductCatalog.upperCase ? list[pos].toUpperCase() : list[pos]);
            String imgUrl = group.getLogo();
            // The logo URL is kept as the view's tag, so when a recycled row is rebound to the
            // same logo the load is skipped.
            if (imgUrl.equals(bgImage.getTag()))
                return;
            bgImage.setTag(imgUrl);
            // The image is requested as a square the size of the screen width, and the group's
            // color is passed along with it.
            imageLoader.load(imgUrl, bgImage, screenWidth, screenWidth,
                    3, ProductCatalog.getGroups().get(pos).getColor());
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the list is being updated, and a tap at
            // that moment is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(GroupsActivity.this, PaintingListActivity.class);
            intent.putExtra("colorMode", colorMode);
            // The row position goes out as pos, together with the current mode.
            intent.putExtra("pos", pos);
            t(intent, true);
        }
    }

    public class GroupItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds 5 px of space above every row, including the first.
            outRect.top = 5;
        }
    }
}
