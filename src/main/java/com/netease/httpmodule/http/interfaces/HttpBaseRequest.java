package com.netease.httpmodule.http.interfaces;

/**
 * 
 * HTTP 一些的方法定义
 *
 */
public interface HttpBaseRequest {

	/**
	 * 取消一些请求数据
	 * @Title: cancel
	 */
	public void cancel();
	/**
	 * 获取ID
	 * @Title: getId
	 * @return: long
	 */
	public long getId();
	/**
	 * 获取请求类型
	 * @Title: getType
	 * @return: int
	 */
	public int getType();
}
