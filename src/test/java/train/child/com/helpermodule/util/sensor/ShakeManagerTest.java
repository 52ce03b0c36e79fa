/*
 * Registers a fake accelerometer with ShadowSensorManager and feeds it synthetic events built by
 * event(). ShakeManager must report exactly one shake after a run of strong readings, vibrate, and
 * stop listening when the screen turns off. ShakeDataHelper must ignore weak motion, and
 * SensorControler must swap listeners on restart and reject a missing sensor or a bad delay.
 */
package train.child.com.helpermodule.util.sensor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeManagerTest {
    private Context ctx;
    private ShadowSensorManager ssm;
    private Sensor acc;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        ssm = shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE));
        acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer has to be added to the shadow manager before any test starts
        // listening, so the code under test can find one.
        ssm.addSensor(acc);
    }

    /**
     * Timestamps are nanoseconds from a base of one second; only x is non-zero, so the magnitude
     * of each event equals v.
     */
    private SensorEvent event(float v, long ms) {
        return SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{v, 0, 0})
                .setTimestamp(1_000_000_000L + ms * 1_000_000L).build();
    }

    @Test
    public void shakeIsDetectedAndStopsOnScreenOff() {
        ShakeManager sm = new ShakeManager(ctx);
        int[] shakes = {0};
        sm.setOnShakeListener(() -> shakes[0]++);
        sm.startSensorService();
        assertEquals(1, ssm.getListeners().size());
        // Magnitude 30 at 0, 50 and 100 ms is not yet a shake.
        for (int t = 0; t <= 100; t += 50) ssm.sendSensorEventToListeners(event(30, t));
        assertEquals(0, shakes[0]);
        // A fourth strong reading at 200 ms triggers exactly one shake.
        ssm.sendSensorEventToListeners(event(30, 200));
        assertEquals(1, shakes[0]);
        // The shake is confirmed with a vibration pattern of {1, 30}.
        assertArrayEquals(new long[]{1, 30}, shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off broadcast is delivered only when the main looper runs, and then the
        // listener is removed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ssm.getListeners().isEmpty());
    }

    @Test
    public void weakMotionIsNoShake() {
        ShakeDataHelper h = new ShakeDataHelper();
        boolean any = false;
        // Magnitude 10 over 400 ms never counts as a shake.
        for (int t = 0; t <= 400; t += 50) any |= h.analyseData(event(10, t));
        assertFalse(any);
        // The magnitude is the root of the sum of squares: sqrt(18*18 + 24*24) = sqrt(900) = 30.
        assertEquals(30f, SensorEventData.compute(new float[]{18, 24}), 1e-4);
    }

    @Test
    public void restartSwapsListener() {
        SensorControler c = new SensorControler(ctx);
        SensorEventListener a = listener(), b = listener();
        assertTrue(c.start(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME, a));
        // Starting again replaces the first listener instead of adding a second.
        assertTrue(c.start(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME, b));
        assertFalse(ssm.hasListener(a));
        assertTrue(ssm.hasListener(b));
        c.stop();
        assertTrue(ssm.getListeners().isEmpty());
        // No gyroscope was added, so starting one fails.
        assertFalse(c.start(Sensor.TYPE_GYROSCOPE, SensorManager.SENSOR_DELAY_GAME, a));
        // 4 is outside the SensorManager delay constants 0 to 3, so the start is refused.
        assertFalse(c.start(Sensor.TYPE_ACCELEROMETER, 4, a));
    }

    private static SensorEventListener listener() {
        return new SensorEventListener() {
            public void onSensorChanged(SensorEvent e) {}
            public void onAccuracyChanged(Sensor s, int a) {}
        };
    }
}
