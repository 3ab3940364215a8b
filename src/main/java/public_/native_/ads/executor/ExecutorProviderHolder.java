/*
 * Exposes a shared scheduled-executor provider, a ScheduledExecutorFactory by default, through a
 * volatile field.
 */
package public_.native_.ads.executor;

public final class ExecutorProviderHolder {
    private static volatile ScheduledExecutorProvider provider = new ScheduledExecutorFactory();

    public static ScheduledExecutorProvider getProvider() {
        return provider;
    }
}
