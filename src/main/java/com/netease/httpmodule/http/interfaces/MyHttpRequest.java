package com.netease.httpmodule.http.interfaces;

import java.io.File;
import java.util.HashMap;

/**
 * 
 * http 请求的一些方法定义
 *
 */
public interface MyHttpRequest extends HttpBaseRequest {
	
	/**
	 * get请求
	 * @Title: get
	 * @param partUrl
	 * @param params
	 * @return: void
	 */
	public void get(String partUrl, HashMap<String, String> params);

	/**
	 * get 请求
	 * @Title: get
	 * @param fullUrl
	 * @param tag
	 * @return: void
	 */
	public void get(String fullUrl, String tag);

	/**
	 * 文件上传操作请求
	 * @Title: uploadFile
	 * @param partUrl
	 * @param fileParamName
	 * @param file
	 * @return: void
	 */
	public void uploadFile(String partUrl, String fileParamName, File file);

	/**
	 * 文件下载操作请求
	 * @Title: download
	 * @param url
	 * @param params
	 * @param filePath
	 * @param listener
	 * @return: void
	 */
	public void download(String url, HashMap<String, String> params,
                         String filePath, DownloadProgressListener listener);

	/**
	 * POST 请求
	 * @Title: post
	 * @param partUrl
	 * @param params
	 * @return: void
	 */
	public void post(String partUrl, HashMap<String, String> params);

	/**
	 * POST 请求
	 * @Title: post
	 * @param url
	 * @param json
	 * @param header
	 * @return: void
	 */
	public void post(String url, String json,
                     final HashMap<String, String> header);
}
