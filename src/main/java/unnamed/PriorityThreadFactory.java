/*
 * Creates threads that lower themselves to a fixed Android priority before running their task, for
 * executors to use as their ThreadFactory.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;
    private Thread thread;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                try {
                    // Process.setThreadPriority(int) changes the calling thread, so it runs inside
                    // the new thread; a failure is printed and the task still runs.
                    Process.setThreadPriority(priority);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                runnable.run();
            }
        };

        thread = new Thread(wrapper);
        return thread;
    }
}
