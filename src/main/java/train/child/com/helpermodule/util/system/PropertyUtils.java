/*
 * Reads and writes named string values in three stores: the Java system properties of this
 * process, the Settings.System table through a ContentResolver, and Android system properties
 * through a getprop subprocess. Each method logs through Logging only when debug logging is on.
 * Exceptions are swallowed, so callers get an empty string, null or nothing instead of an error.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import train.child.com.helpermodule.util.log.Logging;

public class PropertyUtils {
    private static final String TAG = "PropertyUtils";
    private static final String EMPTY_STRING = "";
    
    /**
     * Reads a Java system property of this process. The result is null when the key is absent, and
     * the empty string only when the lookup throws, as it does for a null or empty name.
     */
    public static final String getProperty(String name) {
        String value = EMPTY_STRING;
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "getProperty name = " + name);
        }
        try {
            value = System.getProperty(name);
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "value = " + value);
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "Exception " + e.getMessage());
            }
            value = EMPTY_STRING;
        }
        return value;
    }
    
    public static final void setProperty(String name, String value) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "setProperty name = " + name + ", value = " + value);
        }
        try {
            // The value is set only in this process's Java properties, not in Android system
            // properties.
            System.setProperty(name, value);
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "Exception " + e.getMessage());
            }
        }
    }
    
    public static final String getProperty(Context context, String name) {
        String value = EMPTY_STRING;
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "getProperty name = " + name);
        }
        try {
            // Settings.System returns null for a missing key; the empty string comes back only
            // when the lookup throws.
            value = Settings.System.getString(context.getContentResolver(), name);
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "value = " + value);
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "Exception " + e.getMessage());
            }
            value = EMPTY_STRING;
        }
        return value;
    }
    
    public static final void setProperty(Context context, String name, String value) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "getProperty name = " + name);
        }
        try {
            // Writing Settings.System throws a SecurityException without the write-settings
            // permission; the exception is logged and dropped.
            Settings.System.putString(context.getContentResolver(), name, value);
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "Exception " + e.getMessage());
            }
        }
    }
    
    public static String getShellProperty(String name) {
        String value = null;
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
          // Runs getprop with the name appended into one command string and keeps only the first
          // line of output. The result stays null when the command fails.
          process = Runtime.getRuntime().exec("getprop " + name);
          bufferedReader = new BufferedReader(
              new InputStreamReader(process.getInputStream()), 1024);
          value = bufferedReader.readLine();
          if (Logging.isDebugLogging()) {
              Logging.d(TAG, "value = " + value);
          }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "Exception " + e.getMessage());
            }
        } finally {
            // The reader is closed and then the process destroyed in finally, whether or not the
            // read succeeded.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return value;
    }
}
