/*
 * Shows the finished conversion tasks passed in the launching intent as a list, lets the user
 * share or open each output file, and returns to a parent screen when done. onCreate sets up the
 * list and calls loadProcesses, which reads the TaskInfo array, sets the adapter, sizes the header
 * and, for a single result, posts loadBannerAd. The banner id and parent activity class are read
 * from MultiConvertService first and from the intent as a fallback. adView is shared by the ad
 * listener and the pause, resume and destroy callbacks, which each skip it when null.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.fmpegmediaconverter.service.MultiConvertService;
import com.galvolix.musicplayerdialog.PlayerDialogFragment;
import com.galvolix.videoplayer.player.VideoPlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import media.editor.core.util.FileUtils;
import app.media.convert.ColorIds;
import app.convert.DrawableIds;
import app.convert.LayoutIds;
import app.convert.MenuIds;
import app.convert.StringIds;
import app.convert.ViewIds;
import app.process.ui.ReportListAdapter;
import app.log.Logger;
import media.editor.core.task.TaskInfo;
import media.editor.core.util.AdHelper;
import app.util.DensityUtils;

/**
 * Opened through createIntent; finishing always goes through finishReport, from both the back key
 * and the done menu item.
 */
public class ConvertReportActivity extends ToolbarActivity {
    /*
    Component
     */
    private FrameLayout bannerParent;
    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private ReportListAdapter adapter;
    private AdView adView;
    /**
     * Starts null, so the first updateLayoutSize call always applies a size.
     */
    private LayoutSize layoutSize;

    /**
     * The extra keys here must match the ones read in loadProcesses and loadBannerAd.
     */
    public static Intent createIntent(Context context, TaskInfo[] processes, String bannerAdId) {
        return new Intent(context, ConvertReportActivity.class)
                .putExtra("ff_processes", processes)
                .putExtra("banner_ad_id", bannerAdId);
    }

    private void restartApp() {
        // The launch intent is null when the package has no launcher entry, in which case nothing
        // is started.
        Intent startAppIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (startAppIntent != null && startAppIntent.resolveActivity(getPackageManager()) != null) {
            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startAppIntent);
        }
    }

    private void updateLayoutSize() {
        // Picks the header size from the list length, for example one result gives ONE (230dp
        // high, 16dp top padding) and three results give OTHER (200dp). A null adapter also gives
        // OTHER.
        LayoutSize layoutSize = adapter != null && adapter.getItemCount() <= 1 ? LayoutSize.ONE : LayoutSize.OTHER;
        // Skips the view update when the size has not changed.
        if (layoutSize != this.layoutSize) {
            this.layoutSize = layoutSize;
            headerLayout.setPadding(headerLayout.getPaddingLeft(),
                    DensityUtils.dpToPx(this, layoutSize.padding),
                    headerLayout.getPaddingRight(),
                    headerLayout.getPaddingBottom());
            // Runs from onCreate before the first layout pass, so the new height is used when the
            // header is first measured.
            headerLayout.getLayoutParams().height = DensityUtils.dpToPx(this, layoutSize.height);
        }
    }

    /*
    Private API
     */
    private void shareFile(String outputPath) {
        // If no share intent can be built or no app can handle it, a centered toast is shown
        // instead of the chooser.
        Intent shareIntent = FileUtils.createShareIntent(this, outputPath);
        if (shareIntent != null && shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(shareIntent, getString(StringIds.fmc_share_using)));
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), getString(StringIds.fmc_unable_share), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void openFile(String outputPath) {
        Logger.info("MimeType", FileUtils.getMimeType(outputPath));
        // Routes by media type: audio plays in a dialog, video in the video player, and any other
        // type goes to a generic view intent.
        switch (FileUtils.getMediaType(outputPath)) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                PlayerDialogFragment.show(this, outputPath);
                break;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                VideoPlayer.launch(this, outputPath, outputPath);
                break;
            default:
                Intent viewIntent = FileUtils.createViewIntent(this, outputPath);
                try {
                    // If no app can view the file, the exception is swallowed and nothing happens.
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
        }
    }

    private void loadBannerAd() {
        String bannerId = getIntent().getStringExtra("banner_ad_id");
        // While the service runs, its stored banner id takes priority over the intent extra.
        if (MultiConvertService.isRunning()) {
            bannerId = (String) MultiConvertService.getServiceExtra("banner_ad_id");
        }
        // Falls back to the intent when the service gave no id.
        if (TextUtils.isEmpty(bannerId)) {
            bannerId = getIntent().getStringExtra("banner_ad_id");
        }
        // The ad is only created when there is an id and a network connection.
        if (!TextUtils.isEmpty(bannerId) && FileUtils.isNetworkAvailable(this)) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(bannerId);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            // Clears earlier children so a repeated call does not stack banners.
            bannerParent.removeAllViews();
            bannerParent.addView(adView, params);
            AdHelper.loadBanner(adView, new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    if (adView != null) {
                        adView.destroy();
                    }
                    // Clearing the field makes the pause, resume and destroy callbacks skip the
                    // failed view.
                    adView = null;
                }
            });
        }
    }

    private void loadProcesses() {
        Parcelable[] array = getIntent().getParcelableArrayExtra("ff_processes");
        // With nothing to report, the screen closes at once.
        if (array == null || array.length == 0) {
            finish();
            return;
        }
        List<TaskInfo> processArrayList = new ArrayList<>();
        // Entries that are not TaskInfo are dropped by the caught cast exception.
        for (Parcelable parcelable : array) {
            try {
                TaskInfo process = (TaskInfo) parcelable;
                processArrayList.add(process);
                if (process.state != TaskInfo.TaskStatus.SUCCESS
                        && process.state != TaskInfo.TaskStatus.CANCEL) {

                }
            } catch (ClassCastException ignored) {
            }
        }
        // Also closes when every entry was dropped.
        if (processArrayList.isEmpty()) {
            finish();
            return;
        }
        adapter = new ReportListAdapter(processArrayList);
        adapter.setListener(new ReportListAdapter.ProcessActionListener() {
            @Override
            public void onShareClick(TaskInfo process) {
                shareFile(process.path);
            }

            @Override
            public void onOpenClick(TaskInfo process) {
                openFile(process.path);
            }
        });
        recyclerView.setAdapter(adapter);
        updateLayoutSize();
        // bannerParent is assigned here, before loadBannerAd can use it.
        bannerParent = findViewById(ViewIds.banner_parent);
        // A list with more than one result hides the banner area. For a single result, the ad load
        // is posted to the main looper, so it runs after onCreate returns.
        if (adapter.getItemCount() > 1) {
            bannerParent.setVisibility(View.GONE);
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }
    }

    /*
    Public API
     */
    public void finishReport() {
        //noinspection unchecked
        Class<? extends Activity> parentClass = (Class<? extends Activity>) MultiConvertService.getServiceExtra("ARG_MULTI_PARENT_CLASS");
        // Falls back to the intent extra; a value of the wrong type is ignored and leaves
        // parentClass null.
        if (parentClass == null) {
            try {
                //noinspection unchecked
                parentClass = (Class<? extends Activity>) getIntent().getSerializableExtra("ARG_MULTI_PARENT_CLASS");
            } catch (ClassCastException ignored) {
            }
        }
        // Only when this activity is the root of its task is there no screen below to return to.
        // The parent class is then started with CLEAR_TOP, or the app's launch intent if that
        // fails. Otherwise finish simply returns to the previous activity.
        if (isTaskRoot()) {
            //task is not existed, we need to create a new task
            boolean startSuccess = false;
            if (parentClass != null) {
                try {
                    Intent intent = new Intent(this, parentClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    startSuccess = true;
                } catch (ActivityNotFoundException e) {
                }
            }
            if (!startSuccess) {
                restartApp();
            }
        }
        finish();
    }

    /*
    Override API
     */
    @Override
    public boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.fmc_multi_results_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Routed through finishReport, so a root task still lands on a parent screen.
        finishReport();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_convert_results);
        setToolbarTitle(getString(StringIds.fmc_multi_done));

        headerLayout = findViewById(ViewIds.top_header);
        recyclerView = findViewById(ViewIds.recycler_view);
        // The list size does not depend on its contents, so item changes do not force a relayout
        // of the RecyclerView.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        Drawable dividerDrawable = ContextCompat.getDrawable(this, DrawableIds.fmc_list_divider);
        // The custom divider is tinted and used only if the drawable resolves; otherwise the
        // decoration keeps its default divider.
        if (dividerDrawable != null) {
            DrawableCompat.setTint(dividerDrawable, ContextCompat.getColor(this, ColorIds.fmc_report_list_divider_color));
            divider.setDrawable(dividerDrawable);
        }
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Must run after the RecyclerView is configured, because it sets the adapter and may
        // finish the activity.
        loadProcesses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view if loading did not fail and null it.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The done action ends the screen the same way as the back key.
        if (item.getItemId() == ViewIds.done) {
            finishReport();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Header dimensions in dp, converted to pixels by DensityUtils.dpToPx in updateLayoutSize. ONE
     * is used for a single result, OTHER for several.
     */
    enum LayoutSize {
        ONE(230, 16), OTHER(200, 16);
        int height, padding;

        LayoutSize(int height, int padding) {
            this.height = height;
            this.padding = padding;
        }
    }
}
