/*
 * Tests the conversion, JSON and zip helpers, including how each treats malformed, missing or
 * out-of-range input.
 */
package train.child.com.helpermodule.util.data;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertUtilsParsesColoursNumbersBytesAndUnits() {
        // Eight hex digits include the alpha channel; six digits get an opaque FF alpha; any other
        // length, such as seven digits, gives 0.
        assertEquals(0x80FF0000, ConvertUtils.getColor("80FF0000"));
        assertEquals(0xFF00FF00, ConvertUtils.getColor("00FF00"));
        assertEquals(0, ConvertUtils.getColor("FF00FF0"));
        assertEquals(0xFFFF8800, ConvertUtils.getColorWith0X("0xFF8800"));
        assertEquals("\u4e2da", ConvertUtils.getUnicodeString("x\\u4e2dy\\u0061\\u00"));
        // Sizes are in 1024 steps: 1536 is 1.5 × 1024, giving 1.5K, and 3145728 is 3 × 1048576,
        // giving 3M; zero prints as a bare 0.
        assertEquals("0", ConvertUtils.getSize(0));
        assertEquals("10Bytes", ConvertUtils.getSize(10));
        assertEquals("1.5K", ConvertUtils.getSize(1536));
        assertEquals("3M", ConvertUtils.getSize(3145728));
        // shortToBytes and intToBytes put the high byte first.
        assertArrayEquals(new byte[]{0x12, 0x34}, ConvertUtils.shortToBytes((short) 0x1234));
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, ConvertUtils.intToBytes(0x12345678));
        // bytes2Int reads {1,2,3,4} low byte first, giving 0x04030201, while bytes2Long reads its
        // eight bytes high byte first.
        assertEquals(0x04030201, ConvertUtils.bytes2Int(new byte[]{1, 2, 3, 4}));
        assertEquals(0x0102030405060708L, ConvertUtils.bytes2Long(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        // A 0x prefix reads hex, so 0x1F gives 31; a leading 0 reads octal, so 010 gives 8;
        // unparsable text gives 0.
        assertEquals(31, ConvertUtils.getInt("0x1F"));
        assertEquals(8, ConvertUtils.getInt("010"));
        assertEquals(0, ConvertUtils.getInt("z"));
        assertEquals(255, ConvertUtils.get16BandInt("ff"));
        // 200 is outside the byte range of -128 to 127, so getByte returns 0.
        assertEquals(0, ConvertUtils.getByte("200"));
        assertEquals(1.5f, ConvertUtils.getFloat("1.5"), 0f);
        assertEquals(0L, ConvertUtils.getLong(null));
        // getBool accepts true in any case, and 1, but not other words such as yes.
        assertTrue(ConvertUtils.getBool("TRUE") && ConvertUtils.getBool("1") && !ConvertUtils.getBool("yes"));
        // hdpi has a density of 1.5, so 3dp gives 4.5, rounded to 5 (and -3dp to -5), while 5px
        // gives 3.33, rounded to 3, and 10sp gives 15.
        RuntimeEnvironment.setQualifiers("+hdpi");
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(5, ConvertUtils.convertDipOrPx(c, 3));
        assertEquals(-5, ConvertUtils.convertDipOrPx(c, -3));
        assertEquals(3, ConvertUtils.convertPxOrDip(c, 5));
        assertEquals(15, ConvertUtils.sp2px(c, 10));
    }

    @Test
    public void jsonUtilsBuildsAndReadsObjects() throws Exception {
        // A null value yields no object at all.
        assertNull(JsonUtils.putValueToJson("k", null));
        JSONObject o = JsonUtils.putValueToJson("a", 1);
        // The put helpers return the same object they were given, so calls can be chained.
        assertSame(o, JsonUtils.putValueToJson(o, "", 2));
        assertSame(o, JsonUtils.putArrayValueToJson(o, "l", Arrays.<Object>asList(1, "x")));
        Map<String, String> map = new HashMap<>();
        map.put("m", "v");
        map.put("a", null);
        assertSame(o, JsonUtils.putMapValueToJson(o, map));
        // The result has no empty-string key and no a key: the map's null for a removed the a that
        // was put first.
        assertEquals("{\"l\":[1,\"x\"],\"m\":\"v\"}", o.toString());
        // Malformed JSON text gives null rather than an exception.
        assertNull(JsonUtils.getJsonObjectFromString("{bad"));
        File f = tmp.newFile();
        Files.write(f.toPath(), o.toString().getBytes());
        assertEquals("v", JsonUtils.getJsonObjectFromFile(f.getPath()).getString("m"));
        // A file that does not exist also gives null.
        assertNull(JsonUtils.getJsonObjectFromFile(f.getPath() + ".none"));
    }

    @Test
    public void zipUtilsGzipsZipsAndUnzips() throws Exception {
        byte[] data = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa".getBytes();
        byte[] gz = ZipUtils.gZip(data);
        // Forty repeated bytes compress to fewer bytes, and data that is not gzip unpacks to null.
        assertTrue(gz.length < data.length);
        assertArrayEquals(data, ZipUtils.unGZip(gz));
        assertNull(ZipUtils.unGZip(data));
        File app = new File(tmp.newFolder("src"), "app");
        new File(app, "cache").mkdirs();
        Files.write(new File(app, "c.txt").toPath(), data);
        Files.write(new File(app, "cache/d.txt").toPath(), data);
        String zip = tmp.getRoot() + "/out/app.zip";
        // Zipping the parent folder stores app as the top entry, and unZip returns that top-level
        // name.
        assertTrue(ZipUtils.zip(app.getParent(), zip));
        String all = tmp.getRoot() + "/all";
        assertEquals("app", ZipUtils.unZip(zip, all));
        assertArrayEquals(data, Files.readAllBytes(new File(all, "app/cache/d.txt").toPath()));
        String some = tmp.getRoot() + "/some";
        assertEquals("app", ZipUtils.unZip(zip, some, "cache"));
        assertTrue(new File(some, "app/c.txt").exists());
        assertFalse(new File(some, "app/cache/d.txt").exists());
        String empty = tmp.newFolder("empty").getPath();
        // A folder with nothing in it is not zipped, and no archive file is left behind.
        assertFalse(ZipUtils.zip(empty, tmp.getRoot() + "/e.zip"));
        assertFalse(new File(tmp.getRoot(), "e.zip").exists());
        File evil = tmp.newFile("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            // The entry name climbs out of the target folder with ../, so extracting it as written
            // would put the file in the temp root.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write(data);
        }
        ZipUtils.unZip(evil.getPath(), tmp.getRoot() + "/safe");
        // The file must not appear outside the target folder.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        // A missing archive gives null instead of a folder name.
        assertNull(ZipUtils.unZip(tmp.getRoot() + "/none.zip", some));
    }
}
