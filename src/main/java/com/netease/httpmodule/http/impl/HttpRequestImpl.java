/*
 * Every request method hands its work to AsyncExecutor and returns at once. On that thread,
 * execute opens the connection through open, writes any body with a fixed length and waits for the
 * status; deliver then turns a 4xx or 5xx status into onError, or reads the whole reply as UTF-8
 * text for onResult. uploadFile builds a multipart body in memory and joins the same path, while
 * download streams to a file. cancel() shares mCancelled and mConnection with the worker: it sets
 * the flag and disconnects, and every listener call checks the flag first. mConnection holds only
 * the most recently opened connection.
 */
package com.netease.httpmodule.http.impl;

import android.content.Context;

import com.netease.httpmodule.http.HttpErrorCode;
import com.netease.httpmodule.http.RequestParamsPacker;
import com.netease.httpmodule.http.interfaces.DownloadProgressListener;
import com.netease.httpmodule.http.interfaces.MyHttpRequest;
import com.netease.httpmodule.http.interfaces.OnHttpRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import train.child.com.helpermodule.util.log.Logging;
import train.child.com.helpermodule.util.thread.AsyncExecutor;

/**
 * One HTTP request over HttpURLConnection, run off the main thread. The reply body goes to the
 * listener's onResult, a failure to its onError with an HttpErrorCode; a cancelled request reports
 * nothing.
 */
public class HttpRequestImpl implements MyHttpRequest {

    private static final String TAG = "HttpRequestImpl";
    /**
     * Used for both connecting and each read, so a server that stops answering for 15 s fails with
     * an IOException: NETWORK_EXCEPTION for most calls, onFail for download.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String BOUNDARY = "----HttpRequestImplBoundary";
    /**
     * Shared by all instances: the first request gets id 1 and each new one the next number, even
     * when built on different threads.
     */
    private static final AtomicLong sIds = new AtomicLong();

    private final Context mContext;
    private final OnHttpRequestListener mListener;
    private final int mType;
    private final long mId = sIds.incrementAndGet();
    private volatile boolean mCancelled;
    private volatile HttpURLConnection mConnection;

    public HttpRequestImpl(Context context, OnHttpRequestListener listener, int type) {
        mContext = context;
        mListener = listener;
        mType = type;
    }

    /** The request's header lines (params) are sent as HTTP headers. */
    @Override
    public void get(String partUrl, HashMap<String, String> params) {
        // The listener is called later on the executor's thread, not the caller's.
        send("GET", partUrl, params, null, null);
    }

    @Override
    public void get(String fullUrl, String tag) {
        Logging.d(TAG, tag + ": GET " + fullUrl);
        send("GET", fullUrl, null, null, null);
    }

    @Override
    public void uploadFile(final String partUrl, final String fileParamName, final File file) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is one form-data part: this head, the file's raw bytes, then the
                    // closing boundary. All of it is held in memory, so the sent length is the
                    // head bytes plus the file size plus the closing bytes.
                    String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileParamName
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    body.write(head.getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, body, 0, null);
                    }
                    body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
                    // This already runs on the executor thread, so it calls execute directly
                    // instead of send. A missing file fails earlier with FileNotFoundException and
                    // is reported as NETWORK_EXCEPTION.
                    deliver(execute("POST", partUrl, null, body.toByteArray(),
                            "multipart/form-data; boundary=" + BOUNDARY));
                } catch (IOException e) {
                    fail(HttpErrorCode.NETWORK_EXCEPTION, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Saves the reply body to filePath, reporting the percentage done; params go as headers.
     */
    @Override
    public void download(final String url, final HashMap<String, String> params, final String filePath,
                         final DownloadProgressListener listener) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open("GET", url, params);
                    // The status is checked before the output file is opened, so an error status
                    // creates no file and ends in onFail.
                    if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(filePath)) {
                        // getContentLength is -1 when the length is unknown, and then copy reports
                        // no progress. For 20000 bytes where each read fills the 8192-byte buffer,
                        // it reports 40, 81 and 100.
                        copy(in, out, connection.getContentLength(), listener);
                    }
                    if (!mCancelled) {
                        listener.onProgress(100);
                    }
                } catch (IOException e) {
                    Logging.e(TAG, "download " + url, e);
                    // A cancel arrives here either as copy's own IOException or as the failure of
                    // a disconnected stream. The flag keeps onFail from firing, and whatever was
                    // already written stays at filePath.
                    if (!mCancelled) {
                        listener.onFail();
                    }
                } finally {
                    disconnect();
                }
            }
        });
    }

    /** Sends params as a form body in RequestParamsPacker's charset. */
    @Override
    public void post(String partUrl, HashMap<String, String> params) {
        try {
            send("POST", partUrl, null, RequestParamsPacker.pack(params).getBytes(RequestParamsPacker.charset()),
                    "application/x-www-form-urlencoded; charset=" + RequestParamsPacker.charset());
        } catch (IOException e) {
            // Reported at once on the calling thread: getBytes with a charset name can throw
            // UnsupportedEncodingException before anything is queued.
            fail(HttpErrorCode.BAD_REQUEST, String.valueOf(e));
        }
    }

    /** Sends json (empty when null) as the body, with the header map as HTTP headers. */
    @Override
    public void post(String url, String json, HashMap<String, String> header) {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        send("POST", url, header, body, "application/json; charset=utf-8");
    }

    @Override
    public void cancel() {
        // The flag is set before disconnecting, so a worker whose read fails on the closed
        // connection already sees it and reports nothing.
        mCancelled = true;
        disconnect();
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public int getType() {
        return mType;
    }

    private void send(final String method, final String url, final Map<String, String> headers,
                      final byte[] body, final String contentType) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(execute(method, url, headers, body, contentType));
                } catch (IOException e) {
                    fail(HttpErrorCode.NETWORK_EXCEPTION, String.valueOf(e));
                }
            }
        });
    }

    /** Runs the request on the calling thread and returns the connection with its reply. */
    private HttpURLConnection execute(String method, String url, Map<String, String> headers, byte[] body,
                                      String contentType) throws IOException {
        HttpURLConnection connection = open(method, url, headers);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // A fixed length sends Content-Length and streams without extra buffering; the
            // connection throws if the bytes written differ from this count.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        // Forces the request out and the status in here, so connect and read failures surface
        // inside execute as IOException; deliver reads the status again.
        connection.getResponseCode();
        return connection;
    }

    private HttpURLConnection open(String method, String url, Map<String, String> headers) throws IOException {
        if (mCancelled) {
            throw new IOException("cancelled");
        }
        HttpURLConnection connection;
        try {
            // Non-ASCII characters, such as a category name in the query, go out percent-encoded.
            connection = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        } catch (URISyntaxException e) {
            // A malformed address, such as one containing a space, fails in the URI constructor
            // and is wrapped so it follows the same IOException path.
            throw new IOException(e);
        }
        // Stored before any network I/O, which starts later at the output stream or the status
        // read, so cancel can close a connection that is still connecting or reading.
        mConnection = connection;
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        return connection;
    }

    /** Reads the reply: a 4xx or 5xx status is a BAD_REQUEST error, anything else the result. */
    private void deliver(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // Anything under 400 is read as a result, including a redirect the connection did not
            // follow. For a 404 the listener gets BAD_REQUEST with the detail "HTTP 404", and the
            // body is not read.
            if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                fail(HttpErrorCode.BAD_REQUEST, "HTTP " + code);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, body, 0, null);
            }
            // The whole body is read before this check; a cancel during the read has already ended
            // it with an IOException from copy.
            if (!mCancelled) {
                try {
                    mListener.onResult(body.toString("UTF-8"), this);
                } catch (RuntimeException e) {
                    // The listener could not parse the reply.
                    fail(HttpErrorCode.HTTP_DATA_ERROR, String.valueOf(e));
                }
            }
        } finally {
            disconnect();
        }
    }

    private void fail(int errorCode, String detail) {
        Logging.d(TAG, "request " + mId + " failed: " + detail);
        if (!mCancelled) {
            mListener.onError(errorCode, detail, this);
        }
    }

    private void copy(InputStream in, OutputStream out, int total, DownloadProgressListener listener)
            throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            if (mCancelled) {
                throw new IOException("cancelled");
            }
            out.write(buffer, 0, read);
            done += read;
            if (listener != null && total > 0) {
                // done is a long so that done * 100 cannot overflow. For a 50,000,000-byte file at
                // 25,000,000 bytes, the product 2,500,000,000 would pass the int limit, while the
                // long gives 50.
                listener.onProgress((int) (done * 100 / total));
            }
        }
    }

    private void disconnect() {
        // Read once into a local, so a concurrent cancel or open cannot change the field between
        // the null check and the call.
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
