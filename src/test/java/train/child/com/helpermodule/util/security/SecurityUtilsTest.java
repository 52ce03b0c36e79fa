/*
 * Checks the cipher helpers AesUtils, Des3Utils, DesUtils and XorUtils. Each one is round-tripped
 * on the same 19-byte DATA. Output sizes are checked against the cipher block size, and wrong
 * keys, bad key indexes or short keys are shown to return null or an empty string instead of
 * throwing.
 */
package train.child.com.helpermodule.util.security;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private static final byte[] DATA = "hello, eye training".getBytes();

    @Test
    public void aesRoundTripsWithGeneratedKey() {
        String key = AesUtils.generateKeyOf256Bit("secret");
        // The generated key is Base64 text that decodes to 32 bytes, which is 256 bits.
        assertEquals(32, Base64Utils.decode(key).length);
        byte[] enc = AesUtils.encrypt(DATA, key);
        // The 19 bytes of DATA fill two 16-byte AES blocks, which gives 32.
        assertEquals(32, enc.length);
        assertArrayEquals(DATA, AesUtils.decrypt(enc, key));
        // Decrypting with a key made from a different seed returns null.
        assertNull(AesUtils.decrypt(enc, AesUtils.generateKeyOf256Bit("other")));
        assertNull(AesUtils.generateKeyOf256Bit(""));
    }

    @Test
    public void des3RoundTripsForEachKeyIndex() {
        for (int i : new int[]{0, 9}) {
            byte[] enc = Des3Utils.encrypt(DATA, i);
            // The 19 bytes fill three 8-byte blocks, which gives 24.
            assertEquals(24, enc.length);
            assertArrayEquals(DATA, Des3Utils.decrypt(enc, i));
        }
        // Key indexes 0 to 9 work, and index 10 returns null.
        assertNull(Des3Utils.encrypt(DATA, 10));
        // Four thousand round trips run in parallel across all ten indexes, so any cipher state
        // shared between threads would show up as a mismatch.
        assertTrue(IntStream.range(0, 4000).parallel()
                .allMatch(n -> Arrays.equals(DATA, Des3Utils.decrypt(Des3Utils.encrypt(DATA, n % 10), n % 10))));
    }

    @Test
    public void desRoundTripsStringsBytesAndKeyedFiles() throws Exception {
        String mi = DesUtils.encryptStr("hello", "abcdefgh");
        // A longer key with the same first eight characters still decrypts, so only those eight
        // count.
        assertEquals("hello", DesUtils.decryptStr(mi, "abcdefghXYZ"));
        // A wrong key gives an empty string.
        assertEquals("", DesUtils.decryptStr(mi, "zzzzzzzz"));
        // A null key and a one-character key both round-trip.
        assertEquals("x", DesUtils.decryptStr(DesUtils.encryptStr("x", null), null));
        assertEquals("y", DesUtils.decryptStr(DesUtils.encryptStr("y", "k"), "k"));
        String hex = DesUtils.encryptStringToString("12345678", "hi");
        // The hex string from encryptStringToString is parsed back to bytes and decrypted with the
        // same 8-byte key.
        assertArrayEquals("hi".getBytes(), DesUtils.desDecrypt(DesUtils.parseHexStr2Byte(hex), "12345678".getBytes()));
        assertNull(DesUtils.desEncrypt(DATA, new byte[0]));
        // An empty key byte array and the five-character key "short" both give null.
        assertNull(DesUtils.encryptStringToString("short", "hi"));
        // Time-keyed output decrypts the same way from a file path and from a stream.
        byte[] keyed = DesUtils.desEncryptForTimeKey(DATA);
        File f = tmp.newFile();
        Files.write(f.toPath(), keyed);
        assertEquals(new String(DATA), DesUtils.dencryptFileToString(f.getPath()));
        assertEquals(new String(DATA), DesUtils.dencryptFileToString(new ByteArrayInputStream(keyed)));
    }

    @Test
    public void xorEncryptsKeyLengthPrefixInPlaceAndIsItsOwnInverse() {
        byte[] key = "12345678".getBytes();
        byte[] data = "abcdefghij".getBytes();
        byte[] enc = XorUtils.encrypt(data, key);
        // The data is changed in place and the same array is returned.
        assertSame(data, enc);
        assertEquals('a' ^ '1', enc[0]);
        // Only the first key-length bytes (8) are XORed, so index 8 is still 'i'.
        assertEquals('i', enc[8]);
        // XOR with the same key undoes itself.
        assertEquals("abcdefghij", new String(XorUtils.encrypt(enc, key)));
        assertNull(XorUtils.encrypt(null, key));
    }
}
