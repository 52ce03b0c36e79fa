/*
 * Routes runnables onto the shared pools of ThreadPool: ordinary jobs go to the fixed default
 * pool, and jobs flagged as slow go to the cached pool. Serial jobs pass through one lazily
 * started SerialHandler thread, which takes them in submission order from a priority queue and
 * hands each to a per-tag SerialExecutor. That executor chains its jobs so that at most one job
 * per tag runs at a time on the default pool, while jobs of different tags can run side by side.
 * exit stops the handler thread, and the next executeSerial starts a fresh one.
 */
package train.child.com.helpermodule.util.thread;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 异步执行帮助类，依赖Executor实现
 */
public class AsyncExecutor {

    /**
     * 串行队列处理
     */
    private static SerialHandler mSerialHandler;

    /**
     * Queue entry for a serial job; the id is a running submission counter, so ordering by it
     * makes the priority queue hand entries out first in, first out.
     */
    private static final class TaskInfo implements Comparable<TaskInfo> {
        public SerialTaskTag tag;
        public Runnable runnable;
        public int id;

        public TaskInfo(SerialTaskTag tag, Runnable runnable, int id) {
            this.tag = tag;
            this.runnable = runnable;
            this.id = id;
        }

        @Override
        public int compareTo(TaskInfo another) {
            return id - another.id;
        }
    }


    /**
     * 创建一个线程并启动
     *
     * @param threadId   线程号，相同线程号复用同一线程
     * @param threadName 名称
     * @param policy     线程优先级
     * @return HandlerThread
     */
    public static HandlerThread createLoopThread(int threadId, String threadName, int policy) {
        // The same threadId returns the same live thread, so callers can share one looper by
        // agreeing on an id.
        return ThreadPool.getHandlerThread(threadId, threadName, policy);
    }

    /**
     * 执行异步任务
     *
     * @param r 异步任务
     */
    public static void execute(Runnable r) {
        executeJob(r, false);
    }


    /**
     * 执行异步任务
     *
     * @param r        异步任务
     * @param takeTime 任务是否耗时，耗时的任务使用可变缓冲线程池
     */
    public static void execute(Runnable r, boolean takeTime) {
        executeJob(r, takeTime);
    }

    /**
     * 执行串行任务
     *
     * @param r      串行任务
     * @param seTag  任务标签
     */
    public static synchronized void executeSerial(Runnable r, SerialTaskTag seTag) {
        // Built on first use under the class lock, so only one handler thread exists at a time;
        // every tag lane it creates runs on the default pool.
        if (mSerialHandler == null) {
            mSerialHandler = new SerialHandler(getExcutor(false));
            mSerialHandler.start();
        }
        mSerialHandler.addTask(seTag, r);
    }

    /**
     * 退出，关闭串行器处理线程
     */
    @Deprecated
    public static synchronized void exit() {
        if (mSerialHandler != null) {
            // Interrupts the handler; entries still waiting in its queue are not dispatched, and
            // the next executeSerial builds a new handler with an empty queue.
            mSerialHandler.quit();
        }
        mSerialHandler = null;
    }

    /**
     * 串行任务
     */
    private static class SerialExecutor implements Executor {

        public SerialExecutor(Executor e) {
            this.mExecutor = e;
        }

        private Executor mExecutor;
        private final Queue<Runnable> mTasks = new LinkedList<>();
        private Runnable mActive;

        public synchronized void execute(final Runnable r) {
            // Wraps r so that the next queued job is scheduled whether r returns or throws; a job
            // for a busy lane just waits in mTasks.
            mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // mActive is null only when no wrapped job is in flight, so this starts an idle lane;
            // otherwise the running job's finally block picks up the new one.
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // Storing null here when the queue is empty is what lets the next execute restart the
            // lane.
            if ((mActive = mTasks.poll()) != null) {
                mExecutor.execute(mActive);
            }
        }
    }


    /**
     * 串行任务管理器
     */
    private static final class SerialHandler extends Thread {

        public SerialHandler(Executor exe) {
            mExecutor = exe;
            mQueue = new PriorityBlockingQueue<>();
        }

        private volatile boolean mQuit = false;
        private Executor mExecutor;
        private Map<SerialTaskTag, SerialExecutor> mExecutors = new HashMap<>();
        private final BlockingQueue<TaskInfo> mQueue;
        /**
         * Guarded by the synchronized addTask, since jobs may be added from several threads at
         * once.
         */
        private int ids = 0;

        public synchronized void addTask(SerialTaskTag tag, Runnable runnable) {
            mQueue.add(new TaskInfo(tag, runnable, ids++));
        }

        public void quit() {
            // The flag is set before the interrupt so run() returns instead of retrying; an
            // interrupt without the flag is ignored and the loop waits again.
            mQuit = true;
            interrupt();
        }

        @Override
        public void run() {
            while (true) {
                TaskInfo info;
                try {
                    info = mQueue.take();
                } catch (InterruptedException e) {
                    if (mQuit) {
                        return;
                    }
                    continue;
                }
                // Entries with a null runnable are dropped. mExecutors is touched only from this
                // thread, so the plain HashMap needs no lock.
                if (info.runnable != null) {
                    SerialExecutor e = getExecutor(info.tag);
                    e.execute(info.runnable);
                }
            }
        }

        /**
         * One lane per tag, created on first use and kept for the handler's lifetime; a null tag
         * gets its own lane too.
         */
        private SerialExecutor getExecutor(SerialTaskTag tag) {
            if (!mExecutors.containsKey(tag)) {
                mExecutors.put(tag, new SerialExecutor(mExecutor));
            }
            return mExecutors.get(tag);
        }
    }

    /**
     * 执行异步任务
     *
     * @param r         异步任务
     * @param takeTime  是否耗时
     */
    private static void executeJob(Runnable r, boolean takeTime) {
        Executor executor = getExcutor(takeTime);
        executor.execute(r);
    }

    /**
     * true selects the cached pool and false the fixed default pool; ThreadPool creates each
     * lazily.
     */
    public static Executor getExcutor(boolean takeTime) {
        return takeTime ? ThreadPool.getCachedThreadPool() : ThreadPool.getDefaultThreadPool();
    }

}
