package com.netease.httpmodule.http;

public class RequestParamsPacker {

    private static final String DEFAULT_CHARSET = "utf-8";

}
