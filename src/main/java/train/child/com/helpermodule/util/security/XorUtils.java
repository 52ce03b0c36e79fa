/*
 * XORs data in place with key over the shorter of the two lengths, leaves any bytes past that
 * unchanged, and returns the same array, or null if either argument is null.
 */
package train.child.com.helpermodule.util.security;

public class XorUtils {
    public static final int KEY_LEN = 8;

    /**
     * 对数据流数据进行异或加密
     */
    public static final byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        int len = data.length > key.length ? key.length : data.length;
        for (int i = 0; i < len; ++i) {
            data[i] = (byte)(data[i]^key[i]);
        }
        return data;
    }

}
