/*
 * Keeps one lazily created, process-wide set of thread pools whose threads run at Android
 * background priority. getInstance builds that instance once with double-checked locking, and
 * getPrimaryExecutor hands out the first pool.
 */
package unnamed;

import android.os.Process;

import com.brivorio.wallpapers.base.utils.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    /**
     * volatile lets the unsynchronized first check in getInstance see only a fully constructed
     * object.
     */
    private static volatile ThreadPoolManager instance;
    private PriorityThreadFactory threadFactory;
    public static final String TAG = "gh";

    private ThreadPoolExecutor primaryExecutor;
    private ThreadPoolExecutor secondaryExecutor;
    private Dispatcher dispatcher;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    private ThreadPoolManager() {
        Logger.log(TAG, "===================>number core=" + CORE_COUNT);
        threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Core and maximum size are equal and the queue is unbounded, so the pool stays at twice
        // the core count and extra tasks wait in the queue; for example, 4 cores give 8 threads.
        primaryExecutor = new ThreadPoolExecutor(CORE_COUNT * 2, CORE_COUNT * 2, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);

        secondaryExecutor = new ThreadPoolExecutor(CORE_COUNT * 2, CORE_COUNT * 2, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);

        dispatcher = new Dispatcher();
    }

    public ThreadPoolExecutor getPrimaryExecutor() {
        return primaryExecutor;
    }

}
