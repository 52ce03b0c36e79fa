/*
 * Holds fixed HTTP endpoint addresses as string constants. The single-city, accessory list, image
 * and audio entries end in a slash, so callers append an ID to build the full request URL.
 */
package com.netease.httpmodule.http.entity;

public class URLAddress {
	/**
	 * 获取全部城市的URL地址。
	 */
	public static final String URL_ALL_CITY = "http://203.0.113.10:8080/locations/alllocations";

	/**
	 * 获取对应ID的结构的具体内容。
	 */
	public static final String URL_SINGAL_CITY = "http://203.0.113.10:8080/locations/location/";

	/**
	 * 获取音频和图片列表
	 */
	public static final String URL_LIST_MP3_AND_PICTURE = " http://203.0.113.10:8080/locations/accessory/";

	/**
	 * 根据id获取图片
	 */
	public static final String URL_PICTURE_BY_ID = "http://203.0.113.10:8080/accessories/accessory/image/";
	/**
	 * 根据id获取音频
	 */
	public static final String URL_MP3_BY_ID = "http://203.0.113.10:8080/accessories/accessory/audio/";
}
