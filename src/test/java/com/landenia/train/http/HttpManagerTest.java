/*
 * Tests HttpManager and the raw HttpRequestImpl against two servers: the API server from
 * AppTestBase, and a loopback echo server started before each test and stopped after it.
 * newManager records every listener call in replies as code, result, request id, operation type
 * and whether the call ran on the main looper. waitForReply consumes these records oldest first,
 * so each test checks its replies in the order the requests were sent. The tests cover typed
 * results, error codes that come with a null result, and the form post, multipart upload, download
 * and cancel paths.
 */
package com.landenia.train.http;

import android.os.Looper;

import com.landenia.train.AppTestBase;
import com.landenia.train.http.entity.LoginInfo;
import com.landenia.train.http.entity.TrainListInfo;
import com.landenia.train.http.interfaces.OperationType;
import com.netease.httpmodule.http.HttpErrorCode;
import com.netease.httpmodule.http.entity.OperationInfo;
import com.netease.httpmodule.http.impl.HttpRequestImpl;
import com.netease.httpmodule.http.interfaces.DownloadProgressListener;
import com.netease.httpmodule.http.interfaces.MyHttpRequest;
import com.netease.httpmodule.http.interfaces.OnHttpRequestListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpManagerTest extends AppTestBase {

    /** Echoes each request (method, content type, token header, body); /empty replies with no body. */
    private HttpServer echo;
    private String echoUrl;
    /**
     * Written by the manager's listener and drained by waitForReply; each entry holds five values,
     * with the main-thread flag last.
     */
    private final List<Object[]> replies = new ArrayList<>();

    @Before
    public void startEcho() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 uses the default queue length.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            // The echo is the method, the Content-Type and token headers, then the request body; a
            // header that is missing prints as null. For example, a bare GET gives "GET null
            // null\n".
            byte[] body = exchange.getRequestURI().getPath().equals("/empty") ? new byte[0]
                    : (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + exchange.getRequestHeaders().getFirst("token") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // Passing -1 as the length tells HttpServer that no body follows. The path /missing
            // answers 404 but still sends the echo.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200,
                    body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        echo.start();
        // The URL uses the port the server actually bound, which is only known after create.
        echoUrl = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    private HttpManager newManager() {
        // Records whether the callback runs on the main looper, so the tests can check that
        // replies are delivered there.
        return new HttpManager(RuntimeEnvironment.getApplication(), (code, info, id, type) ->
                replies.add(new Object[]{code, info, id, type, Looper.myLooper() == Looper.getMainLooper()}));
    }

    private Object[] waitForReply() {
        waitFor(() -> !replies.isEmpty());
        // Removing the oldest entry means each reply is checked exactly once, in arrival order.
        return replies.remove(0);
    }

    @Test
    public void apiRepliesReachTheListenerOnTheMainThread() {
        HttpManager manager = newManager();
        long id = manager.login("{\"account\":\"xiaoming\",\"password\":\"123456\"}");
        Object[] reply = waitForReply();
        assertEquals(HttpErrorCode.OK, reply[0]);
        assertEquals(id, reply[2]);
        assertEquals(OperationType.TYPE_LOGIN, reply[3]);
        // The listener must have been called on the main thread even though the request ran in the
        // background.
        assertEquals(true, reply[4]);
        LoginInfo login = (LoginInfo) reply[1];
        assertTrue(login.isSuccessful());
        assertEquals(7, login.getUid());

        // Uses the token from the login reply and uid 7 to fetch a category's list.
        long listId = manager.getTrainList("视觉刺激", 7, login.getToken());
        reply = waitForReply();
        assertEquals(listId, reply[2]);
        assertEquals(OperationType.TYPE_GET_TRAIN_LIST, reply[3]);
        TrainListInfo list = (TrainListInfo) reply[1];
        assertEquals(901, list.getTrainInfoItemList().get(1).getGid());
        // Each call returns its own request id, which comes back with its reply.
        assertTrue(id != listId);
    }

    @Test
    public void failedRepliesArriveAsErrorCodesWithoutResult() {
        HttpManager manager = newManager();
        // a refused token: the stand-in answers with an error status
        manager.getTrainList("视觉刺激", 7, "unknown");
        // The server's refusal reaches the listener as BAD_REQUEST with no result.
        assertError(HttpErrorCode.BAD_REQUEST, OperationType.TYPE_GET_TRAIN_LIST);
        // With the manager as the listener, raw replies go through its parsing: an empty body
        // gives HTTP_DATA_ERROR.
        new HttpRequestImpl(RuntimeEnvironment.getApplication(), manager, OperationType.TYPE_LOGIN).get(echoUrl + "empty", "empty");
        assertError(HttpErrorCode.HTTP_DATA_ERROR, OperationType.TYPE_LOGIN);
        // An echo text that is not a login reply cannot be parsed, which also gives
        // HTTP_DATA_ERROR.
        new HttpRequestImpl(RuntimeEnvironment.getApplication(), manager, OperationType.TYPE_LOGIN).get(echoUrl + "page", "unparsable");
        assertError(HttpErrorCode.HTTP_DATA_ERROR, OperationType.TYPE_LOGIN);
        // An operation type the manager does not handle, here 99, gives HTTP_DATA_ERROR, and the
        // type is passed back unchanged.
        new HttpRequestImpl(RuntimeEnvironment.getApplication(), manager, 99).get(echoUrl + "page", "unknown type");
        assertError(HttpErrorCode.HTTP_DATA_ERROR, 99);
        // With the API server stopped, the connection fails and the listener gets
        // NETWORK_EXCEPTION.
        server.stop();
        manager.login("{}");
        assertError(HttpErrorCode.NETWORK_EXCEPTION, OperationType.TYPE_LOGIN);
    }

    /**
     * Every failure must carry a null result, so listeners can tell failures apart by code and
     * type alone.
     */
    private void assertError(int code, int type) {
        Object[] reply = waitForReply();
        assertEquals(code, reply[0]);
        assertNull(reply[1]);
        assertEquals(type, reply[3]);
    }

    @Test
    public void otherRequestsDoWhatTheySay() throws Exception {
        List<String> results = new ArrayList<>();
        OnHttpRequestListener listener = new OnHttpRequestListener() {
            @Override
            public void onError(int errorCode, String errorDesc, MyHttpRequest request) {
                results.add("error " + errorCode);
            }

            @Override
            public void onResult(String result, MyHttpRequest request) {
                results.add(result);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "小明 & co");
        // The form body is UTF-8 URL-encoded: 小明 becomes %E5%B0%8F%E6%98%8E, spaces become + and &
        // becomes %26. No token header is sent, so the echo shows null.
        new HttpRequestImpl(null, listener, 0).post(echoUrl, params);
        waitFor(() -> results.size() == 1);
        assertEquals("POST application/x-www-form-urlencoded; charset=utf-8 null\nname=%E5%B0%8F%E6%98%8E+%26+co", results.get(0));

        File dir = Files.createTempDirectory("http").toFile();
        File upload = new File(dir, "eyes.txt");
        Files.write(upload.toPath(), "left right".getBytes(StandardCharsets.UTF_8));
        new HttpRequestImpl(null, listener, 0).uploadFile(echoUrl, "photo", upload);
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("POST multipart/form-data; boundary="));
        // The file part carries the field name, the file name, a generic octet-stream type, and
        // the raw content between CRLFs.
        assertTrue(results.get(1), results.get(1).contains("name=\"photo\"; filename=\"eyes.txt\"\r\nContent-Type: application/octet-stream\r\n\r\nleft right\r\n"));

        List<Integer> progress = new ArrayList<>();
        DownloadProgressListener downloadListener = new DownloadProgressListener() {
            @Override
            public void onProgress(int percentDone) {
                progress.add(percentDone);
            }

            @Override
            public void onFail() {
                progress.add(-1);
            }
        };
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", "t1");
        File saved = new File(dir, "saved.txt");
        // The saved file holds the echo, which proves the token header was sent and that the file
        // is complete once progress reaches 100.
        new HttpRequestImpl(null, listener, 0).download(echoUrl + "file", headers, saved.getPath(), downloadListener);
        waitFor(() -> progress.contains(100));
        assertEquals("GET null t1\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        progress.clear();
        // A 404 reply reports failure through onFail, recorded as -1.
        new HttpRequestImpl(null, listener, 0).download(echoUrl + "missing", null, saved.getPath(), downloadListener);
        waitFor(() -> progress.contains(-1));

        MyHttpRequest cancelled = new HttpRequestImpl(null, listener, 0);
        // Cancel is called before get on the same request object; the request made after it is
        // expected to deliver the third result.
        cancelled.cancel();
        cancelled.get(echoUrl, "cancelled");
        new HttpRequestImpl(null, listener, 0).get(echoUrl + "last", "last");
        waitFor(() -> results.size() == 3);
        assertEquals("GET null null\n", results.get(2));
    }
}
