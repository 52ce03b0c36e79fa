/*
 * Thin static wrappers around android.util.Log that pass the caller's tag through; none of them
 * checks isDebugLogging.
 */
package train.child.com.helpermodule.util.log;

import android.util.Log;

/**
 * Debug logging over android.util.Log; callers guard their messages with isDebugLogging().
 */
public final class Logging {

    private static final String TAG = "Logging";

    private Logging() {}

    public static boolean isDebugLogging() {
        // True only when the level for the tag "Logging" is set to DEBUG or lower, for example
        // through the log.tag.Logging system property; the default level is INFO.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
