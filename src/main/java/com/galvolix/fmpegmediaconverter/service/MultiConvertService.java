/*
 * Runs a queue of ffmpeg tasks as an Android started service, one task at a time, and reports each
 * step to static listeners and to a notification. handleIntent accepts TaskInfo arrays (at most
 * ten tasks per run) and cancel requests. startConversion blocks until a worker thread has loaded
 * the ffmpeg runner and bound a PrepareHandler to its own looper. Each worker message 1 takes the
 * next pending task and runs its command with shellObserver, whose callbacks turn ffmpeg's start,
 * output and exit into numbered messages on the main-thread messageHandler. Message 4 either asks
 * the worker for the next task or, when the queue is empty, leads to message 5, which fails what
 * is left and ends the service through finishWithError. The task lists, current task, listeners
 * and extras are static and shared with the worker thread, and several methods change them only
 * inside blocks synchronized on lock.
 */
package com.galvolix.fmpegmediaconverter.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.galvolix.fmpegmediaconverter.activity.ConvertReportActivity;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.convert.LayoutIds;
import app.convert.StringIds;
import app.convert.ViewIds;
import app.log.Logger;
import app.media.core.ffmpeg.NativeBinaryManager;
import app.media.core.ffmpeg.ShellObserver;
import media.editor.core.task.TaskInfo;
import media.editor.core.task.TaskInfo.TaskStatus;
import media.editor.core.util.FileUtils;
import media.editor.core.util.PermissionUtils;
import media.editor.core.util.SoundPlayer;

/**
 * Service for handling multiple ffmpeg command processing tasks.
 */
public class MultiConvertService extends Service {

    /**
     * Stored lowercased, and onOutput lowercases each ffmpeg line before the contains check, so
     * the match ignores case. A hit sets noSpaceError, which makes handleProcessFailure mark the
     * task NO_LEFT_SPACE_ERROR instead of FAIL.
     */
    private static final String noSpaceMessage = "No space left on device".toLowerCase();
    /**
     * Static bundle for the whole run. handleIntent copies the first convert intent's extras into
     * it and adds the launcher icon, parent class and notification icon. showFinishedNotification
     * reads ARG_BANNER_ID and ARG_LAUNCHER_ICON from it.
     */
    private static Bundle serviceExtras;
    /**
     * Static, so isRunning reports it across service instances; startConversion sets it and
     * finishWithError clears it. Many branches of handleIntent use it to choose between stopping
     * an idle service and acting on the running queue.
     */
    private static boolean running = false;
    /**
     * Monitor shared by the main and worker threads: it guards the task lists and currentProcess
     * in the synchronized blocks and carries the wait/notify handshake between startConversion and
     * prepareTask.
     */
    private final Object lock = new Object();
    private Class<?> parentActivityClass;
    /**
     * Reused across progress updates while foregroundStarted is true; showFinishedNotification
     * replaces it with a builder on the finish channel.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * One RemoteViews reused for the preparing, progress and finished states; each state flips the
     * visibility of progress_content and finishing_content.
     */
    private RemoteViews progressView;
    private PowerManager.WakeLock wakeLock;
    /**
     * Small icon for the progress and finished notifications, taken from ARG_MULTI_NOTIF_ICON_ID;
     * it stays 0 until a convert intent supplies it.
     */
    private int notificationIconId;
    /**
     * Last percent drawn in the notification; -1 means none yet for this task, so even a first
     * progress of 0 is drawn. PrepareHandler resets it before each task, and handleIntent refuses
     * to cancel a task whose value is 100.
     */
    private int lastProgress = -1;
    /**
     * Resource id of the ic_launcher mipmap, shown in the custom view; 0 means it has not been
     * found.
     */
    private int launcherIcon;
    /**
     * True once startForeground has been called; the notification methods rebuild the builder
     * while it is false, and the delayed task and handleIntent skip the preparing notification
     * while it is true.
     */
    private boolean foregroundStarted = false;
    /**
     * Posted from onCreate on Android O and later with a 4000 ms delay; it shows the preparing
     * notification only if nothing has put the service in the foreground by then. finishWithError
     * and the idle-stop branches remove it.
     */
    private Runnable delayedNotificationTask = new Runnable() {
        @Override
        public void run() {
            if (!foregroundStarted) {
                showConvertingNotification();
            }
        }
    };
    /**
     * workerHandler is created on the worker thread by prepareTask and is not created if loading
     * the runner fails; mainHandler only runs delayedNotificationTask.
     */
    private Handler workerHandler, mainHandler = new Handler(Looper.getMainLooper());
    private NativeBinaryManager ffmpegRunner;
    /**
     * The running ffmpeg process, handed over by onProcessStart; cancelCurrentProcess and
     * finishWithError destroy it while isProcessAlive says it has not exited.
     */
    private Process ffmpegProcess;
    /**
     * Set by onOutput for the running task and cleared by PrepareHandler before each task starts.
     */
    private boolean noSpaceError;
    /**
     * Static and compared by identity; finishWithError clears it, so listeners must be added again
     * for each run.
     */
    private static List<ProcessListener> listeners = new ArrayList<>();
    /**
     * The task being run, taken from pendingProcesses; it is the same object stored in
     * allProcesses, so state and elapsedMs written here show in that list. It is null between
     * tasks and after a cancel.
     */
    private static TaskInfo currentProcess;
    /**
     * allProcesses keeps every accepted task of the run in order and feeds onStarted, onFailed and
     * the report. pendingProcesses is the FIFO queue and holds the same objects. finishedProcesses
     * collects TaskInfo.copy results or, for cancelled queue entries, the entries themselves; its
     * last entry is passed as the previous task to onProcessChanged.
     */
    private static List<TaskInfo> allProcesses = new ArrayList<>(), pendingProcesses = new ArrayList<>(), finishedProcesses = new ArrayList<>();
    /**
     * cancelled is set only by ACTION_CANCEL_ALL and cleared by startConversion; while it is true,
     * observer callbacks, handleProcessFailure and PrepareHandler do nothing. preparing is the
     * flag startConversion waits on until prepareTask clears it.
     */
    private boolean cancelled, preparing = false;
    /**
     * Thread that runs prepareTask and then its looper; finishWithError quits that looper and
     * joins the thread for up to 300 ms.
     */
    private Thread workerThread;
    /**
     * Task for loading ffmpeg binary in background thread. On load completed, handler should be set.
     */
    Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            // Gives the worker thread a looper so PrepareHandler can be bound to it; Looper.loop
            // at the end keeps the thread serving worker messages until finishWithError quits the
            // looper.
            Looper.prepare();
            // A runner left from an earlier run of this service instance is reused, and only the
            // handler is built again.
            if (ffmpegRunner == null) {
                try {
                    ffmpegRunner = NativeBinaryManager.getInstance(MultiConvertService.this);
                } catch (Throwable e) {
                    // On failure the flag is cleared and the waiter woken before returning,
                    // without creating workerHandler; startConversion then finds no handler and
                    // reports a preparation error through message 5.
                    preparing = false;
                    try {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    } catch (IllegalMonitorStateException ignored) {
                    }
                    ffmpegRunner = null;
                    return;
                }
            }
            /* Load ffmpeg completed. Set worker handler */
            workerHandler = new PrepareHandler(Looper.myLooper());
            // preparing must be cleared before notifyAll, because startConversion loops on the
            // flag and would wait again if woken while it is still true.
            preparing = false;
            try {
                synchronized (lock) {
                    lock.notifyAll();
                }//notify waiting thread
            } catch (IllegalMonitorStateException ignored) {
            }
            Looper.loop();
        }
    };
    /**
     * Update ui after an interval time.
     */
    private long lastUpdateTime = -1;
    /**
     * Runs on the main looper and serialises every listener call and notification update. What
     * values: 1 a task's ffmpeg process started, 2 progress with the percent in arg1, 3 a cancel,
     * 4 a task finished, 5 the run must end, with an optional Exception in obj.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //ffmpeg process has started already
                    TaskInfo newProcess = (TaskInfo) msg.obj;
                    for (ProcessListener listener : listeners) {
                        if (listener != null) {
                            // The previous task is the newest entry of finishedProcesses, or null
                            // for the first task of the run.
                            listener.onProcessChanged(
                                    finishedProcesses.size() > 0 ? finishedProcesses.get(finishedProcesses.size() - 1) : null,
                                    newProcess
                            );
                        }
                    }
                    break;
                case 2:
                    TaskInfo process = (TaskInfo) msg.obj;
                    int progress = msg.arg1;
                    // The notification is redrawn before listeners hear of the percent;
                    // updateProgressNotification skips a repeat of the same value.
                    updateProgressNotification(progress);
                    for (ProcessListener listener : listeners) {
                        if (listener != null) {
                            listener.onProgress(process, progress);
                        }
                    }
                    break;
                case 3:
                    TaskInfo tp = (TaskInfo) msg.obj;
                    notifyProcessCancelled(tp);
                    break;
                case 4:
                    TaskInfo tp1 = (TaskInfo) msg.obj;
                    // Only a non-null task is handled. After listeners are told, the worker is
                    // asked for the next task if any remain; otherwise stats are reported and
                    // message 5 ends the run, with a null error because sendEmptyMessage leaves
                    // obj empty.
                    if (tp1 != null) {
                        notifyProcessUpdated(tp1);
                        if (!pendingProcesses.isEmpty()) {
                            //continue
                            workerHandler.sendEmptyMessage(1);
                        } else {
                            reportStats();
                            workerHandler.removeMessages(1);
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                    break;
                case 5:
                    //remove all temporary messages in handler
                    removeMessages(2);
                    removeMessages(4);
                    removeMessages(3);
                    removeMessages(1);

                    //fail all remaining processes in the queue.
                    for (TaskInfo tpinfo : pendingProcesses) {
                        if (tpinfo == null) {
                            continue;
                        }
                        tpinfo.state = TaskStatus.FAIL;
                        notifyProcessUpdated(tpinfo);
                    }
                    //copy current process.
                    if (currentProcess != null && currentProcess.state == TaskStatus.RUNNING) {
                        currentProcess.state = TaskStatus.FAIL;
                        TaskInfo clonedProcess = TaskInfo.copy(currentProcess);
                        clonedProcess.state = TaskStatus.FAIL;
                        finishedProcesses.add(clonedProcess);
                        notifyProcessUpdated(clonedProcess);
                    }
                    finishedProcesses.addAll(pendingProcesses);
                    pendingProcesses.clear();
                    currentProcess = null;
                    // obj is null when the queue ran out or the last task was cancelled, and an
                    // exception when the run was ended by an invalid list, a failed preparation or
                    // missing storage permission.
                    Exception error = (Exception) msg.obj;
                    finishWithError(error);
                    break;
            }
        }
    };
    /**
     * Callbacks from the ffmpeg runner. Each one drops events when no task is RUNNING or a
     * cancel-all is in progress, so events that arrive after cancelCurrentProcess has cleared
     * currentProcess change nothing.
     */
    private ShellObserver shellObserver = new ShellObserver() {

        @Override
        public void onExit(int exitValue) {
            // Resetting the throttle time lets the first progress line of the next task through at
            // once.
            lastUpdateTime = -1;
            if (currentProcess == null || currentProcess.state != TaskStatus.RUNNING) {
                //ignore the process.
                return;
            }
            if (cancelled) {
                return;
            }
            // Exit code 0 means success; any other code is a failure, reported as
            // NO_LEFT_SPACE_ERROR if a no-space line was seen.
            if (exitValue == 0) {
                finishCurrentSuccess();
            } else {
                handleProcessFailure();
            }
        }

        @Override
        public void onProcessStart(Process ffmpegProcess) {
            lastUpdateTime = -1;
            if (currentProcess == null || currentProcess.state != TaskStatus.RUNNING) {
                //ignore the process.
                return;
            }
            if (cancelled) {
                return;
            }
            // The process is kept so a cancel can destroy it, then a copy of the task goes to the
            // main thread as message 1.
            MultiConvertService.this.ffmpegProcess = ffmpegProcess;
            TaskInfo tpInfo = TaskInfo.copy(currentProcess);
            Message m0 = Message.obtain();
            m0.what = 1;
            m0.obj = tpInfo;
            messageHandler.sendMessage(m0);
        }

        @Override
        public void onOutput(final String line) {
            Logger.info("FFmpegShell", line);
            if (currentProcess == null || currentProcess.state != TaskStatus.RUNNING) {
                //ignore the process.
                return;
            }
            if (cancelled) {
                return;
            }
            // Blank and whitespace-only lines are dropped before the no-space check and the
            // progress parse.
            if (TextUtils.isEmpty(line) || TextUtils.isEmpty(line.trim())) {
                return;
            }
            if (line.toLowerCase().contains(noSpaceMessage)) {
                noSpaceError = true;
            }
            //parse current progress
            parseProgressLine(line);
        }
    };

    /**
     * Removes and returns the head of the queue, skipping null entries; it returns null when the
     * queue is empty, which PrepareHandler takes as the end of the run.
     */
    private TaskInfo takePendingProcess() {
        synchronized (lock) {
            while (!pendingProcesses.isEmpty()) {
                TaskInfo info = pendingProcesses.remove(0);
                if (info == null) {
                    continue;
                }
                return info;
            }
            return null;
        }
    }

    /**
     * Parse time string to millis
     *
     * @param timeStr time string
     * @return The millis of the time string.
     */
    @SuppressWarnings("ConstantConditions")
    private double parseDurationMillis(String timeStr) {
        // A null string is treated like any string without colons and yields -1.
        if (timeStr == null) {
            timeStr = "";
        }
        //time=00:00:28.37
        String[] timeSections = timeStr.split(":");
        // Fewer than three parts, or a part that is not a number, gives -1. Example: 01:02:03.5
        // gives 3600 + 120 + 3.5 = 3723.5 seconds, returned as 3723500.
        if (timeSections.length < 3) {
            return -1;
        }
        double r = 0.0;
        try {
            r += Double.parseDouble(timeSections[0]) * 3600.0; //hours to seconds
            r += Double.parseDouble(timeSections[1]) * 60; //minutes to seconds
            r += Double.parseDouble(timeSections[2]); //seconds
        } catch (NumberFormatException e) {
            return -1;
        }
        return r * 1000.0; //to millis
    }

    /**
     * Called from onExit on exit code 0. It marks the shared task SUCCESS and sets elapsedMs to
     * durationMs, so the finished entry shows the full length even if the last progress line fell
     * short.
     */
    private void finishCurrentSuccess() {
        synchronized (lock) {
            //command executed without error.
            if (cancelled) {
                return;
            }
            if (currentProcess == null || currentProcess.state != TaskStatus.RUNNING) {
                return;
            }
            currentProcess.state = TaskStatus.SUCCESS;
            //the total time of the process.
            currentProcess.elapsedMs = currentProcess.durationMs;
            // Queued progress messages are dropped so none arrives after the finished event for
            // this task.
            messageHandler.removeMessages(2);
            FileUtils.scanFile(MultiConvertService.this, currentProcess.path);
            // A copy goes to finishedProcesses and, as message 4, to the main thread, which
            // notifies listeners and asks for the next task.
            TaskInfo _c = TaskInfo.copy(currentProcess);
            _c.state = TaskStatus.SUCCESS;
            finishedProcesses.add(_c);
            Message m = Message.obtain();
            m.obj = _c;
            m.what = 4;
            messageHandler.sendMessage(m);
        }
    }

    /**
     * Returns the live static list, not a copy; it is cleared when a new run starts on an idle
     * service and when the service is destroyed while idle.
     */
    public static List<TaskInfo> getAllProcesses() {
        return allProcesses;
    }

    /**
     * Takes a partial wake lock so the CPU keeps running during conversion; it does nothing if one
     * is already held or no PowerManager is returned.
     */
    private void acquireWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm == null) {
            return;
        }
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock: MultiConvertService");
        wakeLock.acquire();
    }

    /**
     * The id must be a task id assigned by handleIntent; -1 is ignored there. A null context
     * gives null.
     */
    public static Intent createCancelIntent(Context context, int taskId) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, MultiConvertService.class)
                .setAction("MultiConvertService.ACTION_CANCEL_PROCESS")
                .putExtra("ARG_MULTI_PROCESS_ID", taskId);
        return intent;
    }

    /**
     * The bundle becomes the intent's extras. handleIntent reads the tasks from its
     * ARG_MULTI_PROCESS_LIST parcelable array and optional ARG_MULTI_PARENT_CLASS and
     * ARG_MULTI_NOTIF_ICON_ID values. A null bundle gives an intent with no tasks, which ends an
     * idle service with an invalid-list error.
     */
    public static Intent createConvertIntent(Context context, Bundle commandList) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, MultiConvertService.class)
                .setAction("MultiConvertService.ACTION_CONVERT")
                .putExtras(commandList == null ? new Bundle() : commandList);
        return intent;
    }

    /**
     * Stops the worker, shows the finished notification, reports to the listeners and stops the service.
     *
     * @param e The reason for stopping.
     */
    private void finishWithError(Exception e) {
        // Runs on the main thread through message 5. The process is destroyed and the worker
        // looper quit before the join, so Looper.loop in prepareTask can return while the 300 ms
        // wait is running.
        synchronized (lock) {
            if (workerHandler != null) {
                if (pendingProcesses != null) {
                    pendingProcesses.clear();
                }
                if (isProcessAlive(ffmpegProcess)) {
                    ffmpegProcess.destroy();
                }
                ffmpegProcess = null;
                Looper looper = workerHandler.getLooper();
                if (looper != null) {
                    looper.quit();
                }
            }
            if (workerThread != null) {
                try {
                    workerThread.join(300L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            running = false;
            releaseWakeLock();
            mainHandler.removeCallbacks(delayedNotificationTask);
            // stopForeground(true) removes the progress notification before
            // showFinishedNotification posts the finished one under the same id 1.
            stopForeground(true);
            foregroundStarted = false;
            showFinishedNotification();
            // Every listener gets onFailed, with a null error when the queue completed normally,
            // and its own new list holding the entries of allProcesses; listeners,
            // pendingProcesses and finishedProcesses are then cleared.
            for (ProcessListener listener : listeners) {
                List<TaskInfo> unFinished = new ArrayList<>(allProcesses);
                if (listener != null) {
                    listener.onFailed(e, unFinished);
                }
            }
            running = false;
            foregroundStarted = false;
            workerHandler = null;
            workerThread = null;
            listeners.clear();
            pendingProcesses.clear();
            finishedProcesses.clear();
            stopSelf();
        }
    }

    /**
     * Set custom app extra data.
     *
     * @param key   The key of extra data
     * @param value The value of extra data
     */
    public static void setServiceExtra(String key, String value) {
        // The bundle is created on first use; keys put here that the first convert intent does not
        // carry keep their values, since handleIntent only adds to it with putAll.
        if (serviceExtras == null) {
            serviceExtras = new Bundle();
        }
        serviceExtras.putString(key, value);
    }

    /**
     * Static switch read by reportStats; when false, the SoundPlayer step at the end of a queue is
     * skipped.
     */
    public static void setReportingEnabled(boolean reportingEnabled) {
        MultiConvertService.reportingEnabled = reportingEnabled;
    }

    /**
     * Compares by reference, so two equal but distinct listener objects do not count as the same
     * listener.
     */
    public static boolean hasListener(ProcessListener listener) {
        for (ProcessListener l : listeners) {
            if (l == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Process.exitValue throws IllegalThreadStateException while the process is still running, so
     * that exception means alive; null or an exited process is reported as not alive.
     */
    private boolean isProcessAlive(Process process) {
        if (process == null) {
            return false;
        }
        try {
            process.exitValue();
        } catch (IllegalThreadStateException e) {
            return true;
        }
        return false;
    }

    /**
     * True when the output file's parent directory exists or can be made; the last exists check
     * also accepts a directory that mkdirs did not create because it already appeared. Example:
     * out/a.mp4 checks out, while a bare a.mp4 has no parent and returns false, which fails the
     * task.
     */
    private boolean ensureOutputDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent == null) {
            return false;
        }
        return parent.exists() && parent.isDirectory() || parent.mkdirs() || parent.exists();
    }

    /**
     * Start converting.
     */
    private void startConversion() {
        // Called from handleIntent on the main thread while lock is held; wait releases that
        // monitor fully, so prepareTask can enter its synchronized block and notify. The main
        // thread stays blocked until the runner has loaded or failed.
        acquireWakeLock();
        running = true;
        cancelled = false;
        preparing = true;
        workerThread = new Thread(prepareTask);
        workerThread.start();
        synchronized (lock) {
            while (preparing) {
                try {
                    lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        //report start.
        for (ProcessListener l : listeners) {
            if (l != null) {
                l.onStarted(allProcesses);
            }
        }
        // Message 1 makes PrepareHandler take the first task; a null handler means loading the
        // runner failed.
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(1);
        } else {
            reportPreparationError();
        }
    }

    /**
     * Gets notification manager.
     *
     * @return The android NotificationManager
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        }
        return notificationManager;
    }

    /**
     * Shows a short toast centred on screen; used for the ten-task limit and for an empty list
     * received during a run.
     */
    private void showToast(String msg) {
        Toast t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Error occurred when preparing ffmpeg binary.
     */
    private void reportPreparationError() {
        // Ends the run through message 5 with a RuntimeException, so listeners receive it in
        // onFailed.
        synchronized (lock) {
            Message m = Message.obtain();
            m.obj = new RuntimeException("Preparing ffmpeg error");
            m.what = 5;
            messageHandler.sendMessage(m);
        }
    }

    /**
     * Marks the current process as failed.
     */
    private void handleProcessFailure() {
        // Called from onExit on a non-zero code, from PrepareHandler when the output directory
        // cannot be made, and when executeCommand throws with no live process. It needs a RUNNING
        // task, deletes the partial output file, and queues message 4 so the main thread reports
        // the failure and moves on.
        if (cancelled) {
            return;
        }
        synchronized (lock) {
            if (currentProcess == null || currentProcess.state != TaskStatus.RUNNING) {
                return;
            }
            currentProcess.state = noSpaceError ? TaskStatus.NO_LEFT_SPACE_ERROR : TaskStatus.FAIL;
            FileUtils.delete(currentProcess.path);
            TaskInfo cloneInfo = TaskInfo.copy(currentProcess);
            cloneInfo.state = noSpaceError ? TaskStatus.NO_LEFT_SPACE_ERROR : TaskStatus.FAIL;
            finishedProcesses.add(cloneInfo);
            messageHandler.removeMessages(2);
            Message m = messageHandler.obtainMessage();
            m.what = 4;
            m.obj = cloneInfo;
            messageHandler.sendMessage(m);
        }
    }

    /**
     * Release wake lock.
     */
    private void releaseWakeLock() {
        // Only a held lock is released and dropped; otherwise the field is kept.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Get service extra value. You can use it to get app specific extra data.
     *
     * @param key The key of the extra data
     * @return The extra data.
     */
    public static Object getServiceExtra(String key) {
        // Returns null when no extras exist yet or the key is absent; the value can be of any type
        // stored by handleIntent, such as an int or a Class.
        if (serviceExtras == null) {
            return null;
        }
        return serviceExtras.get(key);
    }

    /**
     * Adds a process listener.
     *
     * @param listener The listener to be added.
     */
    public static void addListener(ProcessListener listener) {
        // A listener already present by identity is not added again; since the list is static, a
        // listener added before a convert intent arrives receives onStarted.
        if (!hasListener(listener)) {
            listeners.add(listener);
        }

    }

    private void parseProgressLine(String line) {
        synchronized (lock) {
            if (line == null) {
                return;
            }
            // Only ffmpeg status lines, which start with frame= or size= after lowercasing and
            // trimming, carry progress; every other line is ignored.
            line = line.toLowerCase().trim();//NOTE: generally, the progress-status line starts with 'frame='
            if (!(line.startsWith("frame=") || line.startsWith("size="))) {
                return;
            }
            // The lookbehind matches what follows time=: optional spaces, then digits, colons and
            // dots. For a line with time= 00:00:28.37 the match is " 00:00:28.37", trimmed before
            // parsing.
            Matcher matcher = Pattern.compile("(?<=time=)[ ]*[\\d:.]*").matcher(line);
            if (!matcher.find()) {
                return;
            }
            String timeStr = matcher.group().trim();
            double currentTime = parseDurationMillis(timeStr);
            if (currentTime < 0) {
                //invalid time
                return;
            }
            if (currentProcess == null) {
                return;
            }
            // durationMs holds the task's total duration; handleIntent drops tasks with
            // durationMs <= 0. Example: 60000 and time 00:00:28.37 give 28370 / 60000 * 100
            // = 47.28.
            double totalTime = currentProcess.durationMs;
            double percent = 100f * (currentTime / totalTime);
            // A time past the task length is clamped to 100, and the time string is rebuilt from
            // durationMs before elapsedMs is parsed from it.
            if (percent > 100.0f) {
                percent = 100f;
                timeStr = FileUtils.formatTime("HH:mm:ss.SS", currentProcess.durationMs);
            }
            long currentTimeMs = now();
            // Updates are throttled to one per second, except that 100 always passes. Example:
            // with lastUpdateTime at 10000, a line at 10600 is skipped and one at 11000 is sent; a
            // value of -1 lets the first line through.
            if (percent < 0 || (percent != 100f && currentTimeMs - lastUpdateTime < 1000)) {
                return;
            }
            lastUpdateTime = currentTimeMs;
            // elapsedMs holds the elapsed millis of the running task; 00:00:28.37 stores 28370.
            currentProcess.elapsedMs = (int) (parseDurationMillis(timeStr));
            TaskInfo clonedInfo = TaskInfo.copy(currentProcess);
            Message m = Message.obtain();
            m.what = 2;
            m.obj = clonedInfo;
            // The percent is truncated to an int for arg1, so 47.28 is sent as 47.
            m.arg1 = (int) percent;
            messageHandler.sendMessage(m);
        }
    }

    private void notifyProcessCancelled(TaskInfo tpInfo) {
        // On the main thread listeners are called at once; from any other thread the task is
        // posted as message 3 at the front of the queue, and case 3 calls this method again on the
        // main thread.
        if (Looper.myLooper() == messageHandler.getLooper()) {
            for (ProcessListener l : listeners) {
                if (l != null) {
                    l.onProcessCancelled(tpInfo);
                }
            }
        } else {
            Message m = Message.obtain();
            m.what = 3;
            m.obj = tpInfo;
            messageHandler.sendMessageAtFrontOfQueue(m);
        }
    }

    /**
     * Remove a process listener
     *
     * @param listener The listener to be removed.
     */
    public static void removeListener(ProcessListener listener) {
        // Removes every entry identical to the listener, through the iterator so the list can be
        // changed while walking it.
        Iterator<ProcessListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ProcessListener l = iterator.next();
            if (l == listener) {
                iterator.remove();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void ensureNotificationChannel(String channelId) {
        NotificationManager notificationManager = getNotificationManager();
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        if (notificationChannel != null) {
            return;
        }
        boolean isMain = "com.galvolix.fmpegmediaconverter.PROGRESS_CHANNEL_ID".equals(channelId);
        String channelName = getString(isMain ? StringIds.fmc_main_channel_name : StringIds.fmc_secondary_channel_name);
        int imp = isMain ?
                NotificationManager.IMPORTANCE_HIGH :
                NotificationManager.IMPORTANCE_DEFAULT;
        notificationChannel = new NotificationChannel(channelId, channelName, imp);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(true);
        this.notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Resets the progress throttle, then calls onProcessFinished directly on the main thread or
     * posts the task as message 4 from another thread; case 4 also asks for the next task.
     */
    private void notifyProcessUpdated(TaskInfo process) {
        lastUpdateTime = -1;
        if (Looper.myLooper() == messageHandler.getLooper()) {
            for (ProcessListener listener : listeners) {
                if (listener != null) {
                    listener.onProcessFinished(process);
                }
            }
        } else {
            Message m = Message.obtain();
            m.what = 4;
            m.obj = process;
            messageHandler.sendMessage(m);
        }
    }

    private SoundPlayer statsReporter;
    private static boolean reportingEnabled = true;

    private void initStatsReporter() {
        if (statsReporter == null) {
            statsReporter = new SoundPlayer(this);
        }
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Cancel current process.
     */
    private void cancelCurrentProcess() {
        // Marks the shared task CANCEL and clears currentProcess before destroying ffmpeg, so the
        // onExit that follows finds no RUNNING task and reports nothing. Queued start, progress
        // and finish messages are dropped so they cannot report the task after its cancel.
        synchronized (lock) {
            if (currentProcess == null || currentProcess.state != TaskStatus.RUNNING) {
                return;
            }
            currentProcess.state = TaskStatus.CANCEL;
            if (workerHandler != null) {
                workerHandler.removeMessages(1);
            }
            messageHandler.removeMessages(2);
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(4);
            TaskInfo cloneInfo = TaskInfo.copy(currentProcess);
            cloneInfo.state = TaskStatus.CANCEL;
            currentProcess = null;
            finishedProcesses.add(cloneInfo);
            // destroy is repeated until exitValue stops throwing, so the loop ends only once the
            // process has exited; the partial output is deleted afterwards.
            while (isProcessAlive(ffmpegProcess)) {
                ffmpegProcess.destroy();
            }
            ffmpegProcess = null;
            FileUtils.delete(cloneInfo.path);
            notifyProcessCancelled(cloneInfo);
        }
        // Outside the lock: after a 200 ms pause the worker is asked for the next task if any are
        // pending; otherwise stats are reported and message 5 ends the run with a null error.
        if (workerHandler != null) {
            workerHandler.removeMessages(1);
        }
        currentProcess = null;
        if (workerHandler != null && !pendingProcesses.isEmpty()) {
            //continue
            workerHandler.sendEmptyMessageDelayed(1, 200);
        } else {
            reportStats();
            messageHandler.sendEmptyMessageDelayed(5, 200);
        }
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Skipped when reporting is off; otherwise the shared SoundPlayer is set to vibrate, play
     * sound and close on complete, then refreshed and played.
     */
    private void reportStats() {
        if (!reportingEnabled) {
            return;
        }
        initStatsReporter();
        statsReporter.setVibrateEnabled(true);
        statsReporter.setCloseOnComplete(true);
        statsReporter.setSoundEnabled(true);
        statsReporter.refresh();
        statsReporter.play();
    }

    /**
     * Replaces the notification with id 1 by a finished view whose tap opens ConvertReportActivity
     * with clones of every task and the ARG_BANNER_ID extra. Any Throwable from building or
     * posting it is caught and ignored.
     */
    public void showFinishedNotification() {
        synchronized (lock) {
            try {
                if (progressView == null) {
                    progressView = new RemoteViews(getPackageName(), LayoutIds.fmc_notification_progress);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    ensureNotificationChannel("com.galvolix.fmpegmediaconverter.FINISH_CHANNEL_ID");
                }
                notificationBuilder = new NotificationCompat.Builder(this, "com.galvolix.fmpegmediaconverter.FINISH_CHANNEL_ID");
                notificationBuilder.setCustomContentView(progressView);
                notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                notificationBuilder.setSmallIcon(notificationIconId);

                List<TaskInfo> cList = new ArrayList<>();
                for (TaskInfo info : allProcesses) {
                    cList.add(info.clone());
                }
                Intent reportIntent = ConvertReportActivity.createIntent(this, cList.toArray(new TaskInfo[0]), (String) getServiceExtra("ARG_BANNER_ID"));
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                taskStackBuilder.addNextIntent(reportIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT makes a later finished notification
                // update the extras of this PendingIntent rather than create a second one.
                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                progressView.setViewVisibility(ViewIds.progress_content, View.INVISIBLE);
                progressView.setViewVisibility(ViewIds.finishing_content, View.VISIBLE);
                if (launcherIcon == 0) {
                    launcherIcon = serviceExtras.getInt("ARG_LAUNCHER_ICON");
                }
                progressView.setImageViewResource(ViewIds.small_icon_container, launcherIcon);
                progressView.setTextViewText(ViewIds.title, getString(StringIds.fmc_multi_notif_title_finished));
                progressView.setTextViewText(ViewIds.summary, getString(StringIds.fmc_multi_notif_summary_msg));
                progressView.setTextViewText(ViewIds.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                progressView.setTextViewText(ViewIds.timestamp2, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                notificationBuilder.setTicker(getString(StringIds.fmc_multi_notif_ticker_finished));
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setAutoCancel(true);
                Notification notification = notificationBuilder.build();
                getNotificationManager().notify(1, notification);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Update progress
     *
     * @param currentProgress The progress.
     */
    private void updateProgressNotification(int currentProgress) {
        // Called on the main thread for message 2. It skips a repeated percent or a task that is
        // no longer RUNNING. When the service is not yet in the foreground a fresh ongoing builder
        // is made and startForeground is used; otherwise the existing builder is updated and
        // posted again under id 1.
        if (!running) {
            return;
        }
        synchronized (lock) {
            if (lastProgress == currentProgress) {
                return;
            }
            if (currentProcess == null || currentProcess.state != TaskStatus.RUNNING) {
                return;
            }
            String formattedTitle = currentProcess.name;
            lastProgress = currentProgress;
            if (progressView == null) {
                progressView = new RemoteViews(getPackageName(), LayoutIds.fmc_notification_progress);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ensureNotificationChannel("com.galvolix.fmpegmediaconverter.PROGRESS_CHANNEL_ID");
            }
            if (!foregroundStarted || notificationBuilder == null) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.galvolix.fmpegmediaconverter.PROGRESS_CHANNEL_ID");
                builder.setCustomContentView(progressView);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builder.setOngoing(true);
                builder.setTicker(formattedTitle);
                notificationBuilder = builder;
                foregroundStarted = false;
            }
            notificationBuilder.setSmallIcon(notificationIconId);
            Intent i = new Intent(this, MultiConvertActivity.class);
            i.putExtra("fromNotification", true);
            TaskStackBuilder b = TaskStackBuilder.create(this);
            b.addParentStack(MultiConvertActivity.class);
            b.addNextIntent(i);
            // Tapping opens MultiConvertActivity with fromNotification set, above its declared
            // parent activities; request code 1 keeps this PendingIntent apart from the report
            // one.
            PendingIntent pendingIntent = b.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
            progressView.setViewVisibility(ViewIds.progress_content, View.VISIBLE);
            progressView.setViewVisibility(ViewIds.finishing_content, View.INVISIBLE);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setOnlyAlertOnce(true);
            progressView.setTextViewText(ViewIds.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            progressView.setTextViewText(ViewIds.timestamp2, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            progressView.setTextViewText(ViewIds.title, formattedTitle);
            progressView.setTextViewText(ViewIds.summary, getString(StringIds.fmc_notif_summary_progress));
            progressView.setImageViewResource(ViewIds.small_icon_container, launcherIcon);
            progressView.setTextViewText(ViewIds.tv_convert_current, currentProgress + "%");
            // The bar's maximum is 100, so the percent is passed as is.
            progressView.setProgressBar(ViewIds.progress_bar, 100, currentProgress, false);
            progressView.setTextViewText(ViewIds.tv_convert_total, "100%");
            progressView.setTextViewText(ViewIds.process_title, formattedTitle);
            try {
                Notification notification = notificationBuilder.build();
                if (!foregroundStarted) {
                    startForeground(1, notification);
                    foregroundStarted = true;
                } else {
                    getNotificationManager().notify(1, notification);
                }
                lastUpdateTime = now();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Puts the service in the foreground with a preparing view before any progress exists, showing
     * the finishing area of the layout with the converting title. If build or startForeground
     * throws, the error is ignored and foregroundStarted stays false.
     */
    public void showConvertingNotification() {
        if (progressView == null) {
            progressView = new RemoteViews(getPackageName(), LayoutIds.fmc_notification_progress);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ensureNotificationChannel("com.galvolix.fmpegmediaconverter.PROGRESS_CHANNEL_ID");
        }
        if (!foregroundStarted || notificationBuilder == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.galvolix.fmpegmediaconverter.PROGRESS_CHANNEL_ID");
            builder.setCustomContentView(progressView);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setSmallIcon(launcherIcon);
            builder.setTicker(getString(StringIds.fmc_converting));
            builder.setOngoing(true);
            notificationBuilder = builder;
            foregroundStarted = false;
        }
        progressView.setViewVisibility(ViewIds.progress_content, View.INVISIBLE);
        progressView.setViewVisibility(ViewIds.finishing_content, View.VISIBLE);
        progressView.setImageViewResource(ViewIds.small_icon_container, launcherIcon);
        progressView.setTextViewText(ViewIds.title, getString(StringIds.fmc_converting));
        progressView.setTextViewText(ViewIds.summary, getString(StringIds.fmc_preparing));
        try {
            Notification notification = notificationBuilder.build();
            startForeground(1, notification);
            foregroundStarted = true;
        } catch (Throwable ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getIdentifier returns 0 when no ic_launcher mipmap exists, which is why later code looks
        // it up again while the field is 0.
        launcherIcon = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mainHandler.postDelayed(delayedNotificationTask, 4000);
        }
    }

    @Override
    public void onDestroy() {
        // When idle, the static run state is reset and nothing else is done. During a run, queued
        // messages are dropped, every pending task is marked CANCEL and reported, and
        // cancelCurrentProcess handles a running task; with the queue now empty it then schedules
        // message 5.
        if (!running) {
            running = false;
            foregroundStarted = false;
            workerHandler = null;
            workerThread = null;
            listeners.clear();
            pendingProcesses.clear();
            allProcesses.clear();
            finishedProcesses.clear();
            currentProcess = null;
            return;
        }
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(4);
        messageHandler.removeMessages(3);
        if (workerHandler != null) {
            workerHandler.removeMessages(1);
        }
        Iterator<TaskInfo> iterator = pendingProcesses.iterator();
        while (iterator.hasNext()) {
            TaskInfo info = iterator.next();
            if (info == null) {
                continue;
            }
            info.state = TaskStatus.CANCEL;
            iterator.remove();
            finishedProcesses.add(info);
            notifyProcessCancelled(info);
        }
        cancelCurrentProcess();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_NOT_STICKY asks the system not to recreate the service after killing it;
        // handleIntent still handles a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Dispatches convert and cancel actions on the main thread while holding lock. On Android O
     * and later the preparing notification is shown first if the service is not in the foreground.
     */
    private void handleIntent(Intent intent) {
        if (launcherIcon == 0) {
            launcherIcon = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (!foregroundStarted) {
                showConvertingNotification();
            }
        }
        synchronized (lock) {
            // A null intent, like an unknown action further down, stops an idle service and is
            // ignored during a run.
            if (intent == null) {
                if (!running) {
                    releaseWakeLock();
                    mainHandler.removeCallbacks(delayedNotificationTask);
                    stopForeground(true);
                    foregroundStarted = false;
                    stopSelf();
                }
                return;
            }
            if (serviceExtras == null) {
                serviceExtras = new Bundle();
            }
            String action = intent.getAction();
            if ("MultiConvertService.ACTION_CONVERT".equals(action)) {
                Parcelable[] commandList = intent.getParcelableArrayExtra("ARG_MULTI_PROCESS_LIST");
                // An empty list ends an idle service through message 5 with
                // IllegalArgumentException; during a run it only shows a toast and keeps the
                // queue.
                if (commandList == null || commandList.length == 0) {
                    if (!running) {
                        Message m = Message.obtain();
                        m.what = 5;
                        m.obj = new IllegalArgumentException("Invalid command list");
                        messageHandler.sendMessage(m);
                    } else {
                        showToast(getString(StringIds.fmc_multi_error_adding_new_processes));
                    }
                    return;
                }
                if (serviceExtras == null) {
                    serviceExtras = new Bundle();
                }
                // New tasks continue the numbering of the run. Example: during a run with tasks 1
                // to 3, oldIndex is 3, the new tasks get ids 4, 5 and so on, and listeners receive
                // the sublist from index 3. An idle service starts at id 1 and clears all three
                // lists.
                int oldIndex = 0, nameIndex = 1;
                if (running) {
                    oldIndex = allProcesses.size();
                    if (oldIndex > 0) {
                        TaskInfo lastProcess = allProcesses.get(oldIndex - 1);
                        nameIndex = lastProcess.id;
                        nameIndex += 1;
                    }
                } else {
                    serviceExtras.putAll(intent.getExtras());
                    allProcesses.clear();
                    pendingProcesses.clear();
                    finishedProcesses.clear();
                }
                for (int i = 0; i < commandList.length; i++) {
                    try {
                        TaskInfo p = (TaskInfo) commandList[i];
                        // Null entries, tasks with durationMs <= 0 and entries that are not TaskInfo
                        // are skipped without a message.
                        if (p == null || p.durationMs <= 0) {
                            continue;
                        }
                        p.id = nameIndex++;
                        p.state = TaskStatus.PENDING;
                        p.elapsedMs = 0;
                        // The limit counts every task of the run, finished ones included; the
                        // eleventh task and all after it are dropped with a toast. Example: a run
                        // holding 8 tasks that is given 5 more accepts only two.
                        if (allProcesses.size() == 10) {
                            String s = getString(
                                    StringIds.fmc_multi_max_processing_msg,
                                    10
                            );
                            showToast(s);
                            break;
                        }
                        allProcesses.add(p);
                        pendingProcesses.add(p);
                    } catch (ClassCastException ignored) {
                    }
                }
                if (allProcesses.isEmpty()) {
                    Message m = Message.obtain();
                    m.what = 5;
                    m.obj = new IllegalArgumentException("Invalid command list");
                    messageHandler.sendMessage(m);
                    return;
                }
                // Each value is read from the intent only once per service instance and mirrored
                // in serviceExtras.
                if (launcherIcon == 0) {
                    launcherIcon = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
                    serviceExtras.putInt("ARG_LAUNCHER_ICON", launcherIcon);
                }
                if (parentActivityClass == null) {
                    parentActivityClass = (Class<?>) intent.getSerializableExtra("ARG_MULTI_PARENT_CLASS");
                    serviceExtras.putSerializable("ARG_MULTI_PARENT_CLASS", parentActivityClass);
                }
                if (notificationIconId == 0) {
                    notificationIconId = intent.getIntExtra("ARG_MULTI_NOTIF_ICON_ID", 0);
                    serviceExtras.putInt("ARG_MULTI_NOTIF_ICON_ID", notificationIconId);
                }
                // An idle service starts a run; a running one only tells listeners about the added
                // tasks, which PrepareHandler will take from the queue in turn.
                if (!running) {
                    currentProcess = null;
                    startConversion();
                } else {
                    for (ProcessListener l : listeners) {
                        if (l != null) {
                            l.onProcessesAdded(allProcesses.subList(oldIndex, allProcesses.size()));//copy new added
                        }
                    }
                }
            } else if ("MultiConvertService.ACTION_CANCEL_PROCESS".equals(action)) {
                if (!running) {
                    releaseWakeLock();
                    mainHandler.removeCallbacks(delayedNotificationTask);
                    stopForeground(true);
                    foregroundStarted = false;
                    stopSelf();
                    return;
                }
                if (cancelled) {
                    return;
                }
                int processId = intent.getIntExtra("ARG_MULTI_PROCESS_ID", -1);
                if (processId == -1) {
                    return;
                }
                if (currentProcess != null && currentProcess.id == processId) {
                    // A task already at 100 percent, or whose finish message is queued, is left to
                    // complete rather than cancelled.
                    if (lastProgress == 100 || messageHandler.hasMessages(4)) {
                        return;
                    }
                    messageHandler.removeMessages(2);
                    cancelCurrentProcess();
                    return;
                }
                // A queued task with this id is marked CANCEL, moved to finishedProcesses and
                // reported; an unknown id does nothing.
                Iterator<TaskInfo> iterator = pendingProcesses.iterator();
                while (iterator.hasNext()) {
                    TaskInfo info = iterator.next();
                    if (info == null) {
                        continue;
                    }
                    if (info.id == processId) {
                        info.state = TaskStatus.CANCEL;
                        iterator.remove();
                        finishedProcesses.add(info);
                        notifyProcessCancelled(info);
                        return;
                    }
                }
            } else if ("MultiConvertService.ACTION_CANCEL_ALL".equals(action)) {
                // The flag is set first so observer callbacks and PrepareHandler stop acting
                // before the queue is emptied.
                cancelled = true;
                if (!running) {
                    releaseWakeLock();
                    mainHandler.removeCallbacks(delayedNotificationTask);
                    stopForeground(true);
                    foregroundStarted = false;
                    stopSelf();
                    return;
                }
                if (workerHandler != null) {
                    workerHandler.removeMessages(1);
                }
                messageHandler.removeMessages(2);
                messageHandler.removeMessages(1);//other temp messages
                messageHandler.removeMessages(3);
                messageHandler.removeMessages(4);
                Iterator<TaskInfo> iterator = pendingProcesses.iterator();
                while (iterator.hasNext()) {
                    TaskInfo info = iterator.next();
                    if (info == null) {
                        continue;
                    }
                    info.state = TaskStatus.CANCEL;
                    iterator.remove();
                    finishedProcesses.add(info);
                    notifyProcessCancelled(info);
                }
                cancelCurrentProcess();
            } else {
                if (!running) {
                    releaseWakeLock();
                    mainHandler.removeCallbacks(delayedNotificationTask);
                    stopForeground(true);
                    foregroundStarted = false;
                    stopSelf();
                    return;
                }
            }
        }
    }

    /**
     * Handler on the worker thread; message 1 starts the next task.
     */
    private class PrepareHandler extends Handler {

        private PrepareHandler(Looper l) {
            super(l);
        }

        @SuppressWarnings("SynchronizeOnNonFinalField")
        @Override
        public void handleMessage(Message msg) {
            // Holding lock, it spins until the main thread has handled every queued message 1 to
            // 4, so listeners have seen the previous task's events before the next one begins.
            if (msg.what == 1) {
                synchronized (lock) {
                    while (true) {
                        if (messageHandler.hasMessages(3)
                                || messageHandler.hasMessages(2)
                                || messageHandler.hasMessages(1)
                                || messageHandler.hasMessages(4)) {
                            continue;
                        }
                        break;
                    }//wait until the pending ui messages are handled
                    if (cancelled) {
                        return;
                    }
                    // An empty queue ends the run: stats are reported and message 5 carries a null
                    // error.
                    currentProcess = takePendingProcess();
                    if (currentProcess == null) {
                        reportStats();
                        messageHandler.sendEmptyMessage(5);
                        return;
                    }
                    // Without write permission the run ends: queued worker requests are removed
                    // and message 5 with an IOException goes to the front of the main queue.
                    if (!PermissionUtils.hasWriteStoragePermission(MultiConvertService.this)) {
                        removeMessages(1);//clear all msgs
                        Message m = Message.obtain();
                        m.obj = new IOException("Storage permission not granted");
                        m.what = 5;
                        messageHandler.sendMessageAtFrontOfQueue(m);
                        return;
                    }
                    lastProgress = -1;
                    noSpaceError = false;
                    try {
                        // RUNNING is set before the directory check because handleProcessFailure
                        // acts only on a RUNNING task; on failure it marks the task failed and
                        // queues message 4, which asks for the next one.
                        currentProcess.state = TaskStatus.RUNNING;
                        if (!ensureOutputDirectory(currentProcess.path)) {
                            handleProcessFailure();
                            return;
                        }
                    } catch (NullPointerException e) {
                        return;
                    }
                    // The command runs in a separate message on the same worker thread, after this
                    // handler has returned, so lock is not held while ffmpeg runs; the task is
                    // checked again because a cancel may have come in between.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (currentProcess == null || currentProcess.state != TaskStatus.RUNNING) {
                                    return;
                                }
                                ffmpegRunner.executeCommand(currentProcess.task, shellObserver);
                            } catch (Throwable e) {
                                if (isProcessAlive(ffmpegProcess)) {
                                    cancelCurrentProcess();
                                } else {
                                    handleProcessFailure();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Multi convert process listener
     */
    public interface ProcessListener {

        /**
         * Called when converting stops, normally or by an error.
         *
         * @param e        The error
         * @param unFinish The unfinished process
         */
        void onFailed(Exception e, List<TaskInfo> unFinish);

        /**
         * Called when convert starts.
         *
         * @param allProcess All process in the queue.
         */
        void onStarted(List<TaskInfo> allProcess);

        /**
         * Called when a process finishes, successfully or not.
         *
         * @param processInfo Process info
         */
        void onProcessFinished(TaskInfo processInfo);

        /**
         * Called while ffmpeg process is running.
         *
         * @param runningProcess The running process
         * @param progress       The progress
         */
        void onProgress(TaskInfo runningProcess, int progress);

        /**
         * Called when an ffmpeg process has started.
         *
         * @param lastProcess    The last process
         * @param currentProcess The current process that has been started.
         */
        void onProcessChanged(final TaskInfo lastProcess, final TaskInfo currentProcess);

        /**
         * Called when new processes added
         *
         * @param processes The new added processes.
         */
        void onProcessesAdded(List<TaskInfo> processes);

        /**
         * Called when a process cancelled.
         *
         * @param processInfo The cancelled process
         */
        void onProcessCancelled(TaskInfo processInfo);
    }

}
