/*
 * Checks, under Robolectric, that AsyncExecutor runs tasks submitted with and without a flag,
 * keeps tasks that share a SerialTaskTag in submission order without overlap, and caches loop
 * threads by id. The first test waits on one latch for every task before asserting, so a hung or
 * lost task fails the 10-second await rather than an order check.
 */
package train.child.com.helpermodule.util.thread;

import static org.junit.Assert.*;

import android.os.HandlerThread;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncExecutorTest {
    @Test
    public void tasksRunAndSerialOnesKeepOrderPerTag() throws Exception {
        int n = 20;
        // Two unordered tasks plus n tasks on each of the two tags.
        CountDownLatch done = new CountDownLatch(2 * n + 2);
        AsyncExecutor.execute(done::countDown);
        AsyncExecutor.execute(done::countDown, true);
        List<Integer> db = Collections.synchronizedList(new ArrayList<>());
        List<Integer> send = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < n; i++) {
            final int k = i;
            // Each eDB task writes its index twice around a yield, so two eDB tasks running at
            // once would interleave their pairs.
            AsyncExecutor.executeSerial(() -> {
                db.add(k);
                Thread.yield();
                db.add(k);
                done.countDown();
            }, SerialTaskTag.eDB);
            AsyncExecutor.executeSerial(() -> {
                send.add(k);
                done.countDown();
            }, SerialTaskTag.eSend);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        List<Integer> want = new ArrayList<>();
        for (int i = 0; i < n; i++) want.add(i);
        assertEquals(want, send);
        // Expected db order is 0,0,1,1,…; for example, position 5 must hold 5 / 2 = 2.
        for (int i = 0; i < 2 * n; i++) assertEquals(i / 2, (int) db.get(i));
    }

    @Test
    public void loopThreadIsReusedById() {
        HandlerThread t = AsyncExecutor.createLoopThread(7, "a", Process.THREAD_PRIORITY_DEFAULT);
        assertTrue(t.isAlive());
        // Id 7 returns the cached thread even though the name differs; id 8 gets a new one.
        assertSame(t, AsyncExecutor.createLoopThread(7, "b", Process.THREAD_PRIORITY_DEFAULT));
        assertNotSame(t, AsyncExecutor.createLoopThread(8, "a", Process.THREAD_PRIORITY_DEFAULT));
    }
}
