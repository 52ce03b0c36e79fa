package train.child.com.helpermodule.util.security;

import android.util.Base64;

/**
 * Base64 text for the cipher utilities' keys and results.
 */
public final class Base64Utils {

    private Base64Utils() {}

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
