/*
 * Reads processor and process facts from /proc, sysfs and Android system services, turning each
 * into a plain value with a fallback instead of an exception. The /proc/cpuinfo readers parse text
 * by position or by keyword, the three cpu0 frequency readers share parseFreqFromFile, and
 * getCoresNum counts per-core directories under CPU_INFO_PATH. No state is kept between calls, and
 * failures become null, 0 or 1 depending on the method.
 */
package train.child.com.helpermodule.util.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import train.child.com.helpermodule.util.io.FileUtils;
import train.child.com.helpermodule.util.log.Logging;

public final class CpuUtils {

	private static final String TAG = CpuUtils.class.getSimpleName();

	public static final String CPU_ARM_V7A = "armeabi-v7a";
	public static final String CPU_ARM_V6 = "(v6";
	public static final String CPU_ARM_V7 = "(v7";
	public static final String CPU_ARM_V8 = "(v8";
	
	public static final int MIN_CPU_FREQ = 680000;
	public static final int MAX_CPU_FREQ = 1500000;
	public static final int DEF_CPU_FREQ = 1000000;
	public static final int DEF_CPU_NUM = 1;

	/**
	 * Resolves to /sys/devices/system/cpu/ with a trailing separator; getCoresNum lists this
	 * directory.
	 */
	private static final String CPU_INFO_PATH = File.separator + "sys"
			+ File.separator + "devices" + File.separator + "system"
			+ File.separator + "cpu" + File.separator;

	private CpuUtils() {
	}

	public static String getCpuAbi() {
		String cpuAbi = android.os.Build.CPU_ABI;
		return cpuAbi;
	}

	/**
	 * Scans at most the first 99 lines of /proc/cpuinfo for one containing "Serial" and returns
	 * the trimmed text after its first colon, so "Serial : abc" gives "abc". Returns null if no
	 * such line comes first or reading fails; synchronized, so callers read the file one at a
	 * time.
	 */
	public static synchronized String getCpuSerial() {
		String filePath = "/proc/cpuinfo";
		String str = null, returnValue = null;
		FileReader fr = null;
		BufferedReader br = null;
		LineNumberReader ln = null;
		try {
			fr = new FileReader(filePath);
			br = new BufferedReader(fr, 8192);
			ln = new LineNumberReader(br);
			int i = 1;
			while (i < 100) {
				str = ln.readLine();
				if (str == null) {
					break;
				}
				if (str.indexOf("Serial") > -1) {
					returnValue = str.substring(str.indexOf(":") + 1,
							str.length());
					returnValue = returnValue.trim();
					break;
				}
				i++;
			}
		} catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
				}
			}
		}
		return returnValue;
	}

	/**
	 * Relies on line order, not keys: the model is every whitespace token from the third on, each
	 * followed by a space, so "Processor : ARMv7 rev 1" gives "ARMv7 rev 1 ". The frequency is the
	 * third token of the second line parsed as a long, so "38.40" leaves it 0.
	 */
	public static CpuInfo getCpuInfo() {

		final String filePath = "/proc/cpuinfo";
		String[] arr = new String[] { "", "" };

		String line = null;
		FileReader fr = null;
		BufferedReader br = null;

		try {
			fr = new FileReader(filePath);

			br = new BufferedReader(fr, 8192);

			line = br.readLine();
			if (!TextUtils.isEmpty(line)) {
				String[] temp = line.split("\\s+");
				for (int i = 2; i < temp.length; i++) {
					arr[0] += temp[i] + " ";
				}
			}

			line = br.readLine();
			if (!TextUtils.isEmpty(line)) {
				String[] temp = line.split("\\s+");
				// A second line with fewer than three tokens throws here; the catch keeps arr[1]
				// empty, which the later parse turns into 0.
				arr[1] += temp[2];
			}
		}

		catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
				}
			}
		}

		CpuInfo cpuInfo = new CpuInfo();
		cpuInfo.setmCpuModel(arr[0]);
		long cpuFreq = 0;
		// Parsing happens after the reader block, so even a failed read yields a CpuInfo with an
		// empty model and frequency 0.
		try {
			cpuFreq = Long.valueOf(arr[1]);
		} catch (NumberFormatException e) {
		}
		cpuInfo.setmCpuFreq(cpuFreq);

		return cpuInfo;
	}

    public static int getCurCpuFreq() {
        final String filePath = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
        final int freq = parseFreqFromFile(filePath);
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "CPU Cur Freq = " + freq);
        }
        return freq;
    }

    /**
     * Trims the file's text and parses it as an int, so "1500000\n" becomes 1500000; null or empty
     * text, a missing file or a non-integer gives 0.
     */
    private static int parseFreqFromFile(String filePath) {
        final String freq = FileUtils.readStringFromFile(filePath);
        int ret = 0;
        if (!TextUtils.isEmpty(freq)) {
            try {
                ret = Integer.valueOf(freq.trim());
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    /**
     * Hardware upper limit for cpu0 from cpuinfo_max_freq, not the current scaled value read by
     * getCurCpuFreq.
     */
    public static int getMaxCpuFreq() {
        final String filePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        return parseFreqFromFile(filePath);
    }

    public static int getMinCpuFreq() {
        final String filePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
        return parseFreqFromFile(filePath);
    }
    
    /**
     * Counts entries accepted by CpuFilter, so cpu0 to cpu3 give 4. If listing fails, listFiles
     * returns null and the resulting exception resets the count to 1; a listable directory with no
     * match gives 0.
     */
    public static int getCoresNum() {
        int cores = 1;
        try {
            File dir = new File(CPU_INFO_PATH);
            File[] files = dir.listFiles(new CpuFilter());
            cores = files.length;
        } catch (Exception e) {
            cores = 1;
        }
        return cores;
    }
    /**
     * Holder filled by getCpuInfo with the model text and the parsed frequency, 0 when unparsable.
     */
    public static class CpuInfo {
        private String mCpuModel;
        private long mCpuFreq;

        public String getmCpuModel() {
			return mCpuModel;
		}
		public void setmCpuModel(String mCpuModel) {
			this.mCpuModel = mCpuModel;
		}
		public long getmCpuFreq() {
			return mCpuFreq;
		}
		public void setmCpuFreq(long mCpuFreq) {
			this.mCpuFreq = mCpuFreq;
		}
    }
	
	private static class CpuFilter implements FileFilter {
		@Override
        public boolean accept(File file) {
			// Pattern.matches needs the whole name to match, so "cpu10" counts while "cpufreq",
			// "cpuidle" and "cpu" do not.
			return Pattern.matches("cpu[0-9]+", file.getName());
		}
	}


	/**
	 * Matches this process's pid against the running-process list; returns null if the list is
	 * null, empty, or lacks the pid.
	 */
	public static String getProcessName(Context context) {

		String processName = null;

		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));

		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if ((processes == null) || (processes.isEmpty())) {
			return processName;
		}

		int mPid = android.os.Process.myPid();

		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pid == mPid) {
				if (Logging.isDebugLogging()) {
					Logging.d(TAG,"appProcess.processName = " + process.processName);
				}
				processName = process.processName;
				break;
			}
		}

		return processName;
	}

    /**
     * Screen-off timeout from system settings, in milliseconds; 0 when the setting is missing or
     * the lookup throws.
     */
    public static int getWakeTimeout(Context aContext) {
        int ret = 0;
        try {
            ret = Settings.System.getInt(aContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception snfe) {
            ret = 0;
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "getWakeTimeout SettingNotFoundException", snfe);
            }
        }
        return ret;
    }
}
