/*
 * Holds process-wide executors and numbered looper threads, each created lazily under the class
 * lock on first request. The default pool keeps a few core threads, queues up to eight waiting
 * jobs and grows to eight threads. It hands anything it rejects to the cached pool, which has no
 * thread limit. Looper threads are kept in a SparseArray keyed by a caller-chosen id and are
 * recreated when missing or dead; release quits their loopers and drops the map.
 */
package train.child.com.helpermodule.util.thread;

import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理工具
 *
 */

public final class ThreadPool {

    /**
     * 标签
     */
    private static final String TAG = "ThreadPool";

    /**
     * 固定大小的线程池大小
     */
    private static final int MAX_FIXED_POOL_SIZE = 8;

    /**
     * 最大固定线程池核心线程数
     */
    private static final int MAX_FIXED_CORE_POOL_SIZE = 4;

    /**
     * 固定线程池超时时间
     */
    private static final long FIXED_EXECUTOR_KEEPALIVE_TIME = 5000;

    /**
     * 缓存线程池超时时间
     */
    private static final long CACHED_EXECUTOR_KEEPALIVE_TIME = 10000;

    /**
     * 最大队列任务数
     */
    private static final int MAX_QUEUE_TASK_COUNT = 8;

    /**
     * 线程列表，key=线程号 value=线程
     */
    private static SparseArray<HandlerThread> mThreads;

    /**
     * 固定大小的线程池
     */
    private static Executor mFixedThreadExecutor;

    /**
     * 可变大小的线程池
     */
    private static Executor mCachedThreadExecutor;

    /**
     * 线程池中线程创建工厂对象
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {

        // Shared by both pools, so thread names carry one running number starting at 1.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "iFlyIME #" + mCount.getAndIncrement());
        }
    };

    /**
     * 线程池溢出后，将被拒绝的任务转交给可变缓冲线程池执行
     */
    private static final RejectedExecutionHandler sRejectedHandler = new RejectedExecutionHandler() {
        // Called when the default pool has eight busy threads and a full queue of eight; the job
        // then runs on the cached pool instead of failing.
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Executor other = getCachedThreadPool();
            other.execute(r);
        }
    };

    /**
     * 获取固定大小的线程池，所有新任务将进入等待队列(ArrayBlockingQueue)
     * <p>
     * 一旦溢出，超出的任务交给可变缓冲线程池(CACHED 10秒超时)
     *
     * @return Executor 线程池
     */
    public static synchronized Executor getDefaultThreadPool() {
        // Core size is the CPU count capped at 4, so a two-core device keeps two core threads.
        if (mFixedThreadExecutor == null) {
            // 保证此默认线程池，提供基本的线程
            int processCount = Math.min(Runtime.getRuntime().availableProcessors(), MAX_FIXED_CORE_POOL_SIZE);

            // Growth order, for example with four cores: jobs 1 to 4 start core threads, jobs 5 to
            // 12 wait in the queue, jobs 13 to 16 add extra threads up to eight, and job 17 goes
            // to the cached pool. Only the extra threads end after 5 s idle.
            mFixedThreadExecutor = new ThreadPoolExecutor(processCount, MAX_FIXED_POOL_SIZE,
                    FIXED_EXECUTOR_KEEPALIVE_TIME, TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<Runnable>(MAX_QUEUE_TASK_COUNT), sThreadFactory, sRejectedHandler);
        }
        return mFixedThreadExecutor;
    }

    /**
     * 获取可变缓冲线程池
     *
     * @return Executor 线程池
     */
    public static synchronized Executor getCachedThreadPool() {
        if (mCachedThreadExecutor == null) {
            // No core threads and a hand-off queue: each job reuses an idle thread or starts a new
            // one, and idle threads end after 10 s, so the thread count has no fixed bound.
            mCachedThreadExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, CACHED_EXECUTOR_KEEPALIVE_TIME,
                    TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), sThreadFactory);
        }
        return mCachedThreadExecutor;
    }

    /**
     * 获取线程
     *
     * @param threadId   线程号
     * @param threadName 名称
     * @param policy     线程优先级
     * @return HandlerThread
     */
    public static HandlerThread getHandlerThread(int threadId, String threadName, int policy) {
        return getThread(threadId, threadName, policy);
    }

    /**
     * 释放线程池资源
     */
    @Deprecated
    public static synchronized void release() {
        if (mThreads != null) {
            int count = mThreads.size();
            for (int i = 0; i < count; ++i) {
                // getLooper waits until a started thread has its looper, and returns null for a
                // thread that is no longer alive.
                Looper looper = mThreads.valueAt(i).getLooper();
                if (looper != null) {
                    // 退出之前默认的handler,但对应的msg不会被处理
                    looper.quit();
                }
            }
            mThreads.clear();
            // With the map set to null, the next getThread builds a new map and starts new
            // threads.
            mThreads = null;
        }
    }

    /**
     * 获取线程，线程号对应的线程不存在或已结束时新建并启动
     *
     * @param threadId   线程号
     * @param threadName 名称
     * @param policy     线程优先级
     * @return HandlerThread
     */
    private static synchronized HandlerThread getThread(int threadId, String threadName, int policy) {
        HandlerThread thread;
        if (mThreads == null) {
            mThreads = new SparseArray<HandlerThread>();
        }
        thread = mThreads.get(threadId);
        // A live thread is returned as is, so threadName and policy only apply when a thread is
        // created; a dead thread under the same id is replaced.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(threadName, policy);
            thread.start();
            mThreads.put(threadId, thread);
        }
        return thread;
    }

}
