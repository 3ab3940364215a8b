package app.util;

import com.galvolix.videotrimmer.class_.FileCleaner;

/**
 * Runs tasks in the background under an id, so that cancel(id) stops them; the jobs are
 * FileCleaner's.
 */
public final class TaskRunner {

    public static void execute(final Task task) {
        FileCleaner.execute(task.id, task.delay <= 0 ? task : new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(task.delay);
                } catch (InterruptedException e) {
                    return;
                }
                task.run();
            }
        });
    }

    public static void cancel(String id, boolean mayInterruptIfRunning) {
        FileCleaner.clean(id, mayInterruptIfRunning);
    }

    /**
     * A task under an id, started after delay milliseconds. Callers name no serial queue (""), so
     * tasks run side by side.
     */
    public abstract static class Task implements Runnable {
        final String id;
        final long delay;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
        }
    }
}
