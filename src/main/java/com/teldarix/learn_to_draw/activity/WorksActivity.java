/*
 * Shows the saved drawings as a horizontal carousel that snaps each item to the centre, and lets
 * the user open, delete, save to the gallery or share the centred one. onCreate sets up the views
 * and sizes, then a background thread lists the images folder, sorts the paths in descending order
 * and posts them to the main thread into workPaths. The adapter reads workPaths with a spacer item
 * at each end. A scroll listener sums the horizontal movement in scrollOffset, snaps to the
 * nearest item when scrolling stops, and sets currentIndex from scrollOffset and itemSpan, which
 * the button handlers and dialogs then use. An interstitial ad may be shown at create time, gated
 * on config flags and a one-minute gap.
 */
package com.teldarix.learn_to_draw.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.teldarix.learn_to_draw.R;
import com.ixtafen.sdkx.AdType;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import ads.core.AdManager;
import ads.core.AppConfig;
import ads.core.Analytics;
import ads.core.BaseDialog;
import ads.core.BitmapFileUtils;
import ads.core.ConfirmDialog;
import ads.core.DateUtils;
import ads.core.GalleryUtils;
import ads.core.ImageLoader;
import ads.core.PermissionHelper;
import ads.core.SaveFinishDialog;
import ads.core.ShareUtils;
import ads.core.SnackbarUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Each image item uses the activity itself as its click listener, so a tap on any item opens the
 * work at currentIndex, not the tapped one.
 */
public class WorksActivity extends BaseActivity implements View.OnClickListener{

    public String logTag = "WorksActivity";
    /**
     * Raw list of absolute preview paths, filled on the main thread. Adapter position p shows
     * index p - 1, because position 0 is a spacer.
     */
    public List workPaths;
    public WorkAdapter adapter;
    public Handler handler;
    /**
     * itemSpan is one item's width plus a 20dp gap, which is the distance between neighbouring
     * item centres. sidePadding is the spacer width that lets the first and last items sit in the
     * middle of the screen.
     */
    public int sidePadding, itemSpan;
    /**
     * flinging is true while the list settles after a fling. settled becomes true once a snap has
     * been started at idle. While flinging is set and settled is not, binding shows only the
     * placeholder and skips image loading.
     */
    public boolean flinging, settled;
    public Drawable placeholderDrawable;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public Point screenSize;
    /**
     * scrollOffset is the sum of every dx since the list was created. With the spacers, an offset
     * of k * itemSpan puts item k in the centre. animatedOffset holds the last value the snap
     * animator applied.
     */
    public int scrollOffset = 0, animatedOffset, currentIndex;
    public ValueAnimator scrollAnimator;
    public ImageLoader imageLoader;
    public View buttonLayout;
    /**
     * Parameters for the ad_call event; cleared and refilled each time an interstitial is
     * considered.
     */
    public HashMap adParams = new HashMap(); // 上传事件标识参数组
    public Context context;

    public static String EXTRA_SKIP_UP_VERSION_LIMIT = "is_skip_up_version_limit";

    public class WorkViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public WorkViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            imageView.setOnClickListener(WorksActivity.this);
        }
        public void onBindView(String path){
            imageView.setImageDrawable(placeholderDrawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // During a fling that has not yet snapped, the placeholder stays; the
            // notifyDataSetChanged at idle rebinds the item and loads the image.
            if(flinging && !settled){
                return;
            }
            if(path == null) return;
            imageView.setTag(path);
            if(imageLoader != null){
                imageLoader.loadImage(path, imageView, 0, 0);
            }
        }
    }

    public class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public int getItemCount() {
            // One spacer before and one after the works, so an empty list still reports 2 items.
            return workPaths.size() + 2; //首尾额外增加间隔
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a spacer, at position 0 and at size + 1; type 2 is an image item.
            return position == 0 || position == workPaths.size() + 1 ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Spacers carry no data, so only type 2 holders are bound.
            if(getItemViewType(position) == 2){
                ((WorkViewHolder) holder).onBindView((String) workPaths.get(position - 1));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 1){ //first and last position
                View view = new View(WorksActivity.this);
                // Example: screen width 1080 and itemSpan 600 give sidePadding 240, so item 0's
                // span runs from 240 to 840 and its centre is at 540, the screen centre.
                view.setLayoutParams(new RecyclerView.LayoutParams(sidePadding, 1));
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return new WorkViewHolder(getLayoutInflater().inflate(R.layout.img_item, parent, false));
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Also receives the moves made by the snap's scrollBy and smoothScrollBy calls, which
            // keeps scrollOffset equal to the real position.
            scrollOffset += dx;
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With zero or one work there is nothing to snap between, so the buttons are never
            // faded.
            if(workPaths.size() < 2){
                return;
            }
            switch (newState){
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // The rebind happens at the next layout, after the flags below are reset, so
                    // items left with a placeholder load their images again.
                    adapter.notifyDataSetChanged();
                    flinging = false;
                    settled = false;
                    fadeButtons(false);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    flinging = true;
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:

                    // Captured before the reset, because it decides which way the snap is
                    // animated.
                    boolean wasFlinging = flinging;
                    adapter.notifyDataSetChanged();
                    flinging = false;
                    // Example with itemSpan 600: scrollOffset 1450 gives offset 250 and index 2;
                    // 250 < 300, so snapDelta is -250 and the list stops at 1200. At 1500, offset
                    // 300 is not below 300, so snapDelta is +300 and the index becomes 3.
                    int offset = scrollOffset % itemSpan;

                    currentIndex = scrollOffset / itemSpan;

                    if(offset == 0) {
                        fadeButtons(true);
                        return; //正好停留在中间, 不需要滑动
                    }

                    final int snapDelta;

                    if(offset < itemSpan / 2){
                        snapDelta = -offset;
                    }else{
                        snapDelta = itemSpan - offset;
                        currentIndex++;
                    }

                    // After a plain drag, smoothScrollBy snaps; its own settle and idle cycle then
                    // finds offset 0 and fades the buttons in. After a fling, a timed animator is
                    // used instead.
                    if(!wasFlinging){
                        WorksActivity.this.recyclerView.smoothScrollBy(snapDelta, 0);
                    }else{
                        if(scrollAnimator != null && scrollAnimator.isRunning()){
                            scrollAnimator.cancel();
                        }
                        animatedOffset = 0;
                        scrollAnimator = ValueAnimator.ofInt(0, snapDelta);
                        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // scrollBy takes a delta, so only the change since the last frame
                                // is applied. The steps then add up to exactly snapDelta.
                                WorksActivity.this.recyclerView.scrollBy((Integer) animation.getAnimatedValue() - animatedOffset, 0);
                                animatedOffset = (Integer) animation.getAnimatedValue();
                            }
                        });
                        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        // The duration scales with distance and stays under 200 ms, because
                        // offsets are always less than a full span. Example: 250 * 200 / 600 = 83
                        // ms with integer math.
                        scrollAnimator.setDuration(Math.abs(snapDelta) * 200 / itemSpan);
                        scrollAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The buttons stay hidden while the snap runs; a cancelled snap
                                // leaves them hidden until the next idle fades them back in.
                                buttonLayout.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                fadeButtons(true);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                buttonLayout.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        scrollAnimator.start();
                    }
                    // Marks the snap as started, so binds that run from now on load their images.
                    settled = true;
                    break;
            }
        }

    }

    public final void saveToGallery(String path) {
        String desc;
        // The display name is the module name with its spaces removed, then an underscore, a
        // 14-digit timestamp down to the second, and .png.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        desc = getString(com.teldarix.learn_to_draw.res.R.string.learn2draw_module_name).replace(" ", "") + "_" + df.format(new Date()) + ".png";
        //将绘画作品添加至相册
        GalleryUtils.insertImage(context, path, getString(com.teldarix.learn_to_draw.res.R.string.learn2draw_module_name), desc, "image/png");
        Toast.makeText(WorksActivity.this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();
    }


    public final void deleteItem(){

        // Ceiling division: any partial offset rounds up. Example with itemSpan 600: an offset of
        // 601 gives 1, and 1200 gives 2.
        currentIndex = (scrollOffset + itemSpan - 1) / itemSpan;

        String path;
        // An out-of-range index shows the failure toast and returns before anything is removed or
        // deleted.
        try{
            path = (String) workPaths.get(currentIndex); //preview path
        }catch (Exception e){
            Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        workPaths.remove(currentIndex);
        adapter.notifyItemRemoved(currentIndex);
        // Rebinds every position from the removed one to the end, because each later item has
        // moved down by one.
        adapter.notifyItemRangeChanged(currentIndex, workPaths.size() - currentIndex + 1); //刷新删除后索引位置的View
        // 若是第一个，则不会停止到前一个位置
        if(currentIndex != 0) scrollOffset -= itemSpan;
        currentIndex = scrollOffset / itemSpan;

        File file = new File(path);
        String rawName = file.getName();
        // Each work also has a folder named after its preview file, up to the first dot; for
        // example abc.png maps to abc. The preview name must contain a dot.
        File folder = new File(getFilesDir(), rawName.substring(0, rawName.indexOf('.')));
        // The folder's files are deleted first, because File.delete fails on a directory that is
        // not empty. If the folder is missing, listFiles returns null and only the preview and
        // folder deletes are attempted.
        File[] files = folder.listFiles();
        if(files != null){
            for(File f : files){
                f.delete();
            }
        }
        file.delete(); //preview file
        folder.delete();
        // The last work is gone, so the empty view replaces the carousel.
        if(workPaths.size() == 0){ //空
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            findViewById(R.id.linear).setVisibility(View.INVISIBLE);
        }

        Log.i(logTag, "deleteItem: " + workPaths.size() + " " + currentIndex);

        // Each entry in svgMap holds a list of work paths. The first match of the deleted path is
        // removed from every list, and then the whole map is written back to disk.
        HashMap svgMap = MainActivity.getSvgMap();//加载MainActivity中记录下来的数据
        if(svgMap == null){
            return;
        }

        //遍历哈希表中的数据，找到和删除文件相同的路径和 用户临摹的结果名称一致的值
        for (String key : (Set<String>) svgMap.keySet()) {
            ArrayList userHistory = (ArrayList)svgMap.get(key);
            for(int i=0;i<userHistory.size();i++){
                if(path.equals(userHistory.get(i))){
                    userHistory.remove(i);
                    break;
                }
            }
        }

        // 在files 文件夹下创建保存文件，保存svgMap的用户临摹记录列表
        String fileName = "svg_map";
        File mapFile = new File(getFilesDir(),fileName);
        // The file is created if missing, so the write below has a target.
        if (!mapFile.exists()){
            try {
                mapFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BitmapFileUtils.writeObject(svgMap,mapFile.getAbsolutePath());//保存新的svg_map表

    }

    public final void initViews(){
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Width and height are swapped in landscape, so screenSize.x is always the shorter side,
        // and sidePadding is computed against it.
        if(screenSize.x > screenSize.y){ //conversion screenSize
            int t = screenSize.x;
            screenSize.x = screenSize.y;
            screenSize.y = t;
        }
        buttonLayout = findViewById(R.id.linear_button);

        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener());
        //initImageLoader
        imageLoader = ImageLoader.getInstance();

        // Shown while an image loads and during flings.
        placeholderDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nointernet));

        workPaths = new ArrayList();
        handler = new Handler();

        if(AppConfig.noAd){
            findViewById(R.id.adv).setVisibility(View.GONE);
        }
        // getDimension returns a float, which the cast truncates; the 20dp pixel size is the gap
        // between items.
        itemSpan = (int) getResources().getDimension(R.dimen.work_item_height) + getResources().getDimensionPixelSize(R.dimen.dimen_20dp);

        sidePadding = (screenSize.x - itemSpan) / 2;
    }

    public final void fadeButtons(final boolean in){
        // The animation starts at 0 or 1, not at the current alpha, so a fade that begins mid-way
        // jumps to its starting value first.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(in ? 0f : 1f, in ? 1f : 0f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                buttonLayout.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The layout is made visible at the start so a fade-in can be seen; at the end of
                // a fade-out it is set INVISIBLE rather than left at alpha 0.
                buttonLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                buttonLayout.setVisibility(in ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeAnimator.setDuration(200);
        fadeAnimator.start();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    public final void loadWorkFiles(){
        // A missing folder means nothing has been saved: the folder is created, the empty view is
        // shown and no thread is started.
        File dir = new File(getFilesDir(), "images");
        if(!dir.exists()){
            dir.mkdir();
            findViewById(R.id.main_content).setVisibility(View.INVISIBLE);
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            return;
        }
        new Thread(new Runnable(){
            @Override
            public void run() {
                final List found = new ArrayList();
                // The filter accepts every entry and collects each path as a side effect, so
                // subfolders are listed too.
                dir.listFiles(new FileFilter(){
                    @Override
                    public boolean accept(File pathname) {
                        found.add(pathname.getAbsolutePath());
                        return true;
                    }
                });
                Collections.sort(found, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        // Reversed string order of the full paths; since they all share one
                        // folder, this orders by file name from high to low.
                        return -o1.compareTo(o2); // descending
                    }
                });
                // Views and the adapter's list may only be touched on the main thread, so the
                // result is handed back through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        workPaths.addAll(found);
                        Log.i(logTag, "initLinearLayout: " + workPaths.size());
                        if(workPaths.isEmpty()){
                            findViewById(R.id.linear).setVisibility(View.INVISIBLE);
                            findViewById(R.id.empty).setVisibility(View.VISIBLE);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    public final void closeActivity() {
        finish();
    }

    public void onBackHome(View view) {
        MobclickAgent.onEvent(this, "home");
        closeActivity();
    }

    @Override
    public void onBackPressed(){
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        // Uses the index set by the last snap. The fallback recomputes it from scrollOffset using
        // floor division.
        String path;
        try{
            path = (String) workPaths.get(currentIndex);
        }catch (ArrayIndexOutOfBoundsException e){
            currentIndex = scrollOffset / itemSpan;
            path = (String) workPaths.get(currentIndex);
        }
        String rawName = new File(path).getName();
        Intent intent = new Intent(this, PaintingActivity.class);
        Log.i(logTag, "onClick: " + rawName);
        // PaintingActivity gets the file name up to its first dot. Request code 130 makes
        // onActivityResult rebind the list when it returns.
        intent.putExtra("painting", rawName.substring(0, rawName.indexOf('.')));
        intent.putExtra("colorMode", true);
        startActivityForResultSafely(this, intent, 130);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
        context = this;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.home){
                    onBackHome(v);
                }else{
                    onOpItem(v);
                }
            }
        };
        findViewById(R.id.delete).setOnClickListener(listener);
        findViewById(R.id.save).setOnClickListener(listener);
        findViewById(R.id.share).setOnClickListener(listener);
        findViewById(R.id.home).setOnClickListener(listener);

        boolean skipVersionLimit = getIntent().getBooleanExtra(EXTRA_SKIP_UP_VERSION_LIMIT, false);

        initViews();
        loadWorkFiles();
        // Skipped when ads are off or in trial. Otherwise the ad needs more than 60 000 ms since
        // lastInterstitialTime, and either a due schedule or the skip-limit extra. The ad_call
        // event is logged whether or not an ad was ready, with flags has_ad or no_ad.
        if(!AppConfig.noAd && !AppConfig.isTrial){
            long now = System.currentTimeMillis();
            if(now - AppConfig.lastInterstitialTime > 60_000 && (DateUtils.isDue(AppConfig.adSchedule, now) || skipVersionLimit)){
                adParams.clear();
                if(AdManager.INSTANCE.hasAd(AdType.INTERSTITIAL) ){
                    AdManager.INSTANCE.showAd(AdType.INTERSTITIAL, null);
                    adParams.put("flags", "has_ad");
                }else{
                    adParams.put("flags", "no_ad");
                }
                adParams.put("ad_type", "interstitial");
                adParams.put("ad_id", "插屏");
                Analytics.logEvent("ad_call", adParams);
                Adjust.trackEvent(new AdjustEvent(getString(com.teldarix.learn_to_draw.res.R.string.adjust_interstitial)));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView.destroyDrawingCache();
        Runtime.getRuntime().gc();
    }

    public void onOpItem(View view) { //operation to item
        // Rounds to the nearest item, while other paths use floor or ceiling. Example with
        // itemSpan 600: 1450 gives 2.42, which rounds to 2; 1500 gives 2.5, which rounds to 3.
        currentIndex = Math.round((float) scrollOffset / itemSpan);
        final int id = view.getId();
        if(id == R.id.delete || id == R.id.save){
            MobclickAgent.onEvent(WorksActivity.this, id == R.id.save ? "save" : "delete");
            ConfirmDialog dialog = new ConfirmDialog(WorksActivity.this);
            dialog.setPositiveText(R.string.sure);
            dialog.setNegativeText(R.string.cancel);
            dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(int which) {
                    // Only the positive button acts; cancel or dismiss does nothing.
                    if(which != R.id.dialog_positive) return;
                    if(id == R.id.save){ //saveTo gallery
                        // Result 0 saves right away and 2 shows a snackbar that points to the
                        // settings; other results do nothing here. A grant that arrives later goes
                        // through onRequestPermissionsResult, which saves the item at
                        // currentIndex.
                        switch (PermissionHelper.checkWritePermission(WorksActivity.this)){
                            case 0:
                                // Clamped because the rounded index can point past either end of
                                // the list.
                                if(currentIndex < 0){
                                    currentIndex = 0;
                                }else if(currentIndex >= workPaths.size()){
                                    currentIndex = workPaths.size() - 1;
                                }
                                saveToGallery((String) workPaths.get(currentIndex));
                                break;
                            case 2:
                                SnackbarUtils.showWithSettings(WorksActivity.this, findViewById(R.id.root), R.string.permission_never_write);
                                break;
                        }
                    }else{
                        deleteItem();
                    }
                }
            });
            dialog.setMessage(id == R.id.save ? R.string.save_confirm : R.string.remove_confirm);
            dialog.setTitleText(id == R.id.save ? R.string.save : R.string.delete);
            dialog.show();
        }else if(id == R.id.share){ // share to SNS

            MobclickAgent.onEvent(WorksActivity.this, "share");
            //shareToSNS
            SaveFinishDialog saveFinishDialog = new SaveFinishDialog(WorksActivity.this);
            saveFinishDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(int id) {
                    // Same clamping as for save. The callback's id is the chosen share target and
                    // shadows the outer view id; it is passed on to shareImage as is.
                    if(currentIndex < 0){
                        currentIndex = 0;
                    }else if(currentIndex >= workPaths.size()){
                        currentIndex = workPaths.size() - 1;
                    }
                    ShareUtils.shareImage(id, WorksActivity.this, (String) workPaths.get(currentIndex));
                }
            });
            saveFinishDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper turns the grant result into a code: 2 asks again for write permission, 1
        // saves, 3 sends the user to settings, and 0 passes the result to the superclass.
        switch (PermissionHelper.onRequestResult(requestCode, grantResults)){
            case 2: //write
                //write permissions
                SnackbarUtils.show(findViewById(R.id.root), R.string.permission_confirm_write);
                break;
            case 1:
                //粘贴至手机相册
                saveToGallery((String) workPaths.get(currentIndex));
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                SnackbarUtils.showWithSettings(this, findViewById(R.id.root), R.string.permission_never_write);
                break;
            case 0:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a state restore, the app restarts from the splash screen: the flag is set, the
        // live main screen is finished, the splash is launched and this screen is closed.
        AppConfig.restoreToSplash = true;
        if(MainActivity.instance != null){
            MainActivity.instance.finish();
        }
        Intent intent = new Intent(this, SplashActivity.class);
        launchActivity(intent, true);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 130){
            // Rebinds after the painting screen returns, whatever its result code, so changed
            // previews are reloaded.
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // Logs the call first, then ignores a null intent instead of starting it.
        if(intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }}
