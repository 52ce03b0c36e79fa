package com.netease.httpmodule.http.interfaces;

/**
 * All services should implement this call back. It is an outer interface
 * between the official http library and users. It is the adapter mode.
 *
 */
public interface OnHttpRequestListener {

	/**
	 * HTTP 异常的时候的回调。
	 * @Title: onError
	 * @param errorCode
	 * @param errorDesc
	 * @param request
	 * @return: void
	 */
	public void onError(int errorCode, String errorDesc, MyHttpRequest request);

	/**
	 * HTTP 回调的数据信息。
	 * @Title: onResult
	 * @param result
	 * @param request
	 * @return: void
	 */
	public void onResult(String result, MyHttpRequest request);

}
