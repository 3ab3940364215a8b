/*
 * Factory contract for scheduled executors taking a size, a thread factory and a priority value.
 */
package public_.native_.ads.executor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ScheduledExecutorProvider {
    ScheduledExecutorService newScheduledExecutor(int size, ThreadFactory factory, int priority);
}
