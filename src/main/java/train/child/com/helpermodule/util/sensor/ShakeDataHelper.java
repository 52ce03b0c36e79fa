/*
 * Decides from accelerometer events whether the device is being shaken, using a sliding time
 * window of samples. analyseData passes each event to addRecord. addRecord adds the event's
 * magnitude to an arrival-ordered list and to a magnitude-sorted list, keeps a running sum, and
 * evicts the oldest samples once the window spans more than the configured interval. The first
 * eviction marks the window full. After that, isMatch compares the window's average and its
 * second-largest magnitude with thresholds, and the whole state is then reset. setSamplingRate and
 * setSensitivity recompute the window length and both thresholds.
 */
package train.child.com.helpermodule.util.sensor;

import android.hardware.SensorEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import train.child.com.helpermodule.util.log.Logging;

public class ShakeDataHelper {

    private static final String TAG = "ShakeDataHelper";

    /**
     * 保存采样数据
     */
    private ArrayList<SensorEventData> mEventList = new ArrayList<SensorEventData>();

    /** 缓存的记录的长度 */
    private int mCachLength = 0;

    /** 采样数据排序 */
    private ArrayList<SensorEventData> mEventSortList = new ArrayList<SensorEventData>();
    /**
     * Created on first insert; it orders mEventSortList by descending magnitude, so index 0 holds
     * the largest sample and index 1 the second largest.
     */
    private SensorEventComparator mSensorEventComparator;

    /** 记录时间窗口的前边界，新的事件到了若当前时间减去此值大于预定义的Sampling_Interval，则前边界向前移动一格 */
    private long mForwardBorderTimestamp = 0;

    /** 记录时间窗口的后边界，新的事件到了后移到新的事件上 */
    private long mLastBorderTimestamp = 0;

    /** 保存当前时间窗口内的所有采样数据的和 */
    private double mLocalSum = 0.0;

    /** 时间窗口（纳秒） */
    private long mLocalSamplingInterval = 0;

    /** 当前采样的数据是否充满当前的时间窗口 */
    private boolean mIsSamplingPoolFull = false;

    /** 采样的最大值 */
    private SensorEventData mGlobalMaxData;

    /** 采样的最小值 */
    private SensorEventData mGlobalMinData;

    /** 判断摇一摇成功的 Local_Max_Avg_Value 数值阀值 */
    private int mLocalMaxAvgValue = 0;

    /** 判断摇一摇成功的 Local_Max_Peak_Value 数值阀值 */
    private int mLocalMaxPeakValue = 0;

    /** 采样频率定义 */
    private static final int SAMPLE_DEFAULT = 40;

    /** 峰值默认的阀值 */
    private static final int PEAK_VALUE_DEFAULT = 25;

    /** 均值默认的阀值 */
    private static final int AVG_VALUE_DEFAULT = 20;

    private static final int SENSITIVITY_MIN = 0;
    private static final int SENSITIVITY_MAX = 100;
    private static final int SENSITIVITY_DEFAULT = 50;
    private static final float SENSITIVITY_DEFAULT_FLOAT = 50.0f;

    /** 灵敏度范围 */
    private static final int SENSITIVITY_AVG_VALUE_RANGE = 8;
    private static final int SENSITIVITY_PEAK_VALUE_RANGE = 10;

    /**
     * While this is zero, analyseData rejects every event; the constructor sets it to
     * SAMPLE_DEFAULT.
     */
    private int mSamplingRate = 0;

    /** construction */
    public ShakeDataHelper() {

        setSamplingRate(SAMPLE_DEFAULT);

        resetGlobalFlag();
    }

    /** 重置局部flag，这些flag是基于一个“时间窗口采样”的 */
    public void resetLocalFlag() {
        mEventList.clear();
        mEventSortList.clear();
        mIsSamplingPoolFull = false;
        mLocalSum = 0.0;

        mForwardBorderTimestamp = 0;
        mLastBorderTimestamp = 0;
    }

    public void resetGlobalFlag() {

        resetLocalFlag();

        mGlobalMaxData = null;
        mGlobalMinData = null;
    }

    /**
     * 分析加速度数据
     * @return 是否匹配摇一摇的条件，并不是说明执行了摇一摇
     */
    public boolean analyseData(SensorEvent event) {
        if (mSamplingRate == 0) {
            Logging.e(TAG, "analyseData() | return false!| sampling = 0 ");
            return false;
        }

        addRecord(event);

        // A full window is reset whether or not it matches, so each decision is made once per
        // filled window and the next one needs a fresh window of samples.
        if (mIsSamplingPoolFull) {
            if (isMatch()) {
                resetGlobalFlag();
                return true;
            }
            resetGlobalFlag();
            return false;
        }

        return false;
    }

    /**
     * 基于缓存环境变量中添加的每个SensorEventData对象进行分析
     * 分析的本身是在时间窗口内的数据中判断是否符合摇的条件
     * 分析的方法通过计算波峰值，并记录最大值
     */
    private void addRecord(SensorEvent event) {

        // add Record
        SensorEventData data = new SensorEventData(event);
        mEventList.add(data);

        mCachLength = mEventList.size();

        // add Record for sorting
        insertSortEvent(data);

        //add local flag
        mLocalSum += (double) data.mCalculateValue;
        mLastBorderTimestamp = data.mTimestamp;
        // A zero forward border marks an empty window, so the first sample becomes both borders.
        if (0 == mForwardBorderTimestamp) {
            mForwardBorderTimestamp = data.mTimestamp;

        } else if (mCachLength > 1) {
            // Example with a 150 ms window: samples at 100, 150, 200, 250 and 300 ms. The 300 ms
            // sample makes the span 200 ms, so the 100 ms sample is dropped and the border moves
            // to 150 ms. The span is now 150 ms, which no longer exceeds the interval, so the loop
            // stops with the pool full. The loop ends at the latest when the newest sample is the
            // head and the span is zero, so the list is never emptied.
            while (mLastBorderTimestamp - mForwardBorderTimestamp > mLocalSamplingInterval) {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "addRecord()| while do ");
                }
                mIsSamplingPoolFull = true;

                //flush the local sum value and local sort list in the old min timestamp sample
                SensorEventData old = mEventList.get(0);
                mLocalSum -= (double) old.mCalculateValue;
                // Both lists hold the same objects, so removing by identity keeps them the same
                // length.
                mEventSortList.remove(old);

                //remove the old min timestamp sample
                mEventList.remove(0);
                mCachLength--;
                mForwardBorderTimestamp = mEventList.get(0).mTimestamp;

                //flush the global flag if old is max or min flag
                if (old == mGlobalMaxData) {
                    // If the evicted sample was a stored extreme, the replacement comes from the
                    // head or the tail of the sorted list, which are now the largest and smallest
                    // remaining samples; mCachLength - 1 is the tail because both lists have the
                    // same length.
                    mGlobalMaxData = mEventSortList.get(0);
                }

                if (old == mGlobalMinData) {
                    mGlobalMinData = mEventSortList.get(mCachLength - 1);
                }
            }
        }
    }

    /**
     * 把该事件SensorEventData按照波形值的大小进行排序
     */
    private void insertSortEvent(SensorEventData event) {
        mEventSortList.add(event);
        if (mSensorEventComparator == null) {
            mSensorEventComparator = new SensorEventComparator();
        }

        Collections.sort(mEventSortList, mSensorEventComparator);

        //either the event list has only one sample or the event has the max flag
        if (mGlobalMaxData == null) {
            // On the first sample of a window both extremes start as this sample, and the
            // comparisons below leave them as they are.
            mGlobalMaxData = event;
        }

        if (mGlobalMinData == null) {
            mGlobalMinData = event;
        }

        if (event.mCalculateValue > mGlobalMaxData.mCalculateValue) {
            mGlobalMaxData = event;
        } else if (event.mCalculateValue < mGlobalMinData.mCalculateValue) {
            mGlobalMinData = event;
        }

    }

    /**
     * 根据分析得到的振幅和均值，确定是否符合摇一摇动作条件
     */
    private boolean isMatch() {
        // 峰值取第二大的值，均值是另一部分条件
        if ((mCachLength > 0)
                && (mLocalSum / mCachLength > mLocalMaxAvgValue)) {

            // The peak test uses the second-largest magnitude, so one isolated spike is not
            // enough; with a single sample its own value is used instead. Example at default
            // sensitivity: a window with average 21 and sorted magnitudes 30, 27, 22 matches,
            // because 21 > 20 and 27 > 25.
            if ((mCachLength >= 2)
                    && (mEventSortList.get(1).mCalculateValue > mLocalMaxPeakValue)) {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG,
                            "isMatch() | return true | avg=" + mLocalSum
                            / mCachLength);
                }
                return true;

            } else if ((mCachLength <= 1)
                    && (mEventSortList.get(0).mCalculateValue > mLocalMaxPeakValue)) {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG,
                            "isMatch() | return true | avg=" + mLocalSum
                            / mCachLength);
                }
                return true;

            }
        }

        return false;
    }

    private void initParams(int samplingRate, int sensitivity) {
        // Maps the sampling rate to a window length in nanoseconds: below 5 gives 400 ms, below 36
        // gives 200 ms, and anything else gives 150 ms, so the default of 40 uses 150 ms.
        if (samplingRate < 5) {
            mLocalSamplingInterval = 400000000L;
        } else if (samplingRate < 36) {
            mLocalSamplingInterval = 200000000L;
        } else {
            mLocalSamplingInterval = 150000000L;
        }

        mLocalMaxAvgValue = AVG_VALUE_DEFAULT;
        mLocalMaxPeakValue = PEAK_VALUE_DEFAULT;

        // An out-of-range sensitivity falls back to 50, which leaves both thresholds at their
        // defaults.
        if (sensitivity < SENSITIVITY_MIN || sensitivity > SENSITIVITY_MAX) {
            sensitivity = SENSITIVITY_DEFAULT;
        }

        // Each threshold moves by (sensitivity / 50 - 1) times its range, and the compound
        // assignment truncates the float result back to int. Sensitivity 100 gives average 12 and
        // peak 15. Sensitivity 0 gives 28 and 35. Sensitivity 75 gives 16 and 20. Sensitivity 40
        // gives an average of 21.6, which is stored as 21.
        mLocalMaxAvgValue -= ((float) sensitivity / SENSITIVITY_DEFAULT_FLOAT - 1)
        * SENSITIVITY_AVG_VALUE_RANGE;
        mLocalMaxPeakValue -= ((float) sensitivity / SENSITIVITY_DEFAULT_FLOAT - 1)
        * SENSITIVITY_PEAK_VALUE_RANGE;

    }

    /**
     * Recomputes the window and thresholds with the default sensitivity, so any sensitivity set
     * earlier is replaced until setSensitivity is called again.
     */
    public void setSamplingRate(int samplingRate) {
        mSamplingRate = samplingRate;
        initParams(mSamplingRate, SENSITIVITY_DEFAULT);
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "setSamplingRate() | Local_Max_Avg_Value="
                    + mLocalMaxAvgValue + " Local_Max_Peak_Value= "
                    + mLocalMaxPeakValue);
        }
    }

    public void setSensitivity(int sensitivity) {
        initParams(mSamplingRate, sensitivity);
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "setSensitivity() | Local_Max_Avg_Value="
                    + mLocalMaxAvgValue + " Local_Max_Peak_Value= "
                    + mLocalMaxPeakValue);
        }
    }

    /** 按波形值从大到小排序 */
    public class SensorEventComparator implements
        Comparator<SensorEventData>, Serializable {

        private static final long serialVersionUID = -5974043105997132190L;

        public int compare(SensorEventData o1, SensorEventData o2) {
            // The arguments are swapped, so larger magnitudes sort first.
            return Float.compare(o2.mCalculateValue, o1.mCalculateValue);
        }
    }
}
