/*
 * Lists the paintings of one group, chosen by the "pos" extra, in one or two columns, with ad rows
 * mixed in by a wrapping adapter, and opens a tapped painting or a VIP purchase dialog. onCreate
 * must call loadPaintingData before init, because init reads the title and position it sets, and
 * the rows read group and paintingFiles. A tap on a row goes through onClick, which turns the list
 * position into an index in the group's svgs and hands it to openPainting. When a painting screen
 * returns (request 292) or a purchase callback fires, every row is rebound, so saved thumbnails
 * and VIP badges follow the new state.
 */
package com.teldarix.learn_to_draw.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldarix.baselibrary.BaseItemImageView;
import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.bean.Group;
import com.teldarix.learn_to_draw.widget.Commodity;
import com.ixtafen.nativead.NativeAdAdapter;
import com.ixtafen.sdkx.AdType;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import ads.core.AdManager;
import ads.core.Analytics;
import ads.core.AppConfig;
import ads.core.BillingManager;
import ads.core.ChoiceDialog;
import ads.core.ConfirmDialog;
import ads.core.DateUtils;
import ads.core.ImageLoader;
import ads.core.PrefsUtils;
import ads.core.ProductCatalog;
import ads.core.PurchaseDialog;
import ads.core.PurchaseListener;
import ads.core.Purchase2;
import ads.core.QueryCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PaintingListActivity extends BaseActivity implements View.OnClickListener, PurchaseListener {
    /**
     * Holds one scroll offset per group, indexed by position; it is static, so it outlives this
     * screen, and loadPaintingData sizes it only once from the group count.
     */
    public static int[] scrollOffsets;
    /**
     * A single static map shared by every ad analytics call, and cleared before each use.
     */
    public static HashMap analyticsParams = new HashMap();

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public int screenWidth;
    public int halfWidth;
    /**
     * The square edge, in pixels, that each thumbnail is loaded at; bind also loads the svg at a
     * third of it.
     */
    public int itemSize;
    /**
     * Taken from the "colorMode" extra; it is passed on to the painting screen and picks the
     * color_ or learn_ prefix of the tap events.
     */
    public boolean colorMode;

    public int position;
    public String title;
    /**
     * True gives one column and false gives two; init reads it from the "linear_grid" preference,
     * and onClick writes it back.
     */
    public boolean linearGrid = true;
    public ImageLoader imageLoader;
    /**
     * Saved files for each painting, keyed by svg name; openPainting and bind use only the first
     * entry of each list.
     */
    public HashMap paintingFiles;
    public Group group;
    public PaintingAdapter adapter;
    public Drawable noInternetDrawable;


    private void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        colorMode = getIntent().getBooleanExtra("colorMode", false);
        linearGrid = PrefsUtils.getBoolean(this, "linear_grid", true);

        ((TextView) findViewById(R.id.title_text)).setText(title);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Example: a 1080 px wide display where 12dp is 36 px and 4dp is 12 px gives halfWidth 540
        // − 36 = 504 and itemSize 504 − 12 = 492.
        halfWidth = size.x / 2 - (int) getResources().getDimension(R.dimen.dimen_12dp);
        itemSize = halfWidth - (int) getResources().getDimension(R.dimen.dimen_4dp);

        recyclerView = findViewById(R.id.recyclerView);

        ImageView layoutViewMode = findViewById(R.id.layout_mode);
        // The icon and the span count both follow linearGrid; onClick flips them together.
        layoutViewMode.setImageResource(linearGrid ? R.drawable.ic_grid_selector : R.drawable.ic_linear_selector);
        layoutManager = new GridLayoutManager(this, linearGrid ? 1 : 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new PaintingAdapter();
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Wraps the list adapter so that ad items can be placed between the paintings.
        NativeAdAdapter adapterWrapper = new NativeAdAdapter.Builder(this, adapter, R.layout.list_ad_item)
                .setLayoutParams(layoutParams).build();
        adapterWrapper.setAdEnabled(true);
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.setHasFixedSize(true);
        // The decoration must be built after screenWidth is set, because its field initializers
        // read screenWidth at construction.
        recyclerView.addItemDecoration(new ItemSpacingDecoration());

        imageLoader = ImageLoader.getInstance();

        noInternetDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nointernet));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Adds each vertical delta to the current group's slot, so the slot grows as the
                // list scrolls down.
                scrollOffsets[position] += dy;
            }
        });

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Resets the slot at the first layout; the listener then removes itself, so later
                // layouts leave the offset alone.
                scrollOffsets[position] = 0;
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Shows an interstitial only when ads are not removed, debug mode is off, more than 60000 ms
     * have passed since the last one, and the last one showed today. When those hold,
     * "ad_call" is logged with "has_ad" or "no_ad", depending on whether an ad was loaded.
     */
    public final void maybeShowInterstitialAd() {
        if (!AppConfig.noAd && !AppConfig.debugMode && System.currentTimeMillis() - AppConfig.lastInterstitialTime > 60000
                && DateUtils.isSameDay(AppConfig.lastInterstitialTime, System.currentTimeMillis())) {
            // The map is static and shared, so it is cleared first to stop keys from an earlier
            // call leaking into this event.
            analyticsParams.clear();
            AdType adType = AdType.INTERSTITIAL;
            if (AdManager.INSTANCE.hasAd(adType)) {
                AdManager.INSTANCE.showAd(adType, null);
                analyticsParams.put("flags", "has_ad");
            } else {
                analyticsParams.put("flags", "no_ad");
            }
            analyticsParams.put("ad_type", "interstitial");
            analyticsParams.put("ad_id", "插屏");
            Analytics.logEvent("ad_call", analyticsParams);
            // Also records a tracking event whose token comes from a string resource.
            com.adjust.sdk.AdjustEvent adjustEvent = new com.adjust.sdk.AdjustEvent(getString(com.teldarix.learn_to_draw.res.R.string.adjust_interstitial));
            com.adjust.sdk.Adjust.trackEvent(adjustEvent);
        }
    }

    public final void loadPaintingData() {
        // A missing extra falls back to group 0; the same index picks the title, the group and the
        // scroll slot, so the name array and the group list must line up.
        position = getIntent().getIntExtra("pos", 0);
        title = getResources().getStringArray(com.teldarix.learn_to_draw.res.R.array.list_name)[position];
        group = ProductCatalog.getGroups().get(position);
        paintingFiles = MainActivity.getSvgMap();

        // Created only once per process, so later screens reuse it and its length stays that of
        // the first group list seen.
        if (scrollOffsets == null) {
            scrollOffsets = new int[ProductCatalog.getGroups().size()];
        }
    }

    /**
     * pos is an index into the group's svgs, with ad rows already removed. The painting opens for
     * VIP users, for free paintings, or when storyLocked is true (an old story unlock is held).
     * Otherwise a purchase dialog is shown. Both paths return true.
     */
    public final boolean openPainting(int pos) {
        if (BillingManager.isPremium() || (group.getSvgs() != null && group.getSvgs().get(pos) != null && group.getSvgs().get(pos).isFree())
                || AppConfig.storyLocked) {
            ArrayList files = null;
            // If any link in this chain is null, files stays null and the direct-open path below
            // is taken.
            if (paintingFiles != null && group.getSvgs() != null && group.getSvgs().get(pos) != null) {
                files = (ArrayList) paintingFiles.get(group.getSvgs().get(pos).getName());
            }
            if (files != null && files.size() > 0) {
                // Only the name of the first saved file is kept, without its directory.
                final String fileName = new File((String) files.get(0)).getName();
                // With a saved file present, the user chooses between continuing it and starting
                // the painting again.
                ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this);
                builder.setButtons(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue passes the saved file's base name (the part before its first
                        // dot) and always sets colorMode to true.
                        if (which == R.id.continue_) {
                            MobclickAgent.onEvent(PaintingListActivity.this, (colorMode ? "color_" : "learn_") + "continue");
                            Intent intent = new Intent(PaintingListActivity.this, PaintingActivity.class);
                            intent.putExtra("painting", fileName.substring(0, fileName.indexOf('.')));
                            intent.putExtra("colorMode", true);
                            intent.putExtra("pos", position);
                            // Request 292 makes onActivityResult rebind the list when the painting
                            // screen returns.
                            startActivityForResultSafe(PaintingListActivity.this,intent, 292);
                            dialog.dismiss();
                        } else if (which == R.id.renew) {
                            // Renew starts from the painting's resource with the same extras as
                            // the direct path; pos + 1 makes the event name one-based, e.g.
                            // learn_3 for index 2.
                            MobclickAgent.onEvent(PaintingListActivity.this, (colorMode ? "color_" : "learn_") + (pos + 1));
                            Intent intent = new Intent(PaintingListActivity.this, PaintingActivity.class);
                            intent.putExtra("resId", group.getSvgs().get(pos).getRes());
                            intent.putExtra("resName", group.getSvgs().get(pos).getName());
                            intent.putExtra("colorMode", colorMode);
                            intent.putExtra("pos", position);
                            startActivityForResultSafe(PaintingListActivity.this,intent, 292);
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else {
                // With no saved file, the painting opens straight away without a dialog.
                MobclickAgent.onEvent(this, (colorMode ? "color_" : "learn_") + (pos + 1));
                Intent intent = new Intent(this, PaintingActivity.class);
                intent.putExtra("resId", group.getSvgs().get(pos).getRes());
                intent.putExtra("resName", group.getSvgs().get(pos).getName());
                intent.putExtra("colorMode", colorMode);
                intent.putExtra("pos", position);
                startActivityForResultSafe(this,intent, 292);
            }
            return true;
        } else {
            PurchaseDialog.Builder builder = new PurchaseDialog.Builder(this);
            // The name follows the language flags set at splash: english takes getName, otherwise
            // traditional takes getName_HK, otherwise getName_CN.
            builder.setHeader(group.getLogo(), group.getColor(),
                    ProductCatalog.english ? group.getName() : ProductCatalog.traditional ? group.getName_HK() : group.getName_CN());
            BillingManager manager = BillingManager.Companion.getManager();
            Purchase2 purchase = manager.findItem(Commodity.VIP.getCommodityInfo().getId());
            // A known VIP price fills the first slot; otherwise a product query is started, and
            // the dialog is shown at once with null there and AppConfig.defaultPrice.
            if (purchase != null) {
                builder.setPrice(String.valueOf(purchase.getPrice()), null, null, null, AppConfig.defaultPrice);
            } else {
                BillingManager.Companion.getManager().queryProductDetails(Commodity.VIP.getCommodityInfo().getProductType(), new QueryCallback() {
                    @Override
                    public void onQueryResponse(Object o) {
                    }
                });
                builder.setPrice(null, null, null, null, AppConfig.defaultPrice);
            }
            builder.setListener(new PurchaseDialog.Listener() {
                @Override
                public void onBuy() {
                    // The activity is passed as the PurchaseListener, so the result comes back to
                    // the callbacks below.
                    BillingManager.Companion.getManager().purchase(PaintingListActivity.this, Commodity.VIP.getCommodityInfo(), null, PaintingListActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
            builder.show();
            return true;
        }

    }

    /**
     * error is a string resource id, shown with a single confirm button.
     */
    public final void showError(int error) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(error);
        dialog.setPositiveText(R.string.sure);
        dialog.show();
    }

    /**
     * Rebinds only when update is true; rebinding makes every row recheck its saved files and VIP
     * status.
     */
    public final void refreshList(boolean update) {
        if (update) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int errorCode) {
        // Billing errors arrive as resource ids and are passed straight to the dialog.
        showError(errorCode);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onConsumeConfirm(Purchase2 purchase) {

    }

    @Override
    public void onPurchased(Purchase2 purchase) {
        // Rebinds so that the badges reflect the new purchase state.
        refreshList(true);
    }

    @Override
    public boolean onPurchaseCheck(Purchase2 purchase) {
        return false;
    }

    @Override
    public void onPurchase(Purchase2 purchase) {
        // Same refresh as onPurchased.
        refreshList(true);
    }

    @Override
    public void onSubscribe(Purchase2 purchase) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home) {
            onBackPressed();
        } else if (id == R.id.layout_mode) {
            // Flips the mode, saves it, logs the new column count, and rebinds so the rows are
            // laid out again with the new span and the matching offsets.
            linearGrid = !linearGrid;
            PrefsUtils.putBoolean(this, "linear_grid", linearGrid);
            MobclickAgent.onEvent(this, "list_span_count_" + (linearGrid ? 1 : 2));
            layoutManager.setSpanCount(linearGrid ? 1 : 2);
            ((ImageView) v).setImageResource(linearGrid ? R.drawable.ic_grid_selector : R.drawable.ic_linear_selector);
            adapter.notifyDataSetChanged();
        } else if (v.getTag() != null) {
            // Row views carry their own holder as their tag, which the holder's constructor sets.
            if (v.getTag() instanceof PaintingViewHolder) {
                int pos = ((PaintingViewHolder) v.getTag()).getAdapterPosition();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Taps on a row that is being removed or is not yet laid out give NO_POSITION and
                // are ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    // The adapter position counts ad rows as well, so the wrapper maps it back to
                    // an index in the group's svgs before openPainting uses it.
                    pos = adapter instanceof NativeAdAdapter ? ((NativeAdAdapter) adapter).getOriginalPosition(pos) : pos;
                    openPainting(pos);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_list);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.layout_mode).setOnClickListener(this);
        // The order matters: data is loaded first, then the ad check runs, then init, which needs
        // title and position.
        loadPaintingData();
        maybeShowInterstitialAd();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the list's drawing cache and asks the runtime for a collection, which is only a
        // hint.
        recyclerView.destroyDrawingCache();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restart from the splash screen instead of restoring this screen.
        AppConfig.restoreToSplash = true;
        // The main screen is closed as well when it is still held, and this screen finishes after
        // launching the splash.
        Activity mainActivity = MainActivity.instance;
        if (mainActivity != null) {
            mainActivity.finish();
        }
        Intent intent = new Intent(this, SplashActivity.class);
        launchActivity(intent, true);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refresh is skipped if init has not yet created the adapter.
        if (requestCode == 292 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing for a null intent; otherwise it starts the intent from activity with the given
     * request code.
     */
    public static void startActivityForResultSafe(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing in pixels; both fields are computed once, when the decoration is built.
         */
        public int itemSpacing = (int) getResources().getDimension(R.dimen.dimen_6dp);
        /**
         * In one-column mode the rows are centred at dialog_width: for example, a 1080 px screen
         * with a 900 px dialog_width gives 90 px on each side.
         */
        public int sideOffset = (screenWidth - getResources()
                .getDimensionPixelSize(R.dimen.dialog_width)) / 2;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This is the layout position in the wrapping adapter, so ad rows count toward the
            // even and odd test below.
            int pos = parent.getChildLayoutPosition(view);
            if (linearGrid) {
                outRect.top = itemSpacing * 4;
                outRect.left = outRect.right = sideOffset;
            } else {
                outRect.top = itemSpacing * 2;
                // Example with itemSpacing 18: the left column gets 36 outside and 18 inside, the
                // right column 18 inside and 36 outside, so the 36 px gap between the columns
                // matches the outer margins.
                if (pos % 2 == 0) {
                    outRect.right = itemSpacing;
                    outRect.left = itemSpacing * 2;
                } else {
                    outRect.right = itemSpacing * 2;
                    outRect.left = itemSpacing;
                }
            }
        }
    }

    public class PaintingAdapter extends RecyclerView.Adapter {
        @Override
        public PaintingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
            itemView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PaintingViewHolder(itemView);
        }

        public void bindItem(PaintingViewHolder viewHolder, int position) {
            viewHolder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Counts only paintings; the wrapping adapter adds the ad rows on top of these.
            return group.getSvgs().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder this adapter creates is a PaintingViewHolder, so the cast holds.
            bindItem((PaintingViewHolder) holder, position);
        }
    }

    public class PaintingViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View vipBadge;
        public View adTagView;
        /**
         * The index in the group's svgs that was last bound to this row.
         */
        public int position;

        public PaintingViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            vipBadge = itemView.findViewById(R.id.vip);
            adTagView = itemView.findViewById(R.id.ad_tag);
            // Clicks go to the activity, which finds this holder again through the tag.
            itemView.setOnClickListener(PaintingListActivity.this);
            itemView.setTag(this);
        }

        /**
         * With a saved file, the svg loads at a third of itemSize (492 → 164), the saved image
         * loads on top at full size, and no badge shows. Without one, the full-size svg is shown
         * and the saved bitmap is cleared. The badge then shows unless the user is VIP,
         * storyLocked is true (an old story unlock is held), or the painting is free.
         */
        public void bind(int position) {
            this.position = position;
            // Reset on every bind because holders are reused across rows.
            adTagView.setVisibility(View.INVISIBLE);
            ArrayList files = null;
            if (paintingFiles != null) {
                files = (ArrayList) paintingFiles.get(group.getSvgs().get(position).getName());
            }
            if (files != null && files.size() > 0) {
                imageLoader.loadSvg(group.getSvgs().get(position).getRes(), imageView,
                        itemSize / 3, itemSize / 3, 0, 0);
                imageLoader.loadImage((String) files.get(0), imageView, itemSize, itemSize);
                vipBadge.setVisibility(View.INVISIBLE);

            } else {
                imageLoader.loadSvg(group.getSvgs().get(position).getRes(), imageView,
                        itemSize, itemSize, 1, 0);
                ((BaseItemImageView) imageView).setSvgImageBitmap(null);
                vipBadge.setVisibility(BillingManager.isPremium()
                        || AppConfig.storyLocked || group.getSvgs().get(position).isFree()
                        ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

}
