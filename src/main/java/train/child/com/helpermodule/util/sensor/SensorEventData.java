package train.child.com.helpermodule.util.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class SensorEventData {

    public SensorEventData(SensorEvent event) {
        if(event != null){
            mValues = event.values.clone();
            mAccuracy = event.accuracy;
            mTimestamp = event.timestamp;
            mSensor = event.sensor;
            
            mCalculateValue = compute(mValues);
        }
    }
    public SensorEventData(int value_length) {
        
        if(value_length>0){
            mValues = new float[value_length];
        }

        mAccuracy = 0;
        mTimestamp = 0;
        mSensor = null;

        mCalculateValue = 0.0f;
    }

    /**
     * The values returned by this sensor. Check {@link android.hardware.SensorEvent}
     * for a description of the content of each sensor's data.
     */
    public float mValues[];

    /** The accuracy of this event. */
    public int mAccuracy;

    /** The time in nanosecond at which the event happened */
    public long mTimestamp;

    /** The sensor that generated this event */
    public Sensor mSensor;

    /** The magnitude of the values */
    public float mCalculateValue;

    public static float compute(float[] values) {
        float ret = 0.0f;
        if (null != values) {
            for (int i = 0; i < values.length; i++) {
                ret += Math.pow(values[i], 2.0);
            }
            ret = (float) Math.sqrt(ret);
        }
        return ret;
    }

}
