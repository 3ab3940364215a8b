/*
 * Shows the progress and task list of a batch conversion that MultiConvertService runs. Callers
 * build the launch intent with buildIntent or buildIntentFromProcesses. handleIntent then either
 * attaches to a running service or starts it with the intent's extras, and registers
 * serviceListener so that service callbacks drive the progress bar, percent text, cancel button
 * and list adapter. When the service ends without error and at least one task succeeded, the
 * screen opens ConvertReportActivity, after an interstitial ad when one is ready. Ad unit ids and
 * the parent class are also read from the service's extras, so a later instance of this screen can
 * recover them.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galvolix.fmpegmediaconverter.service.MultiConvertService;
import com.galvolix.musicplayerdialog.PlayerDialogFragment;
import com.galvolix.videoplayer.player.VideoPlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.convert.core.ColorIds;
import app.convert.core.DimenIds;
import app.convert.LayoutIds;
import app.convert.MenuIds;
import app.convert.StringIds;
import app.convert.ViewIds;
import app.media.core.ffmpeg.CommandChain;
import app.log.Logger;
import media.editor.core.task.TaskInfo;
import app.process.ui.ProcessListAdapter;
import media.editor.core.util.AdHelper;
import app.util.DensityUtils;
import media.editor.core.util.FileUtils;
import media.editor.core.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends ToolbarActivity, so the menu is built in createOptionsMenu, because the base class makes
 * onCreateOptionsMenu final.
 */
public class MultiConvertActivity extends ToolbarActivity {

    /**
     * These keys name intent extras. The banner, interstitial and parent-class keys are also used
     * as keys for MultiConvertService's stored extras.
     */
    private static final String ARG_MULTI_PROCESS_LIST = "ARG_MULTI_PROCESS_LIST";
    private static final String ARG_MULTI_PARENT_CLASS = "ARG_MULTI_PARENT_CLASS";
    private static final String ARG_MULTI_NOTIF_ICON_ID = "ARG_MULTI_NOTIF_ICON_ID";
    private static final String ARG_BANNER_ID = "ARG_BANNER_ID";
    private static final String ARG_INTERSTITIAL_ID = "ARG_INTERSTITIAL_ID";
    private ProgressBar startingProgressBar;
    private AppCompatTextView runningProcessTitle;
    private AppCompatTextView percentText;
    private ProgressBar ongoingProgressBar;
    /**
     * Created with the activity, so it posts to the main thread's looper. handleIntent uses it to
     * defer ad loading.
     */
    final Handler handler = new Handler();
    private LinearLayout progressContent;
    private Button cancelButton;
    private ProcessListAdapter processAdapter;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private String bannerId;
    private FrameLayout bannerParent;
    /**
     * Records whether FLAG_KEEP_SCREEN_ON is currently set, so keepScreenOn and releaseScreenOn
     * each touch the window only when the state actually changes.
     */
    private boolean keepScreenOn;
    /**
     * True between onStop and the next onStart. While it is true, onFailed skips the interstitial
     * and opens the report directly.
     */
    private boolean stopped = false;

    /**
     * Handles actions from individual list rows. Each action ignores a null task.
     */
    private ProcessListAdapter.ItemActionListener adapterListener = new ProcessListAdapter.ItemActionListener() {
        @Override
        public void onShare(TaskInfo process) {
            if (process != null) {
                shareFile(process.path);
            }
        }

        @Override
        public void onOpen(TaskInfo process) {
            if (process != null) {
                openByMimeType(process.path);
            }
        }

        @Override
        public void onCancel(TaskInfo process) {
            if (process != null) {
                // The service identifies the task to cancel by its id.
                ContextCompat.startForegroundService(MultiConvertActivity.this, MultiConvertService.createCancelIntent(MultiConvertActivity.this, process.id));
            }
        }
    };

    /**
     * Listener to listen any changes in the MultiConvertService.
     */
    private MultiConvertService.ProcessListener serviceListener = new MultiConvertService.ProcessListener() {

        /**
         * Called when the service has ended, with or without an error.
         * @param error Reason why, or null.
         * @param processes List of processes.
         */
        @Override
        public void onFailed(final Exception error, final List<TaskInfo> processes) {
            // Replaces the whole list with the final task states before deciding whether to leave,
            // show the report or stay.
            processAdapter.setItems(processes);
            supportInvalidateOptionsMenu();
            startingProgressBar.setVisibility(View.INVISIBLE);
            progressContent.setVisibility(View.INVISIBLE);
            updateContentSize();
            // updateProgress(null) resets the bar to 0% but enables the cancel button, so the
            // disable on the next line must come after it.
            if (processAdapter.getCount() > 0) {
                updateProgress(null);
            }
            cancelButton.setEnabled(false);
            // For this error message, once the service has stopped there is nothing to show. The
            // screen toasts only when another activity sits beneath it, then leaves through
            // navigateUp.
            if (error != null && "Invalid command list".equals(error.getMessage())) {
                if (!MultiConvertService.isRunning()) {
                    if (!isTaskRoot()) {
                        Toast.makeText(getApplicationContext(), getString(StringIds.fmc_invalid_command), Toast.LENGTH_LONG).show();
                    }
                    navigateUp();
                    return;
                }
            }
            // The loop returns at the first SUCCESS task and passes every task, failed ones
            // included, to the report. For example, with tasks [FAILED, SUCCESS, FAILED] the
            // report opens at i=1 with all three. If no task succeeded, the screen stays on the
            // final list.
            if (error == null && processAdapter != null) {
                int count = processAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    TaskInfo process = processAdapter.getItem(i);
                    if (process != null && process.state == TaskInfo.TaskStatus.SUCCESS) {
                        // The ad is shown only if it is loaded and the screen is visible. In that
                        // case the report and finish() wait for onAdClosed.
                        if (interstitialAd != null && interstitialAd.isLoaded() && !stopped) {
                            // Show interstitial, and then open report screen.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // bannerId is non-null only if loadBanner actually created a
                                    // banner.
                                    Intent reportIntent = ConvertReportActivity.createIntent(MultiConvertActivity.this, processes.toArray(new TaskInfo[0]), bannerId);
                                    startActivity(reportIntent);
                                    finish();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = ConvertReportActivity.createIntent(MultiConvertActivity.this, processes.toArray(new TaskInfo[0]), bannerId);
                            startActivity(intent);
                            finish();
                        }
                        return;
                    }
                }
            }
        }

        /**
         * @param processes List of processes.
         */
        @Override
        public void onStarted(List<TaskInfo> processes) {
            // Rebuilding the menu reruns onPrepareOptionsMenu, which picks the run-in-background
            // or done label from the service state.
            supportInvalidateOptionsMenu();
            if (processAdapter != null) {
                processAdapter.setItems(processes);
                updateContentSize();
                updateBannerLayout();
            }
        }

        /**
         * @param process Finished process.
         */
        @Override
        public void onProcessFinished(TaskInfo process) {
            // Renders last progress.
            updateProgress(process);
            // Content height depends on the task count, so it is rechecked on every update.
            updateContentSize();
            progressContent.setVisibility(View.VISIBLE);
            if (processAdapter != null) {
                processAdapter.updateItem(process);
            }
        }

        /**
         * Called to monitor the progress.
         * @param process Task being executed.
         * @param progress Updated progress data.
         */
        @Override
        public void onProgress(TaskInfo process, int progress) {
            // The percent comes from the task's elapsedMs and durationMs through updateProgress.
            startingProgressBar.setVisibility(View.INVISIBLE);
            updateProgress(process);
            updateContentSize();
            progressContent.setVisibility(View.VISIBLE);
        }

        /**
         * @param oldProcess Previous process.
         * @param newProcess Next process.
         */
        @Override
        public void onProcessChanged(TaskInfo oldProcess, TaskInfo newProcess) {
            startingProgressBar.setVisibility(View.INVISIBLE);
            updateProgress(newProcess);
            updateContentSize();
            progressContent.setVisibility(View.VISIBLE);
            // Both rows are refreshed so the finished task and the newly running task change
            // together. This is skipped while the list is still empty.
            if (processAdapter != null && !processAdapter.isEmpty()) {
                processAdapter.updateItem(oldProcess);
                processAdapter.updateItem(newProcess);
            }
        }

        /**
         * Called when additional processes are added into the service.
         * @param processes List of added processes.
         */
        @Override
        public void onProcessesAdded(List<TaskInfo> processes) {
            supportInvalidateOptionsMenu();
            if (processAdapter != null) {
                // Appends to the list rather than replacing it. Once the count passes one, the
                // content size and banner area change.
                processAdapter.addItems(processes);
                updateContentSize();
                updateBannerLayout();
            }
        }

        /**
         * Called when a process has been cancelled.
         * @param process Cancelled process.
         */
        @Override
        public void onProcessCancelled(TaskInfo process) {
            if (processAdapter != null) {
                processAdapter.updateItem(process);
            }
        }

    };

    /**
     * Builds an intent for MultiConvertActivity.
     * @param context Application context.
     * @param parentClass Parent activity class, or launcher activity class.
     * @param notificationIconId Icon resource ID to be used for the ongoing
     *                             conversion notification.
     * @param bannerId Banner ad unit id for the banner ad display.
     * @param interstitialId Interstitial ad unit id for the fullscreen ad display.
     * @param processBuilder Process list builder.
     * @return Valid intent object.
     */
    public static Intent buildIntent(Context context,
                              Class<?> parentClass,
                              int notificationIconId,
                              String bannerId,
                              String interstitialId,
                              ProcessListBuilder processBuilder) {
        // Only the builder is checked here. The context and process checks happen in
        // buildIntentFromProcesses.
        if (processBuilder == null) {
            throw new IllegalArgumentException("MultiConvertActivity:processBuilder=null");
        }
        return buildIntentFromProcesses(context, parentClass, notificationIconId, bannerId, interstitialId, processBuilder.build());
    }

    /**
     * Builds an intent for MultiConvertActivity. This is more flexible, accepting single process object.
     * @param context Application context.
     * @param parentClass Parent activity class, or launcher activity class.
     * @param notificationIconId Icon resource ID to be used for the ongoing
     *                             conversion notification.
     * @param bannerId Banner ad unit id for the banner ad display.
     * @param interstitialId Interstitial ad unit id for the fullscreen ad display.
     * @param processes One or more processes.
     * @return Valid intent object.
     */
    public static Intent buildIntentFromProcesses(Context context,
                                           Class<?> parentClass,
                                           int notificationIconId,
                                           String bannerId,
                                           String interstitialId,
                                           TaskInfo... processes) {
        if (context == null) {
            throw new IllegalArgumentException("MultiConvertActivity:context=null");
        }
        // An empty array passes this check. The parent class and both ad ids are not checked and
        // may be null.
        if (processes == null) {
            throw new IllegalArgumentException("MultiConvertActivity:processes=null");
        }
        // The parent Class is stored as a Serializable extra, which navigateUp reads back with
        // getSerializableExtra.
        return new Intent(context, MultiConvertActivity.class)
                .putExtra(ARG_MULTI_PROCESS_LIST, processes)
                .putExtra(ARG_MULTI_PARENT_CLASS, parentClass)
                .putExtra(ARG_BANNER_ID, bannerId)
                .putExtra(ARG_INTERSTITIAL_ID, interstitialId)
                .putExtra(ARG_MULTI_NOTIF_ICON_ID, notificationIconId);
    }

    /**
     * Opens the package's launch activity with CLEAR_TOP. Nothing is started if there is no launch
     * intent or no activity resolves it.
     */
    private void relaunchApp() {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            if (intent.resolveActivity(packageManager) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * True when the user reopened the task from recents. handleIntent then does not start the
     * service from the old extras.
     */
    private boolean isLaunchedFromHistory() {
        return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    /**
     * A null task shows 0% and keeps the previous title.
     */
    private void updateProgress(TaskInfo process) {
        int progress = 0;
        if (process != null && process.durationMs > 0) {
            // The percent is elapsedMs divided by durationMs, times 100 and truncated. For
            // example, 30 of 120 gives 25. A durationMs of 0 or less leaves the percent at 0,
            // so the division never runs with a zero divisor.
            progress = (int)((((float)process.elapsedMs / process.durationMs)) * 100);
        }
        if (process != null) {
            runningProcessTitle.setText(process.name);
        }
        ongoingProgressBar.setProgress(progress);
        // The text reads the value back from the bar, so it shows the value after ProgressBar
        // clamps it to its range.
        percentText.setText(String.format(Locale.getDefault(), "%d%%", ongoingProgressBar.getProgress()));
        // Cancel stays enabled only below 100%. For example, 120 of 120 ms gives 100 and disables
        // it.
        cancelButton.setEnabled(progress < 100);
    }

    private void updateBannerLayout() {
        // Without a network, loadBanner adds no banner, so with two or more tasks the area shrinks
        // to padding height with no background. A single task keeps the full rectangle height even
        // offline.
        if (processAdapter.getCount() > 1 && !FileUtils.isNetworkAvailable(this)) {
            bannerParent.setMinimumHeight(getResources().getDimensionPixelSize(DimenIds.multi_content_padding_left_right));
            bannerParent.setBackgroundColor(Color.TRANSPARENT);
        } else {
            bannerParent.setMinimumHeight(getResources().getDimensionPixelSize(DimenIds.rectangle_banner_height));
            bannerParent.setBackgroundColor(ContextCompat.getColor(this, ColorIds.fmc_convert_banner_bg));
        }
    }

    private void keepScreenOn() {
        if (!keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = true;
        }
    }

    private void releaseScreenOn() {
        if (keepScreenOn) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = false;
        }
    }

    /**
     * The chooser opens only when FileUtils returns an intent that some app can handle. Otherwise
     * a centered toast is shown.
     */
    private void shareFile(String sharePath) {
        Intent intent = FileUtils.createShareIntent(this, sharePath);
        boolean shareOk = false;
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(StringIds.fmc_share_using)));
            shareOk = true;
        }
        if (!shareOk) {
            // Unable to share.
            Toast toast = Toast.makeText(getApplicationContext(), getString(StringIds.fmc_unable_share), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Must run after setContentView and before any updater, because every updater dereferences
     * these fields.
     */
    private void bindViews() {
        startingProgressBar = (ProgressBar) findViewById(ViewIds.starting_progress_bar);
        runningProcessTitle = (AppCompatTextView) findViewById(ViewIds.running_process_title);
        percentText = (AppCompatTextView) findViewById(ViewIds.percent);
        ongoingProgressBar = (ProgressBar) findViewById(ViewIds.ongoing_process_progress);
        progressContent = (LinearLayout) findViewById(ViewIds.progress_content);
        cancelButton = (Button) findViewById(ViewIds.btn_top_cancel);
        bannerParent = (FrameLayout) findViewById(ViewIds.banner_parent);
    }

    private void setupCancelButton() {
        // Cancels whichever task the adapter reports as running, not a chosen row.
        cancelButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                TaskInfo runningProcess = processAdapter.findRunningItem();
                if (runningProcess != null) {
                    // Disabling at once blocks repeat requests. The next updateProgress below 100%
                    // enables the button again.
                    v.setEnabled(false);
                    Intent intent = MultiConvertService.createCancelIntent(MultiConvertActivity.this, runningProcess.id);
                    ContextCompat.startForegroundService(MultiConvertActivity.this, intent);
                } else {
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * ONE is used for zero or one task (200dp tall, 32dp top padding). OTHER is used for more
     * tasks (150dp, 16dp).
     */
    enum ContentSize {
        ONE(200, 32),
        OTHER(150, 16);

        int heightDp;
        int paddingDp;

        ContentSize(int height, int padding) {
            this.heightDp = height;
            this.paddingDp = padding;
        }
    }
    /**
     * The size last applied. It starts as null, so the first updateContentSize call always applies
     * a size.
     */
    private ContentSize contentSize;

    private void updateContentSize() {
        // A null adapter counts as OTHER. onCreate calls this before the adapter exists, so OTHER
        // is applied first, and it switches to ONE once the count is known to be at most one.
        ContentSize size = ContentSize.OTHER;
        if (processAdapter != null) {
            int count = processAdapter.getCount();
            if (count <= 1) {
                size = ContentSize.ONE;
            }
        }
        // Padding and height are rewritten only when the size changes. Only the top padding
        // changes; the other three sides keep their current values.
        if (size != contentSize) {
            contentSize = size;
            progressContent.setPadding(
                    progressContent.getPaddingLeft(),
                    DensityUtils.dpToPx(this, size.paddingDp),
                    progressContent.getPaddingRight(), progressContent.getPaddingBottom());
            progressContent.getLayoutParams().height = DensityUtils.dpToPx(this, size.heightDp);
        }
    }

    private void handleIntent(Intent intent) {
        updateProgress(null);
        // Posting defers ad loading to a later main-thread message that runs after the rest of
        // this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
                loadInterstitial();
            }
        });

        runningProcessTitle.setText("");
        startingProgressBar.setVisibility(View.VISIBLE);
        progressContent.setVisibility(View.INVISIBLE);

        // A null intent becomes an empty one, so the hasExtra checks still work and lead to the
        // broken-state branch.
        if (intent == null) {
            intent = new Intent();
        }
        if (!MultiConvertService.isRunning()) {
            if (!intent.hasExtra(ARG_MULTI_PROCESS_LIST) || isLaunchedFromHistory()) {
                // Broken state. There is no process given and/or service has
                // not started.
                if (!isTaskRoot()) {
                    Toast.makeText(getApplicationContext(), getString(StringIds.fmc_invalid_command), Toast.LENGTH_LONG).show();
                }
                navigateUp();
                return;
            }
        }
        // This runs on every handled intent, including from onNewIntent. onDestroy removes the
        // listener.
        MultiConvertService.addListener(serviceListener);
        // When attaching to a running service, the list is filled from the service. If
        // findRunningItem returns null, the bar shows 0%.
        if (MultiConvertService.isRunning()) {
            startingProgressBar.setVisibility(View.INVISIBLE);
            List<TaskInfo> list = MultiConvertService.getAllProcesses();
            processAdapter.setItems(list);
            if (!processAdapter.isEmpty()) {
                updateProgress(processAdapter.findRunningItem());
                updateContentSize();
                updateBannerLayout();
            }
        }
        // This runs whether or not the service was already running. The whole extras bundle, with
        // the icon id, ad ids and parent class, goes to the service.
        if (intent.hasExtra(ARG_MULTI_PROCESS_LIST) && !isLaunchedFromHistory()) {
            // Start the service with created process builder
            Bundle args = intent.getExtras();
            ContextCompat.startForegroundService(this, MultiConvertService.createConvertIntent(this, args));
        }
    }

    private void openByMimeType(String path) {
        Logger.info("MimeType", FileUtils.getMimeType(path));
        int mediaType = FileUtils.getMediaType(path);
        // Type 2 opens in the music player dialog, type 3 in the video player.
        if (mediaType == 2) {
            PlayerDialogFragment.show(this, path);
        } else if (mediaType == 3) {
            VideoPlayer.launch(this, path, path);
        } else {
            // Other types go to a generic view intent. If no app handles it, the case is only
            // logged and the user sees nothing.
            try {
                startActivity(FileUtils.createViewIntent(this, path));
            } catch (ActivityNotFoundException e) {
                Logger.info("MimeType", "No activity to view " + path);
            }
        }
    }

    private void loadBanner() {
        String bannerAdUnit = "";
        // The id stored in the running service takes priority. Otherwise the current intent's id
        // is used and stored in the service for later instances.
        if (MultiConvertService.isRunning()) {
            bannerAdUnit = (String) MultiConvertService.getServiceExtra(ARG_BANNER_ID);
        }
        boolean hasBannerId = !TextUtils.isEmpty(bannerAdUnit);
        if (!hasBannerId) {
            bannerAdUnit = getIntent().getStringExtra(ARG_BANNER_ID);
            MultiConvertService.setServiceExtra(ARG_BANNER_ID, bannerAdUnit);
        }
        hasBannerId = !TextUtils.isEmpty(bannerAdUnit);
        // A banner is built only with a non-empty id and a network. bannerId is set only here, and
        // it is later passed to the report.
        if (hasBannerId && FileUtils.isNetworkAvailable(this)) {
            bannerId = bannerAdUnit;
            bannerAdView = new AdView(this);
            bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdView.setAdUnitId(bannerAdUnit);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            // Any earlier banner view is removed, so repeated handleIntent calls leave a single
            // banner.
            bannerParent.removeAllViews();
            bannerParent.addView(bannerAdView, params);
            AdHelper.loadBanner(bannerAdView, new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAdView != null) {
                        bannerAdView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Clearing the field makes onPause, onResume and onDestroy skip the failed
                    // view.
                    bannerAdView = null;
                }
            });
        }
    }

    private void loadInterstitial() {
        // Prevents a second request when handleIntent runs again, for example from onNewIntent.
        if (interstitialAd != null && (interstitialAd.isLoading() || interstitialAd.isLoaded())) {
            // Already loading or has been loaded before.
            return;
        }

        String interstitialAdUnit = "";
        // The id is resolved in the same order as in loadBanner: service extra first, then the
        // intent, which is then stored in the service.
        if (MultiConvertService.isRunning()) {
            interstitialAdUnit = (String) MultiConvertService.getServiceExtra(ARG_INTERSTITIAL_ID);
        }
        boolean hasInterstitialId = !TextUtils.isEmpty(interstitialAdUnit);
        if (!hasInterstitialId) {
            interstitialAdUnit = getIntent().getStringExtra(ARG_INTERSTITIAL_ID);
            MultiConvertService.setServiceExtra(ARG_INTERSTITIAL_ID, interstitialAdUnit);
        }
        hasInterstitialId = !TextUtils.isEmpty(interstitialAdUnit);
        if (hasInterstitialId && FileUtils.isNetworkAvailable(this)) {
            interstitialAd = AdHelper.loadInterstitial(this, interstitialAdUnit, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Clearing the field makes onFailed open the report without an ad.
                    interstitialAd = null;
                }
            });
        }
    }

    public void navigateUp() {
        // The service's stored parent class is used first. Otherwise the intent's extra is used,
        // and an extra of the wrong type counts as no parent.
        Class<?> parentClass = (Class<?>) MultiConvertService.getServiceExtra(ARG_MULTI_PARENT_CLASS);
        if (parentClass == null) {
            // Extract from serialized argument.
            try {
                parentClass = (Class<?>) getIntent().getSerializableExtra(ARG_MULTI_PARENT_CLASS);
            }
            catch (ClassCastException e) {
                parentClass = null;
            }
        }
        // Only a task-root instance needs somewhere to go. It tries the parent class with
        // CLEAR_TOP, and if that is missing or fails to start, it falls back to relaunchApp. A
        // non-root instance just finishes and returns to the activity beneath.
        if (isTaskRoot()) {
            if (parentClass != null) {
                try {
                    // Open previous screen using the parent class.
                    Intent intent = new Intent(this, parentClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                catch (ActivityNotFoundException e) {
                    // Do nothing.
                }
            }
            relaunchApp();
        }
        finish();
    }

    @Override
    public boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.fmc_multi_convert_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through navigateUp, so a task-root instance still opens its parent or the
        // launcher activity.
        navigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToolbarActivity's setContentView binds the toolbar, and setTitle writes to it, so the
        // layout must be set first.
        setContentView(LayoutIds.fmc_activity_multi_convert);

        setTitle(StringIds.fmc_multi_title);

        bindViews();
        setupCancelButton();

        updateContentSize();

        ListView list = (ListView) findViewById(ViewIds.list);
        // The adapter must exist before handleIntent, which fills it and calls the updaters.
        processAdapter = new ProcessListAdapter(this, null);
        processAdapter.setListener(adapterListener);
        list.setAdapter(processAdapter);

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        // Removing the listener stops the service from calling into this destroyed activity.
        MultiConvertService.removeListener(serviceListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent in loadBanner, loadInterstitial, navigateUp and
        // isLaunchedFromHistory sees the new intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("LifeCycle:", "onPause");
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(ViewIds.action_run_in_backgorund);
        // Assumes the menu resource gives this item a TextView action view.
        TextView textView = (TextView) item.getActionView();
        textView.setText(MultiConvertService.isRunning() ? StringIds.fmc_run_in_bg : StringIds.fmc_multi_done);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the service runs, a tap sends the user to the home screen and leaves the
                // conversion going. If the service has stopped or no home activity resolves, the
                // tap leaves through navigateUp.
                if (MultiConvertService.isRunning()) {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                        return;
                    }
                }
                navigateUp();
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("LifeCycle:", "onResume");
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("LifeCycle:", "onStart");
        stopped = false;
        // Service reporting is off while this screen is started and is turned back on in onStop.
        MultiConvertService.setReportingEnabled(false);
        keepScreenOn();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("LifeCycle:", "onStop");
        stopped = true;
        MultiConvertService.setReportingEnabled(true);
        releaseScreenOn();
    }

    /**
     * Builder used to build a list of processes.
     */
    public static class ProcessListBuilder {

        /**
         * Tasks are kept in the order they are added. build() copies them into a new array, and
         * later adds still go to this same list.
         */
        private List<TaskInfo> processes = new ArrayList<>();

        public static ProcessListBuilder create() {
            return new ProcessListBuilder();
        }

        public ProcessListBuilder add(CommandChain commandChain, String name, String path, int durationMs) {
            // TaskInfo.create takes its arguments in a different order from add: chain, path,
            // duration, name.
            TaskInfo process = TaskInfo.create(commandChain, path, durationMs, name);
            processes.add(process);
            return this;
        }

        public TaskInfo[] build() {
            return processes.toArray(new TaskInfo[processes.size()]);
        }

    }

}
