/*
 * Tells whether the calling thread is the main thread by comparing its id with the id of the
 * thread behind the main Looper.
 */
package train.child.com.helpermodule.util.system;

import android.os.Looper;

public class ThreadUtils {
    private ThreadUtils() {
        
    }
    
    public static boolean isUiThread() {
        Thread mainThread = Looper.getMainLooper().getThread();
        return (Thread.currentThread().getId() == mainThread.getId());
    }
}
