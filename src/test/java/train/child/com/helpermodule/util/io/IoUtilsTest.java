/*
 * Tests the file, stream and HTTP helpers in FileUtils and HttpUtils. FileUtils is run against a
 * temporary folder: writing with and without append, streams that fail partway, unique names,
 * recursive copy, object files, asset copy, name parsing and int arrays in data streams.
 * readBlockBytesFromStream is fed streams that return fewer bytes than asked, and HttpUtils talks
 * to an HttpServer from the JDK bound to a free local port.
 */
package train.child.com.helpermodule.util.io;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IoUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileUtilsWritesReadsCopiesAndDeletes() throws Exception {
        File dir = tmp.newFolder("a");
        String base = dir + "/sub/x";
        String f = base + ".txt";
        // The sub folder does not exist yet, so the write fails until mkDirs creates it.
        assertFalse(FileUtils.writeStringToFile("hi", f, false));
        FileUtils.mkDirs(dir + "/sub");
        assertTrue(FileUtils.writeStringToFile("hi", f, false));
        // Without append an existing file is not overwritten; with append the text is added at the
        // end, giving "hi!".
        assertFalse(FileUtils.writeStringToFile("no", f, false));
        assertTrue(FileUtils.writeStringToFile("!", f, true));
        assertEquals("hi!", FileUtils.readStringFromFile(f));
        // The stream yields two bytes and then throws, so saveStreamToFile fails and the earlier
        // content "hi!" must still be there afterwards.
        InputStream failing = new SequenceInputStream(new ByteArrayInputStream("??".getBytes()), new InputStream() {
            @Override public int read() throws IOException { throw new IOException("gone"); }
        });
        assertFalse(FileUtils.saveStreamToFile(f, failing, true, false, true));
        assertEquals("hi!", FileUtils.readStringFromFile(f));
        // The four-argument overload also returns false for the existing file.
        assertFalse(FileUtils.saveStreamToFile(f, new ByteArrayInputStream(new byte[1]), true, false));
        // x.txt exists, so the name under base is taken and the first free numbered name, base +
        // "-1", is returned.
        assertEquals(base + "-1", FileUtils.chooseUniqueFilename(base, ".txt", ".tmp"));
        String copy = tmp.getRoot() + "/b";
        // Copying a folder includes nested folders, so sub/x.txt appears under the copy.
        assertTrue(FileUtils.copyFile(dir.getPath(), copy, false));
        assertArrayEquals("hi!".getBytes(), FileUtils.fileToByteArray(copy + "/sub/x.txt"));
        assertTrue(FileUtils.saveObjectToFile(base + ".obj", new ArrayList<>(List.of("o")), true));
        assertEquals(List.of("o"), FileUtils.readObjectFromFile(base + ".obj"));
        String assets = tmp.getRoot() + "/assets";
        // The first asset copy succeeds; after one file is deleted, the second copy returns false,
        // yet router.json is present again, so false does not mean nothing was written.
        assertTrue(FileUtils.copyFileFromAssets(RuntimeEnvironment.getApplication(), "local", assets, false));
        assertTrue(new File(assets, "router.json").delete());
        assertFalse(FileUtils.copyFileFromAssets(RuntimeEnvironment.getApplication(), "local", assets, false));
        assertTrue(new File(assets, "router.json").exists());
        assertTrue(FileUtils.deleteFile(copy));
        assertFalse(FileUtils.isExist(copy));
        // The suffix is what follows the last dot, and cutSuffix removes only that part.
        assertEquals("c", FileUtils.getSuffixName("a.b.c"));
        assertEquals("a.b", FileUtils.cutSuffix("a.b.c"));
        // Only the last extension counts, and case is ignored ("PNG").
        assertTrue(FileUtils.isImageFileName("a.tar.PNG"));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(bo);
        FileUtils.writeArrayIntToStream(os, new int[]{7, -1});
        // A null array is written too, and the reader must return it as null after the real array.
        FileUtils.writeArrayIntToStream(os, null);
        DataInputStream is = new DataInputStream(new ByteArrayInputStream(bo.toByteArray()));
        assertArrayEquals(new int[]{7, -1}, FileUtils.readArrayIntFromStream(is));
        assertNull(FileUtils.readArrayIntFromStream(is));
    }

    @Test
    public void readBlockBytesDeliversEveryByteAndEndsWithOneEof() {
        // Lengths 3, 5, 8 and 9 against a block size of 4, with reads capped at 4 or 3 bytes,
        // cover input shorter than one block, an exact multiple of the block size and leftover
        // bytes.
        for (int n : new int[]{3, 5, 8, 9}) for (int most : new int[]{4, 3}) {
            byte[] in = Arrays.copyOf("123456789".getBytes(), n);
            InputStream shortReads = new ByteArrayInputStream(in) {
                // Capping each read forces the helper to keep reading until a block is full or the
                // stream ends.
                @Override public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, most)); }
            };
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            List<String> calls = new ArrayList<>();
            FileUtils.readBlockBytesFromStream(shortReads, true, 4,
                    (b, c, i, eof) -> { out.write(b, 0, c); calls.add(i + ":" + eof); });
            assertArrayEquals(in, out.toByteArray());
            // Call indexes count up from 0, and eof is true only on the last call, so exactly one
            // call marks the end.
            for (int i = 0; i < calls.size(); i++) {
                assertEquals(i + ":" + (i == calls.size() - 1), calls.get(i));
            }
        }
    }

    @Test
    public void httpUtilsReadsLocalServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The handler echoes the query followed by "\nend", so the test sees exactly how the
            // parameters were appended to the URL.
            byte[] body = (ex.getRequestURI().getQuery() + "\nend").getBytes();
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            Map<String, String> parms = new LinkedHashMap<>();
            parms.put("a", "1");
            parms.put("b", "2");
            assertEquals("a=1&b=2\nend\n", HttpUtils.simpleReadHttpString(url + "/ok", parms));
            // A URL that already ends in "?" gets the same query, with no second "?" added.
            assertEquals("a=1&b=2\nend\n", HttpUtils.simpleReadHttpString(url + "/ok?", parms));
            // A 404 status and an empty URL both give null.
            assertNull(HttpUtils.simpleReadHttpString(url + "/missing"));
            assertNull(HttpUtils.simpleReadHttpString(""));
        } finally {
            // The server is stopped in finally so its port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
