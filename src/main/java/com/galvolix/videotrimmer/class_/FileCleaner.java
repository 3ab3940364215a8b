package com.galvolix.videotrimmer.class_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background jobs of the trimmer, such as the timeline's frames that ffmpeg writes to temporary
 * files, kept under a key so that the screen can stop them all when it closes.
 */
public final class FileCleaner {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Map<String, List<Future<?>>> jobs = new HashMap<>();

    public static void execute(String key, Runnable job) {
        synchronized (jobs) {
            List<Future<?>> list = jobs.get(key);
            if (list == null) {
                list = new ArrayList<>();
                jobs.put(key, list);
            }
            list.add(executor.submit(job));
        }
    }

    /**
     * Cancels every job under the key; a running one is interrupted when mayInterruptIfRunning.
     */
    public static void clean(String key, boolean mayInterruptIfRunning) {
        List<Future<?>> list;
        synchronized (jobs) {
            list = jobs.remove(key);
        }
        if (list != null) {
            for (Future<?> job : list) {
                job.cancel(mayInterruptIfRunning);
            }
        }
    }
}
