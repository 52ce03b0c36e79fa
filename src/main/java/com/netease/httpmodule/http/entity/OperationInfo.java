/*
 * Defines the basic fields read from an HTTP response: status code, success flag and description.
 */
package com.netease.httpmodule.http.entity;

/**
 * 定义HTTP请求时返回的基础数据的Interface定义。
 *
 */
public interface OperationInfo {

    int getStatus();
    boolean isSuccessful();
    String getDesc();

}
