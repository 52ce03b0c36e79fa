/*
 * Makes the device vibrate once by playing a two-step pattern: a 1 ms pause, then a pulse as long
 * as the requested duration. Both entry points write that duration into one shared static pattern
 * array. They also lazily cache the system Vibrator in a static field, so concurrent callers can
 * overwrite each other's duration.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动实用类
 * 非多线程安全类
 */
public final class VibrateUtils {

    /**
     * 默认震动时间
     */
    private static final int DEFAULT_DURATION = 30;


    /**
     * 震动模式
     */
    private static final long[] mVibratePattern = new long[] {1, DEFAULT_DURATION};

    /**
     * 缓存的系统震动服务
     */
    private static Vibrator mVibrator;


    /**
     * 工具类，禁止实例化
     */
    private VibrateUtils() {

    }

    /**
     * Only reached while the cached vibrator is still null; callers store the result in mVibrator.
     */
    private static Vibrator getVibrator(Context context) {
        if (context == null) return null;
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }


    public static void forceVibrate(Context context, int vibrateDuration) {
        if (context == null || vibrateDuration == 0) return;

        // Zero means no vibration, and any negative duration falls back to the 30 ms default.
        if (vibrateDuration < 0)
            mVibratePattern[1] = DEFAULT_DURATION;
        else
            mVibratePattern[1] = vibrateDuration;

        try {
            if (mVibrator == null)
                mVibrator = getVibrator(context);

            // A repeat index of -1 plays the pattern once; any exception here is swallowed, so the
            // call quietly does nothing.
            mVibrator.vibrate(mVibratePattern, -1);
        } catch (Exception e) {
        }
    }

    /**
     * 震动一下 设备不支持震动 则无任何操作
     *
     * @param context         上下文
     * @param primaryCode     按键码
     * @param vibrateDuration 震动时长，小于等于0时不震动
     */
    public static void vibrateKeyDown(Context context, int primaryCode, int vibrateDuration) {
        // Unlike forceVibrate, a non-positive duration skips vibration instead of using the
        // default.
        if (vibrateDuration > 0) {
            try {
                if (mVibrator == null)
                    mVibrator = getVibrator(context);

                mVibratePattern[1] = vibrateDuration;
                mVibrator.vibrate(mVibratePattern, -1);
            } catch (Exception e) {
            }
        }
    }

}
