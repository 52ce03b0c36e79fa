/*
 * Triple DES ("DESede/ECB/PKCS5Padding") encryption and decryption with one of the 24-byte keys in
 * KEY, picked by index. The static initializer creates a single Cipher that both methods share.
 * Both methods are static synchronized, so one thread's init and doFinal cannot interleave with
 * another's. Any failure returns null.
 */
package train.child.com.helpermodule.util.security;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import train.child.com.helpermodule.util.log.Logging;

public final class Des3Utils {


    private Des3Utils() {}

    private static final String Algorithm = "DESede/ECB/PKCS5Padding";
    /**
     * Stays null if getInstance fails. Each later call then throws NullPointerException inside its
     * try block and returns null.
     */
    private static Cipher cipher = null;

    /**
     * Ten 24-byte keys, so keyIndex must be between 0 and 9. Any other index throws
     * ArrayIndexOutOfBoundsException, which the general handler catches, and the call returns
     * null.
     */
    private static byte[][] KEY = new byte[10][24];

    static {
        try {
            cipher = Cipher.getInstance(Algorithm);
        } catch (NoSuchAlgorithmException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("DES3Encrypter", "static NoSuchAlgorithmException", e);
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d("DES3Encrypter", "static NoSuchPaddingException", e);
            }
        }
    }


    public static synchronized byte[] encrypt(byte[] bySrc, int keyIndex) {
        try {
            SecretKey deskey = new SecretKeySpec(KEY[keyIndex], "DESede");
            // init is called on every use, so each call starts fresh with its own key and mode,
            // whatever the previous call set.
            cipher.init(Cipher.ENCRYPT_MODE, deskey);

            return cipher.doFinal(bySrc);
        } catch (IllegalBlockSizeException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("DES3Encrypter", "encrypt IllegalBlockSizeException", e);
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d("DES3Encrypter", "encrypt BadPaddingException", e);
            }
        }

        return null;
    }

    public static synchronized byte[] decrypt(byte[] bySrc, int keyIndex) {
        byte[] decrypt = null;

        try {
            SecretKey deskey = new SecretKeySpec(KEY[keyIndex], "DESede");
            cipher.init(Cipher.DECRYPT_MODE, deskey);

            decrypt = cipher.doFinal(bySrc);
        } catch (Exception e) {

            if (Logging.isDebugLogging()) {
                Logging.d("DES3Encrypter", "decrypt Exception", e);
            }
        }

        return decrypt;
    }
}
