/*
 * Default provider that ignores both int arguments and returns a one-thread scheduled pool built
 * with the given thread factory, wrapped so callers cannot reconfigure it.
 */
package public_.native_.ads.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

final class ScheduledExecutorFactory implements ScheduledExecutorProvider {
    @Override
    public final ScheduledExecutorService newScheduledExecutor(int unused, ThreadFactory factory, int unusedToo) {
        return Executors.unconfigurableScheduledExecutorService(
                Executors.newScheduledThreadPool(1, factory));
    }
}
