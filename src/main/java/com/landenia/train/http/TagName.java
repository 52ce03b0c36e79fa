/*
 * String keys for fields of JSON and update data. The first group is not final and may be
 * reassigned at runtime, while the final group is fixed. message and msg hold the same text, so
 * either one names that key.
 */
package com.landenia.train.http;

public class TagName {

    public static String type = "type";
    public static String message = "message";
    public static String start = "start";
    public static String end = "end";
    public static String length = "length";
    public static String appName = "appName";
    public static String desc = "decription";
    public static String packageName = "packageName";
    public static String size = "size";
    public static String versionCode = "versionCode";
    public static String versionName = "versionName";

    public static final String data = "data";
    public static final String msg = "message";
    public static final String id = "id";
    public static final String title = "title";
    public static final String name = "name";
}
