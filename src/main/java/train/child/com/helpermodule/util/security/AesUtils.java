/*
 * AES encryption and decryption of byte arrays, using a key passed as a Base64 string.
 * generateKeyOf256Bit turns arbitrary text into a Base64 string in that form. encrypt and decrypt
 * both build a fresh "AES/ECB/PKCS7Padding" Cipher from the "BC" provider on every call, so they
 * share no state. Every failure is logged only when debug logging is on, and the method returns
 * null.
 */
package train.child.com.helpermodule.util.security;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import train.child.com.helpermodule.util.log.Logging;

public final class AesUtils {

    private AesUtils() {}

    /**
     * 算法/模式/填充方式
     */
    private static final String ALGORITHM_STR = "AES/ECB/PKCS7Padding";
    private static final String KEY_ALGORITHM = "AES";


    /**
     * The key is decoded with Base64Utils and wrapped in a SecretKeySpec. AES accepts only 16-,
     * 24- or 32-byte keys; any other length makes init throw InvalidKeyException, and the result
     * is null. The last handler catches everything else, including BadPaddingException from a
     * wrong key or damaged data.
     */
    public static byte[] decrypt(byte[] data, String keyString) {
        byte[] byteData = null;


        try {
            byte[] key = Base64Utils.decode(keyString);
            SecretKeySpec sKeySpec = new SecretKeySpec(key, KEY_ALGORITHM);
            // Needs a provider registered under the name "BC". If there is none,
            // NoSuchProviderException is caught and the method returns null.
            Cipher cipher = Cipher.getInstance(ALGORITHM_STR, "BC");

            cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
            byteData = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "decrypt NoSuchAlgorithmException", e);
            }
        } catch (NoSuchProviderException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "decrypt NoSuchProviderException", e);
            }
        } catch (NoSuchPaddingException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "decrypt NoSuchPaddingException", e);
            }
        } catch (InvalidKeyException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "decrypt InvalidKeyException", e);
            }
        } catch (IllegalBlockSizeException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "decrypt IllegalBlockSizeException", e);
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "decrypt BadPaddingException", e);
            }
        }

        return byteData;
    }

    /**
     * PKCS7 always adds 1 to 16 bytes of padding, so the output is the next multiple of 16 above
     * the input length. Example: 20 bytes become 32, and 16 bytes also become 32. The same
     * key-length rules as decrypt apply.
     */
    public static byte[] encrypt(byte[] data, String keyString) {
        byte[] byteData = null;
        try {
            byte[] key = Base64Utils.decode(keyString);
            SecretKeySpec sKeySpec = new SecretKeySpec(key, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM_STR, "BC");

            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            byteData = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "encrypt NoSuchAlgorithmException", e);
            }
        } catch (NoSuchProviderException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "encrypt NoSuchProviderException", e);
            }
        } catch (NoSuchPaddingException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "encrypt NoSuchPaddingException", e);
            }
        } catch (InvalidKeyException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "encrypt InvalidKeyException", e);
            }
        } catch (BadPaddingException e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "encrypt BadPaddingException", e);
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d("AESUtils", "encrypt IllegalBlockSizeException", e);
            }
        }

        return byteData;
    }

    /**
     * Copies at most 32 UTF-8 bytes of the text into a 32-byte array, and the remaining positions
     * keep their default value. Example: "abc" fills 3 bytes and leaves 29. Input of 40 bytes is
     * cut to its first 32. The result always decodes to a 32-byte key, and null or empty input
     * returns null.
     */
    public static String generateKeyOf256Bit(String key) {

        String strKey = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                byte[] bKeyTmp = new byte[256 / 8];
                byte[] b = key.getBytes("UTF-8");
                int aLen = (b.length >= 256 / 8) ? (256 / 8) : b.length;
                for (int i = 0; i < aLen; i++) {
                    bKeyTmp[i] = b[i];
                }
                strKey = Base64Utils.encode(bKeyTmp);
            } catch (Exception e) {
                if (Logging.isDebugLogging()) {
                    Logging.d("AESUtils", "generateKeyOf256Bit UnsupportedEncodingException", e);
                }
            }
        }

        return strKey;
    }
}
