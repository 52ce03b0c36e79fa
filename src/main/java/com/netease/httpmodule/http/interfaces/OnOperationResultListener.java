/*
 * Callback that receives a parsed OperationInfo together with the notify ID, request ID and
 * request type it belongs to.
 */
package com.netease.httpmodule.http.interfaces;

import com.netease.httpmodule.http.entity.OperationInfo;

/**
 * @ClassName: OnOperationResultListener
 * @Description: 返回的数据进行封装之后的类
 */
public interface OnOperationResultListener {
	void onResult(int notifyId, OperationInfo operationInfo, long requestId, int requestType);
}
