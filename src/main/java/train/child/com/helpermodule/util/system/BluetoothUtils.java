/*
 * Reports whether Bluetooth is enabled, reaching BluetoothAdapter only through reflection behind
 * an SDK-level gate, and answering false whenever any step fails.
 */
package train.child.com.helpermodule.util.system;

import android.os.Build;

import java.lang.reflect.Method;

public final class BluetoothUtils {
	private BluetoothUtils() {
	}

	@SuppressWarnings("rawtypes")
	public static boolean isEnable() {
        boolean ret = false;
        final int curSDKInt = PhoneInfoUtils.getTelephoneSDKVersionInt();

        try {
            // BluetoothAdapter exists from ECLAIR (API 5) on; on anything older the method answers
            // false without touching reflection.
            if (curSDKInt >= Build.VERSION_CODES.ECLAIR) {
                Class c = Class.forName("android.bluetooth.BluetoothAdapter");
                if (null != c) {
                    Method methodgetDefaultAdapter = c.getMethod("getDefaultAdapter");
                    // getDefaultAdapter is static, so the receiver passed to invoke is ignored; a
                    // null adapter leaves ret false.
                    Object adapter = methodgetDefaultAdapter.invoke(c);
                    if (adapter != null) {
                        Method methodisEnabled = c.getMethod("isEnabled");
                        ret = (Boolean) methodisEnabled.invoke(adapter);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {
        }

        // Every exception, including one from unboxing a null isEnabled result, is swallowed, so
        // ret keeps its false default.
        return ret;
    }
}
