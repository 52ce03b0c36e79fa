/*
 * Shell helpers: a root check that looks for an su file in fixed directories, and a command runner
 * that captures a subprocess's standard output as text.
 */
package train.child.com.helpermodule.util.system;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellUtils {
    /**
     * Directories searched in order for a file named su; the first hit ends the search.
     */
    private static final String[] SU_PATHS = {
        "/system/bin/",
    };
    
    private ShellUtils() {
    }
    
    /**
     * 判断手机是否root，容易出错，有的手机没有su命令
     */
    public static boolean isRootSystem() {
        boolean result = false;
        for (String suPath : SU_PATHS) {
            File su = new File(suPath, "su");
            // Only existence is tested, not whether the file can be executed.
            result = su.exists();
            if (result) {
                break;
            }
        }
        return result;
    }
    
    public static String executeCmd(String cmdStr) {
        String result = null;
        if (!TextUtils.isEmpty(cmdStr)) {
            BufferedReader bufferedReader = null;
            Process process = null;
            try {
                // Runtime.exec splits cmdStr on whitespace and runs it without a shell, so pipes
                // and redirections are not interpreted.
                process = Runtime.getRuntime().exec(cmdStr);
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line gets a trailing newline. Empty output gives "", while an empty
                    // command or a failure gives null.
                    stringBuilder.append(line).append('\n');
                }
                result = stringBuilder.toString();
            } catch (Exception ex) {
                // do nothing
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException io) {
                    // do nothing
                }
                if (process != null) {
                    // The process is destroyed after its output reader is closed, releasing it
                    // even when reading failed.
                    process.destroy();
                }
            }
        }
        return result;
    }
}
