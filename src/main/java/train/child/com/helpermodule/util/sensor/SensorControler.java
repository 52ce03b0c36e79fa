/*
 * Manages one SensorManager registration for one listener at a time. start checks the delay value
 * and the listener, removes any earlier registration, and looks up the default sensor of the
 * requested type before registering the listener on it. stop unregisters that listener and clears
 * the manager. A non-null mSensorManager is what stop uses to decide whether there is anything to
 * unregister, so a second stop does nothing. A separate static check reports whether the device
 * has an accelerometer.
 */
package train.child.com.helpermodule.util.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import train.child.com.helpermodule.util.log.Logging;

public class SensorControler {
    private static final String TAG = "SensorControler";

    public SensorControler(Context context) {
        mContext = context;
    }

    private Context mContext;
    private SensorManager mSensorManager;

    private SensorEventListener mSensorEventListener = null;

    public boolean start(int sensorType, int samplingPeriodUs,
            SensorEventListener listener) {
        // Only values from 0 up to SENSOR_DELAY_NORMAL pass, so callers must pass one of the
        // SensorManager delay constants; larger microsecond periods are rejected.
        if(samplingPeriodUs < 0 || samplingPeriodUs >SensorManager.SENSOR_DELAY_NORMAL ){
            return false;
        }
        
        if (listener == null) {
            return false;
        }

        // The order matters: stop unregisters whatever mSensorEventListener currently holds, so it
        // must run before the new listener replaces the field, or the previous listener would stay
        // registered.
        if (null != mSensorManager) {
            stop();
        }

        mSensorEventListener = listener;

        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return false;
        }
        
        Sensor mSensor = mSensorManager.getDefaultSensor(sensorType);  
        
        if(mSensor == null){
            return false;
        }
        
        try {
            mSensorManager.registerListener(mSensorEventListener,
                    mSensor, samplingPeriodUs);
            if (Logging.isDebugLogging()) {
                Logging.d(TAG," start sensor OK");
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "registerListener ACCELEROMETER error", e);
            }
            // Clearing the manager makes a later stop skip unregistering a listener that was never
            // registered.
            mSensorManager = null;
            return false;
        }
        return true;
    }

    public void stop() {
        if (null != mSensorManager) {
            try {
                mSensorManager.unregisterListener(mSensorEventListener);
                if (Logging.isDebugLogging()) {
                    Logging.e(TAG," stop sensor OK");
                }
            } catch (Exception e) {
                if (Logging.isDebugLogging()) {
                    Logging.e(TAG, "stop error", e);
                }
            }
            mSensorManager = null;
        }
    }
    
    /**
     * Returns true only when the system reports a default accelerometer; any exception while
     * asking is swallowed and yields false.
     */
    public static boolean isSupportAccelerometerSensor(Context context){
        boolean flag = false;
        try{
           SensorManager sensorManager = (SensorManager) context
                 .getSystemService(Context.SENSOR_SERVICE);
           if(null != sensorManager){
              Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
              if(null != mSensor){  
                  flag =  true;
              }  
           }   
        }catch(Exception e){
        }
        
        return flag;
    }

}
