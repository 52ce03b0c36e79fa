/*
 * Reads memory figures for the device and the current process, from ActivityManager and from
 * /proc/meminfo, and returns them as megabytes or as formatted strings. Each reader swallows its
 * own failures and returns 0 or a partial list instead of throwing. getSystemInfo passes the
 * kilobyte values it parses through getFormatSize to build its strings. The other methods stand
 * alone and share no state beyond the constants.
 */
package train.child.com.helpermodule.util.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import train.child.com.helpermodule.util.log.Logging;

public final class MeMoryUtils {
    private static final String TAG = MeMoryUtils.class.getSimpleName();

    /**
     * Divisor that turns a byte count into whole megabytes.
     */
    private static int BYTES_OF_MB = 1024 * 1024;

    private MeMoryUtils() {
    }

    /**
     * 回收资源
     */
    public static void gc() {
        // Requests a collection, then runs pending finalizers; any Throwable from either is
        // ignored, so callers never see a failure.
        try {
            Runtime.getRuntime().gc();
            System.runFinalization();
        } catch (Throwable ex) {
        }
    }

    /**
     * 剩余的RAM
     */
    public static int getLeftRam(Context con) {
        int left_ram = 0;
        try {
            ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mInfo);
            // availMem is in bytes and integer division truncates, e.g. 1,610,612,736 bytes gives
            // 1536; any exception, such as a null service, leaves the result 0.
            left_ram = (int) (mInfo.availMem / (BYTES_OF_MB));
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "getLeftRam = " + left_ram);
            }
        } catch (Exception e) {
            left_ram = 0;
        }
        return left_ram;
    }

    /**
     * 当前进程所占的内存
     */

    public static int getProcessRam(Context con) {
        try {
            ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = Process.myPid();
            int[] myMempid = new int[]{
                    pid
            };
            // Only one pid is passed in, so only index 0 is read below.
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(myMempid);
            if (memoryInfo[0] != null) {
                // The three private dirty sizes are in kilobytes, and dividing their sum by 1024
                // gives whole megabytes, e.g. 150,000 + 60,000 + 30,000 = 240,000 kB gives 234.
                int memSize = memoryInfo[0].dalvikPrivateDirty + memoryInfo[0].nativePrivateDirty + memoryInfo[0].otherPrivateDirty;
                memSize = memSize / 1024;
                if (Logging.isDebugLogging()) {
                    Logging.d("CPU", "getProcessRam = " + memSize);
                }
                return memSize;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 获取系统总ram /proc/meminfo
     */
    public static long getTotalRam() {
        final String path = "/proc/meminfo";
        String line = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 8);
            // Only the first line is read, and the parsing below expects it to be the MemTotal
            // entry.
            line = bufferedReader.readLine();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }

        int index = 0;
        long m = 0;
        if (line != null) {
            try {
                index = line.indexOf(':');
                int index2 = line.indexOf('k');
                // The number is taken between the first ':' and the first 'k', e.g. "MemTotal:
                // 3874000 kB" yields 3874000, and dividing by 1024 gives 3783 MB; a missing 'k' or
                // a non-number lands in the catch and returns 0.
                m = Integer.parseInt(line.substring(index + 1, index2)
                        .trim());
                m = m / 1024;
                Logging.d("CPU", "getTotalRam = "
                        + m);
            } catch (Exception e) {
                m = 0;
            }
        }
        return m;
    }

    /**
     * 获取手机内存信息
     */
    public static ArrayList<String> getSystemInfo() {
        ArrayList<String> systemInfoList = new ArrayList<String>();
        String path = "/proc/meminfo";
        String line;
        String[] fields;
        Long memoryTotal = 0l, memoryFree = 0l, memoryCached = 0l, used = 0l;
        int i = 0;
        FileReader fr = null;
        BufferedReader bufferedReader = null;
        try {
            fr = new FileReader(path);
            bufferedReader = new BufferedReader(fr, 8192);

            // Stops at end of file or once three matching keys have been counted; the key is the
            // first whitespace-separated field of each line.
            while ((line = bufferedReader.readLine()) != null && i != 3) {
                fields = line.split("\\s+");
                if (fields[0].contains("MemTotal")) {
                    memoryTotal = Long.valueOf(fields[1]);
                    ++i;
                } else if (fields[0].contains("MemFree")) {
                    memoryFree = Long.valueOf(fields[1]);
                    ++i;
                } else if (fields[0].contains("Cached")) {
                    memoryCached = Long.valueOf(fields[1]);
                    ++i;
                }
            }
            // Values are kilobytes; the list order is total, free, cached, used, then the
            // percentage, so an exception midway leaves only what was already added.
            used = memoryTotal - memoryFree;
            systemInfoList.add(getFormatSize(memoryTotal));
            systemInfoList.add(getFormatSize(memoryFree));
            systemInfoList.add(getFormatSize(memoryCached));
            systemInfoList.add(getFormatSize(used));
            DecimalFormat df = new DecimalFormat("0");// 格式化百分比
            // The percentage is added only when total is positive, e.g. used 1,937,000 of
            // 3,874,000 gives 50.0, printed as "50" with no decimals.
            if (memoryTotal > 0)
                systemInfoList.add(df.format((double) used / memoryTotal
                        * 100));

        } catch (Exception e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {

            }
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception e) {

            }
        }
        return systemInfoList;
    }

    /**
     * Expects kilobytes and divides by 1024 until the next division would fall below 1, then
     * prints the last value with one decimal, rounded half up, as KB, M, G or T; for 3,874,000 the
     * steps are 3783.2 and then 3.69, the next is below 1, so it returns "3.7G".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;

        if (kiloByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(size));
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kiloByte));
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(megaByte));
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }

        // Past the G range the double goes straight into BigDecimal rather than through
        // Double.toString, so rounding acts on its exact binary value.
        BigDecimal result4 = new BigDecimal(gigaByte);
        return result4.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

}
