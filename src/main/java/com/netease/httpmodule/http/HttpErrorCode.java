/*
 * Error codes handed to result listeners; OK means a parsed result reached them, and the other
 * codes come with a null result.
 */
package com.netease.httpmodule.http;

public class HttpErrorCode {
    //未知错误
    public static final int UNKNOWN = -1;
    //成功
    public static final int OK = 0;
    //bad request
    public static final int BAD_REQUEST = 1;
    //数据异常
    public static final int HTTP_DATA_ERROR = 2;
    //网络异常
    public static final int NETWORK_EXCEPTION = 3;

}
