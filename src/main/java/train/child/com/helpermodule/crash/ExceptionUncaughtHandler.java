/*
 * One shared instance puts itself in front of whatever default handler was set before. init
 * records that handler and installs this one; each uncaught exception is then appended to the file
 * at the path given to init and passed on unchanged. init has to be called first, to set the path.
 */
package train.child.com.helpermodule.crash;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import train.child.com.helpermodule.util.log.Logging;

/**
 * Default uncaught-exception handler: appends the stack trace to a log file, then hands the
 * exception to the handler that was installed before.
 */
public class ExceptionUncaughtHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionUncaughtHandler";
    private static final ExceptionUncaughtHandler INSTANCE = new ExceptionUncaughtHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mPath;

    private ExceptionUncaughtHandler() {}

    public static ExceptionUncaughtHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String path) {
        mPath = path;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeat init only updates the path; recording this instance as its own predecessor
        // would make it call itself endlessly.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(mPath, true))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Logging.e(TAG, "cannot write " + mPath, e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
