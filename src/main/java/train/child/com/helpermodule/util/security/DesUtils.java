/*
 * DES helpers in two families. encryptStr and decryptStr use "DES/CBC/PKCS5Padding" with the fixed
 * iv and an 8-character key from getKey, and carry the ciphertext as Base64 text. desEncrypt and
 * desDecrypt use "DES/ECB/PKCS7Padding" with raw key bytes. desEncryptForTimeKey writes an 8-byte
 * key derived from the current time in front of the ciphertext, and both dencryptFileToString
 * overloads split that layout back apart before decrypting. The hex helpers turn ciphertext into
 * uppercase text and back.
 */
package train.child.com.helpermodule.util.security;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import train.child.com.helpermodule.util.io.FileUtils;

public final class DesUtils {

    public static final String KEY_ALGORITHM = "DES/CBC/PKCS5Padding";
    private static final String KEY_ALGORITHM_PKCS7 = "DES/ECB/PKCS7Padding";

    /**
     * DES key length in bytes, and also the length of the key prefix in the time-key layout.
     */
    private static final int KEY_LEN = 8;
    private static final String DEFAULTKEY = "********";

    private DesUtils(){}

    // 向量
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * 加密字符串
     */
    public static String encryptStr(String strMing, String key) {
        // On any failure the plaintext itself is returned, so the result is never null for
        // non-null input. A null strMing also ends here and comes back as null.
        String strMi = strMing;
        try {
            byte[] byteMi = null;
            byte[] byteMing = null;
            byteMing = strMing.getBytes("UTF8");
            byteMi = encryptByte(byteMing, getKey(key));
            strMi = Base64Utils.encode(byteMi);

        } catch (Exception e) {

        }
        return strMi;
    }


    /**
     * 解密字符串
     */
    public static String decryptStr(String strMi, String key) {
        // Returns "" when the Base64 is bad, the key is wrong or the padding check fails.
        String strMing = "";
        try {

            byte[] byteMi = null;
            byte[] byteMing = null;

            byteMi = Base64Utils.decode(strMi);
            byteMing = decryptByte(byteMi, getKey(key));
            strMing = new String(byteMing, "UTF8");

        } catch (Exception e) {

        }
        return strMing;
    }

    private static byte[] encryptByte(byte[] byteS, String strKey) {
        byte[] byteFina = null;
        Cipher cipher;
        try {
            // DESKeySpec uses the first 8 bytes of the key encoded in the default charset. getKey
            // yields 8 characters, which can encode to more than 8 bytes; then only the first 8
            // count.
            DESKeySpec dks = new DESKeySpec(strKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key secretKey = keyFactory.generateSecret(dks);

            cipher = Cipher.getInstance(KEY_ALGORITHM);
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
            byteFina = cipher.doFinal(byteS);
        } catch (Exception e) {

        } finally {
            cipher = null;
        }
        return byteFina;
    }

    private static byte[] decryptByte(byte[] byteD, String strKey) {
        Cipher cipher;
        byte[] byteFina = null;
        try {
            DESKeySpec dks = new DESKeySpec(strKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key secretKey = keyFactory.generateSecret(dks);
            cipher = Cipher.getInstance(KEY_ALGORITHM);
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, zeroIv);
            byteFina = cipher.doFinal(byteD);
        } catch (Exception e) {

        } finally {
            cipher = null;
        }
        return byteFina;
    }

    /**
     * Pads or cuts the key to 8 characters using DEFAULTKEY. Example: "ab" gives "ab" followed by
     * the first six DEFAULTKEY characters. "abcdefghij" gives "abcdefgh". null gives DEFAULTKEY
     * itself.
     */
    private static String getKey(String key) {
        return key == null ? DEFAULTKEY : (key + DEFAULTKEY).substring(0, KEY_LEN);
    }

    /**
     * A null or empty key returns null without trying. Otherwise the raw bytes go into a
     * SecretKeySpec, and any exception from lookup, init or doFinal also returns null. Output is
     * padded to whole 8-byte blocks.
     */
    public static byte[] desEncrypt(byte[] bySrc, byte[] key){
        byte[] byteFinal = null;
        Cipher cipher = null;

        if (key == null || key.length == 0) {
            return byteFinal;
        }

        try {
            SecretKey deskey = new SecretKeySpec(key, KEY_ALGORITHM_PKCS7);

            cipher = Cipher.getInstance(KEY_ALGORITHM_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            byteFinal = cipher.doFinal(bySrc);
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | IllegalBlockSizeException
                | BadPaddingException e) {
        } catch (Exception e) {

        } finally {
            cipher = null;
        }

        return byteFinal;
    }

    /**
     * Result layout is [8-byte key][ciphertext]. Example: 10 bytes of content encrypt to 16, so
     * the result has 24 bytes. Returns null whenever encryption fails.
     */
    public static byte[] desEncryptForTimeKey(byte[]content){
        long time = System.currentTimeMillis();
        byte[] key = createDesKey(time);
        byte[] encryptData = DesUtils.desEncrypt(content, key);
        byte[] byteFinal = null;
        if(encryptData != null){
            byteFinal = new byte[key.length + encryptData.length];
            System.arraycopy(key, 0, byteFinal, 0, key.length);
            System.arraycopy(encryptData, 0, byteFinal, key.length, encryptData.length);
        }
        return byteFinal;
    }

    /**
     * Mirror of desEncrypt. A wrong key or damaged data usually fails the padding check, and the
     * method then returns null.
     */
    public static byte[] desDecrypt(byte[] bySrc, byte[] key){
        byte[] byteFinal = null;
        Cipher cipher = null;

        if (key == null || key.length == 0) {
            return byteFinal;
        }

        try {
            SecretKey deskey = new SecretKeySpec(key, KEY_ALGORITHM_PKCS7);

            cipher = Cipher.getInstance(KEY_ALGORITHM_PKCS7);
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            byteFinal = cipher.doFinal(bySrc);
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | IllegalBlockSizeException
                | BadPaddingException e) {
        } catch (Exception e) {

        } finally {
            cipher = null;
        }

        return byteFinal;
    }

    /**
     * Reads a file in the layout written by desEncryptForTimeKey. Example: a 24-byte file splits
     * into an 8-byte key and 16 bytes of ciphertext. Files shorter than 8 bytes, or ones that fail
     * to decrypt, give null.
     */
    public static String dencryptFileToString(String filename){
        if(filename == null){
            return null;
        }
        String resultStr = null;
        byte[] byteKeyContent = FileUtils.readByteArrayFromFile(filename);
        if(byteKeyContent != null && byteKeyContent.length >= KEY_LEN){
            // This local shadows the field of the same name and has the same value, 8.
            int KEY_LEN = 8;
            int len = byteKeyContent.length;
            byte[] desKey = new byte[KEY_LEN];
            System.arraycopy(byteKeyContent, 0, desKey, 0, KEY_LEN);
            byte[] byteContent = new byte[len - KEY_LEN];
            System.arraycopy(byteKeyContent, KEY_LEN, byteContent, 0, len - KEY_LEN);

            byte[] dataBytes = desDecrypt(byteContent, desKey);
            if(dataBytes != null){
                try {
                    resultStr = new String(dataBytes, "UTF-8");
                }catch (UnsupportedEncodingException e){
                }
            }
        }
        return resultStr;
    }

    /**
     * Same split-and-decrypt as the filename overload. The stream is closed here after reading,
     * whatever the outcome.
     */
    public static String dencryptFileToString(InputStream is){
        if(is == null){
            return null;
        }
        String resultStr = null;
        byte[] byteKeyContent = FileUtils.readByteArrayFromStream(is, true);
        try{
            is.close();
        }catch (IOException e){}
        if(byteKeyContent != null && byteKeyContent.length >= KEY_LEN){
            int KEY_LEN = 8;
            int len = byteKeyContent.length;
            byte[] desKey = new byte[KEY_LEN];
            System.arraycopy(byteKeyContent, 0, desKey, 0, KEY_LEN);
            byte[] byteContent = new byte[len - KEY_LEN];
            System.arraycopy(byteKeyContent, KEY_LEN, byteContent, 0, len - KEY_LEN);

            byte[] dataBytes = desDecrypt(byteContent, desKey);
            if(dataBytes != null){
                try {
                    resultStr = new String(dataBytes, "UTF-8");
                }catch (UnsupportedEncodingException e){
                }
            }
        }
        return resultStr;
    }

    /**
     * The key is the first 8 UTF-8 bytes of Md5Utils.md5Encode applied to the decimal millisecond
     * time. If that text is shorter than 8 bytes, the remaining bytes keep their default value.
     * Returns null when md5Encode returns null.
     */
    public static byte[] createDesKey(long time) {
        byte[] desKey = null;
        String keyStr = Md5Utils.md5Encode(String.valueOf(time));
        if (keyStr != null) {
            byte[] keyBytes = null;
            try {
                keyBytes = keyStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {}

            if (keyBytes != null) {
                int size = 8;
                desKey = new byte[size];
                System.arraycopy(keyBytes, 0, desKey, 0, keyBytes.length > size ? size : keyBytes.length);
            }
        }

        return desKey;
    }

    /**
     * The key's default-charset bytes are used raw, and the ciphertext is returned as uppercase
     * hex. Either argument empty, or a failed encryption, gives null.
     */
    public static String encryptStringToString(String key, String content) {
        String resultStr = null;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
            return resultStr;
        }

        byte[] desKey = key.getBytes();
        byte[] byteFinal = null;
        if (desKey != null) {
            try {
                byteFinal = desEncrypt(content.getBytes("UTF-8"), desKey);
                if (byteFinal != null) {
                    resultStr = parseByte2HexStr(byteFinal);
                }
            } catch (UnsupportedEncodingException e) {

            }
        }

        return resultStr;
    }

    /**
     * Masking with 0xFF maps negative bytes to 0 to 255, and single digits get a leading '0'.
     * Example: -1 becomes "FF" and 10 becomes "0A", so the output is always twice the input
     * length.
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reads hex digit pairs; an odd last character is ignored, and an empty string gives null.
     * Example: "0AFF" gives {10, -1}, since 15*16+15 = 255 casts to -1. A non-hex digit throws
     * NumberFormatException, and null throws NullPointerException.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        byte[] result;

        if (hexStr.length() < 1) {
            result = null;
        } else {
            result = new byte[hexStr.length() / 2];
            for (int i = 0; i < hexStr.length() / 2; i++) {
                int high = Integer.parseInt(
                        hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(
                        hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
        }
        return result;
    }
}
