/*
 * Reports whether Bluetooth is switched on by asking the platform's default adapter directly; the
 * lint suppression silences the permission warning on isEnabled.
 */
package train.child.com.helpermodule.util.system;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

public class BluetoothChecker {
    @SuppressLint("MissingPermission")
    public static boolean isEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
}
