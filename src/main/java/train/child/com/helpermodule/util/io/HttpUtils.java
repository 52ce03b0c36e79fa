/*
 * Blocking HTTP GET helpers built on URLConnection. simpleReadHttpString with a parameter map
 * first builds the query string in compileUrlAndParms. It then opens the connection through
 * simpleReadHttpInputStream with the default timeouts and reads the whole body as text. Every
 * failure along this path comes back as null rather than as an exception. Each call blocks until
 * the read finishes or a timeout fires.
 */
package train.child.com.helpermodule.util.io;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public final class HttpUtils {

    private HttpUtils(){}

    /**
     * Milliseconds, as URLConnection expects: 2 s to connect and 20 s for each read.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 2000;
    private static final int DEFAULT_READ_TIMEOUT = 20000;

    /**
     * Returns null for an empty URL, a malformed URL, a timeout or any other failure. On success
     * the caller owns the stream and has to close it.
     */
    public static InputStream simpleReadHttpInputStream(String urlStr, int connectTimeout, int readTimeout) {
        InputStream inputStream = null;
        URL url = null;
        if (TextUtils.isEmpty(urlStr)) {
            return inputStream;
        }

        try {
            url = new URL(urlStr);
            URLConnection urlConnection = url
                    .openConnection();
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            inputStream = urlConnection.getInputStream();
        } catch (MalformedURLException e) {
        } catch (Exception e) {
        }

        return inputStream;
    }

    private static final String PARM_START = "?";
    private static final String AND = "&";
    private static final String EQUAL = "=";

    private static String compileUrlAndParms(String prefix, Map<String, String> parms) {
        String urlStr = prefix;

        if (!TextUtils.isEmpty(prefix) && parms != null && parms.size() != 0) {
            StringBuilder builder = new StringBuilder(prefix);

            if (!prefix.contains(PARM_START)) {
                builder.append(PARM_START);
            } else if (!prefix.endsWith(PARM_START) && !prefix.endsWith(AND)) {
                builder.append(AND);
            }

            for (Map.Entry<String, String> entry : parms.entrySet()) {
                builder.append(entry.getKey()).append(EQUAL).append(Uri.encode(entry.getValue())).append(AND);
            }
            // Drops the "&" left after the last pair. The map is non-empty, so there is always one
            // to remove.
            builder.deleteCharAt(builder.length() - 1);
            urlStr = builder.toString();
        }

        return urlStr;
    }

    public static String simpleReadHttpString(String urlStr, Map<String, String> parms) {
        return simpleReadHttpString(compileUrlAndParms(urlStr, parms));
    }

    /**
     * Decodes with the platform default charset and adds '\n' after each line. Any CRLF endings
     * come back as LF, and a non-empty body always ends with a newline. retStr is set only after
     * the loop finishes, so a read that fails partway returns null, not partial text.
     */
    public static String simpleReadHttpString(String urlStr) {
        String retStr = null;
        if (!TextUtils.isEmpty(urlStr)) {
            InputStream inputStream = simpleReadHttpInputStream(urlStr, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
            if (inputStream != null) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append('\n');
                    }
                    retStr = sb.toString();
                } catch (Exception e) {
                } finally {
                    try {
                        if (reader != null) {
                            // Closing the BufferedReader also closes the wrapped connection
                            // stream.
                            reader.close();
                        }
                    } catch (IOException ie) {
                    }
                }
            }
        }

        return retStr;
    }

    public String post(String url, byte[] data) {
        return "";
    }
}
