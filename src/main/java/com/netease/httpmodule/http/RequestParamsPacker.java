/*
 * Turns a string map into a form-encoded request body, percent-encoding every key and value in
 * UTF-8.
 */
package com.netease.httpmodule.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RequestParamsPacker {

    private static final String DEFAULT_CHARSET = "utf-8";

    /**
     * Packs params as an application/x-www-form-urlencoded body in DEFAULT_CHARSET.
     */
    public static String pack(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first, so {a=1, b=x y} packs to
                // a=1&b=x+y in the map's iteration order; a null map gives an empty string.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), DEFAULT_CHARSET)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), DEFAULT_CHARSET));
            }
        }
        return body.toString();
    }

    public static String charset() {
        return DEFAULT_CHARSET;
    }
}
