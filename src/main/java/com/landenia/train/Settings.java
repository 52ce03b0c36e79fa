/*
 * Keeps the login token, user id, username and password in static fields mirrored in a private
 * SharedPreferences file. init(Context) must run before any getter or setter. It opens the file,
 * creates one shared editor and loads all four values into memory. After that, getters return only
 * the cached copies. Each setter updates the cache and writes through with a synchronous commit.
 */
package com.landenia.train;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    //about sharedpreferences
    private static SharedPreferences mSharedPreferences;
    /**
     * One editor is reused for every write; each save commits right away, so writes are never
     * batched.
     */
    private static SharedPreferences.Editor mEditor;
    private static String APP_SHARED_PREFERENCES_NAME = "child_train.xml";

    private static Context mContext;

    /**
     * Cached values are read from the file once in init() and then kept in step only by the
     * setters below.
     */
    private static String mToken;
    private static int mUid;
    private static String mUsername;
    private static String mPassword;

    public static void init(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(APP_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        init();
    }

    private static void init() {
        mToken = getString(SettingsKey.KEY_TOKEN, null);
        // A missing uid reads as 0.
        mUid = getInt(SettingsKey.KEY_UID, 0);
        mUsername = getString(SettingsKey.KEY_USR, null);
        mPassword = getString(SettingsKey.KEY_PSW, null);
    }

    public static String getToken() {
        return mToken;
    }

    public static int getUid() {return mUid;}

    public static void setToken(String token) {
        mToken = token;
        save(SettingsKey.KEY_TOKEN, token);
    }

    public static void setUid(int uid) {
        mUid = uid;
        save(SettingsKey.KEY_UID, uid);
    }

    public static void setUsername(String name) {
        mUsername = name;
        save(SettingsKey.KEY_USR, name);
    }

    public static String getUsername() {
        return mUsername;
    }

    public static void setPassword(String psw) {
        mPassword = psw;
        save(SettingsKey.KEY_PSW, psw);
    }

    public static String getPassword() {
        return mPassword;
    }

    //about SharedPreferences

    private static String getString(String key) {
        return mSharedPreferences.getString(key, null);
    }

    private static String getString(String key, String defaultvalue) {
        return mSharedPreferences.getString(key, defaultvalue);
    }

    private static boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Unlike the two-argument form, a missing key yields 1 here.
     */
    private static int getInt(String key) {
        return mSharedPreferences.getInt(key, 1);
    }

    /**
     * If the key holds a value of another type, the ClassCastException is logged and the caller's
     * default is returned.
     */
    private static int getInt(String key, int defaultvalue) {
        try {
            defaultvalue = mSharedPreferences.getInt(key,
                    defaultvalue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return defaultvalue;
    }

    private static long getLong(String key) {
        return mSharedPreferences.getLong(key, -1);
    }

    private static long getLong(String key, long value) {
        return mSharedPreferences.getLong(key, value);
    }

    private static void save(String key, String value) {
        mEditor.putString(key, value);
        // commit() writes synchronously on the calling thread, so the value is stored before the
        // setter returns.
        mEditor.commit();
    }

    private static void save(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    private static void save(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    private static void save(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    private static void save(String key, float value) {
        mEditor.putFloat(key, value);
        mEditor.commit();
    }

    private static void remove(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Key names inside the preferences file; renaming one makes values already saved under the old
     * name unreachable.
     */
    private static class SettingsKey {
        public static final String KEY_TOKEN = "key_token";
        public static final String KEY_UID = "key_uid";
        public static final String KEY_USR = "key_username";
        public static final String KEY_PSW = "key_password";
    }

}
