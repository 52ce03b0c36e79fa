/*
 * Turns accelerometer events into shake callbacks while the screen is on. startSensorService
 * registers a screen-off receiver and, on first use, creates the SensorControler and
 * ShakeDataHelper pair. It then starts the accelerometer with mSensorAccelerometerListener, which
 * passes each event to the helper and, on a match, notifies the OnShakeListener and vibrates.
 * stopSensorService, called directly or by the receiver when the screen turns off, unregisters the
 * sensor, clears the helper's window and unregisters the receiver. After a detected shake, events
 * are ignored for five seconds.
 */
package train.child.com.helpermodule.util.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import train.child.com.helpermodule.util.log.Logging;
import train.child.com.helpermodule.util.system.VibrateUtils;

/**
 * 摇一摇功能的控制类，由该类进行管理 摇一摇功能开始的方法为：startSensorService 摇一摇停止的方法为：stopSensorService
 * 该类中使用接口OnShakeListener在外部监听摇一摇 执行时的响应
 */
public class ShakeManager {

    /** Tag Header*/
    private static final String TAG = "ShakeManager";

    private Context mContext;

    /** 摇一摇时间间隔 */
    private static final long MIN_SHAKE_INTERVAL = 5000;

    /**
     * Wall-clock time of the last detected shake; because it starts at 0, the first events are let
     * through.
     */
    private long mLastShakeTime;

    private SensorControler mSensorControler;

    /** 分析摇一摇动作的辅助类 */
    private ShakeDataHelper mShakeDataHelper;

    /** 各应用外部监听摇一摇效果的接口 */
    private OnShakeListener mListener;

    /** 屏幕监听的类 */
    private ScreenReceiver mScreenReceiver;

    private IntentFilter mScreenFilter;

    /** flag for whether or not receiver has been registed */
    private boolean mReceiverRegistered;

    public ShakeManager(Context context) {
        mContext = context;
    }

    /**
     * 设置外部响应接口
     */
    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    public void startSensorService() {
        // With the screen off nothing is registered, so this call has no effect and must be
        // repeated once the screen is on.
        if (isScreenOff(mContext)) {
            Logging.d(TAG, "screen off, donot start sensor service for shake");
        } else {
            registerReceiver();
            // The helper and the controller are created together, so a non-null helper implies a
            // controller; the update methods do nothing before the first start, because the helper
            // is still null.
            if (mShakeDataHelper == null) {
                mShakeDataHelper = new ShakeDataHelper();
                mSensorControler = new SensorControler(mContext);
            }

            // SENSOR_DELAY_GAME lies within the range SensorControler.start accepts; its boolean
            // result is not checked here.
            mSensorControler.start(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME,
                    mSensorAccelerometerListener);
        }
    }

    private void registerReceiver() {
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenReceiver();
            mScreenFilter = new IntentFilter();
            mScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        }
        // The flag keeps repeated starts from registering the same receiver twice.
        if (!mReceiverRegistered && mScreenReceiver != null) {
            mReceiverRegistered = true;
            mContext.registerReceiver(mScreenReceiver, mScreenFilter);
        }
    }

    private void unregisterReceiver() {
        if (mReceiverRegistered && mScreenReceiver != null) {
            mReceiverRegistered = false;
            try {
                // Unregistering a receiver that the context does not hold throws
                // IllegalArgumentException, which is ignored here; the flag is already cleared
                // either way.
                mContext.unregisterReceiver(mScreenReceiver);
            } catch (IllegalArgumentException e) {
                //do nothing
            }
        }
    }

    /**
     * 停止摇一摇功能的方法 可以在应用页面生命周期onPause()的时候调用该方法
     */
    public void stopSensorService() {
        if (mSensorControler != null) {
            mSensorControler.stop();
        }

        if (mShakeDataHelper != null) {
            // Clearing the window keeps samples from before the stop out of the next session's
            // analysis.
            mShakeDataHelper.resetGlobalFlag();
        }
        unregisterReceiver();
    }

    public class ScreenReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onReceive action = " + action);
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                stopSensorService();
            }
        }
    }

    private static boolean isScreenOff(Context context) {
        try {
            PowerManager pm = (PowerManager) context
            .getSystemService(Context.POWER_SERVICE);
            // Any failure, such as a missing PowerManager, counts as screen on, so starting goes
            // ahead.
            return !pm.isScreenOn();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 传感器实例，在此可以控制传感器最终参与计算的数据结构
     */
    private SensorEventListener mSensorAccelerometerListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {

            if (event == null) {
                return;
            }

            long currentShakeTime = System.currentTimeMillis();
            long intervalTime = currentShakeTime - mLastShakeTime;

            // Events within five seconds of a shake are dropped before they reach the helper, so
            // its window fills only with samples taken after the pause; a negative difference,
            // which comes from the clock moving backwards, is not blocked.
            if (intervalTime >= 0 && intervalTime < MIN_SHAKE_INTERVAL) {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "onSensorChanged()| do nothing in interval "
                            + intervalTime);
                }
                return;
            }

            try {
                // 分析加速度数据
                if (mShakeDataHelper != null
                        && mShakeDataHelper.analyseData(event)) {
                    // The pause is measured from when this event was received, and the time is set
                    // before the listener runs.
                    mLastShakeTime = currentShakeTime;
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, "onSensorChanged() ok");
                    }
                    if (mListener != null) {
                        mListener.onShake();
                    }
                    VibrateUtils.forceVibrate(mContext, -1);
                }
            } catch (Exception e) {
                Logging.e(TAG, "onSensorChanged() error!", e);
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * 更新采样频率之后，动态的更新到摇一摇检测实例中，同时能够获取对应的振动峰值阀值
     */
    public void updateSamplingRate(int samplingRate) {
        Logging.d(TAG, "updateSamplingRate() | " + samplingRate);
        if (mShakeDataHelper != null) {
            // The new rate also resets the helper's sensitivity to its default.
            mShakeDataHelper.setSamplingRate(samplingRate);
        }
    }

    /**
     * 更新灵敏度之后，动态的更新到摇一摇检测实例中，同时能够获取对应的灵敏度计算阀值
     */
    public void updateSensitivity(int sensitivity) {
        Logging.d(TAG, "updateSensitivity() | " + sensitivity);
        // Out-of-range values become 50, the same fallback the helper applies.
        if (sensitivity < 0 || sensitivity > 100) {
            sensitivity = 50;
        }
        if (mShakeDataHelper != null) {
            mShakeDataHelper.setSensitivity(sensitivity);
        }
    }

    /**
     * 给各应用摇一摇效果的接口
     */
    public interface OnShakeListener {

        public void onShake();
    }
}
