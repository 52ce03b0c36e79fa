/*
 * Builds org.json JSONObjects from single values, lists and maps, and parses them from strings,
 * plain files or assets. The put methods create a new object when null is passed and return it, so
 * results can be fed back in to add more keys. JSONException is swallowed throughout, and parsing
 * failures return null.
 */
package train.child.com.helpermodule.util.data;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import train.child.com.helpermodule.util.io.FileUtils;

/**
 * JsonUtils
 */
public final class JsonUtils {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private JsonUtils() {

    }

    /**
     * putValueToJson(将指定的key-value插入json对象中)
     *
     * @param key
     * @param value
     * @return JSONObject
     */
    public static JSONObject putValueToJson(String key, Object value) {
        // Starts from null, so a null or empty key, or a null value, returns null rather than an
        // empty object.
        return putValueToJson(null, key, value);
    }

    /**
     * putValueToJson(将指定的key-value插入json对象中)
     *
     * @param jsonObject
     * @param key
     * @param value
     * @return JSONObject
     */
    public static JSONObject putValueToJson(JSONObject jsonObject, String key, Object value) {
        // An empty key or null value leaves the object untouched and returns it as passed,
        // possibly null.
        if (TextUtils.isEmpty(key) || value == null) {
            return jsonObject;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // put replaces any existing value for the key. A JSONException, for example from a NaN
            // number, is ignored and the object is returned unchanged.
            jsonObject.put(key, value);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * putArrayValueToJson(将指定的key-list列表插入json对象中)
     *
     * @param key
     * @param valueList
     * @return JSONObject
     */
    public static JSONObject putArrayValueToJson(String key, List<Object> valueList) {
        return putArrayValueToJson(null, key, valueList);
    }

    /**
     * putArrayValueToJson(将指定的key-list列表插入json对象中)
     *
     * @param jsonObject
     * @param key
     * @param valueList
     * @return JSONObject
     */
    public static JSONObject putArrayValueToJson(JSONObject jsonObject, String key, List<Object> valueList) {
        // Unlike the map variant, an empty list is accepted and stored as an empty JSONArray.
        if (TextUtils.isEmpty(key) || valueList == null) {
            return jsonObject;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Wraps the list's elements in a new JSONArray, which is stored under the key.
        JSONArray jsonArray = new JSONArray(valueList);
        try {
            jsonObject.put(key, jsonArray);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * putMapValueToJson(将map中的内容插入json对象中)
     *
     * @param keyValues
     * @return JSONObject
     */
    public static JSONObject putMapValueToJson(Map<String, String> keyValues) {
        return putMapValueToJson(null, keyValues);
    }

    /**
     * putMapValueToJson(将map中的内容插入json对象中)
     *
     * @param jsonObject （可以为null）
     * @param keyValues
     * @return JSONObject
     */
    public static JSONObject putMapValueToJson(JSONObject jsonObject, Map<String, String> keyValues) {
        // A null or empty map returns the passed object unchanged, so the one-argument overload
        // gives null for an empty map.
        if (keyValues == null || keyValues.isEmpty()) {
            return jsonObject;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // 遍历map添加key-value
        for (Map.Entry<String, String> mapentry : keyValues.entrySet()) {
            try {
                // Each entry is put separately, so a null key's JSONException skips only that
                // entry. A null value removes that key from the object.
                jsonObject.put(mapentry.getKey(), mapentry.getValue());
            } catch (JSONException e) {
            }
        }
        return jsonObject;
    }

    /**
     * getJsonObjectFromString(将String内容转换成json对象返回)
     *
     * @param jsonString
     * @return JSONObject
     */
    public static JSONObject getJsonObjectFromString(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * getJsonObjectFromFile(将File的内容转换成json对象返回)
     *
     * @param filePath
     * @return JSONObject
     */
    public static JSONObject getJsonObjectFromFile(String filePath, boolean readFromAssets, Context context) {
        // readFromAssets chooses between the app assets, read through context, and the file
        // system. A null read result returns null before any parsing.
        String jsString = null;
        if (readFromAssets) {
            jsString = FileUtils.readStringFromAssetsFile(context, filePath);
        } else {
            jsString = FileUtils.readStringFromFile(filePath);
        }
        if (jsString == null) {
            return null;
        }
        return getJsonObjectFromString(jsString);
    }

    /**
     * getJsonObjectFromAssetsFile(将assets文件的内容转换成json对象返回)
     *
     * @param context
     * @return JSONObject
     */
    public static JSONObject getJsonObjectFromAssetsFile(String filePath, Context context) {
        return getJsonObjectFromFile(filePath, true, context);
    }

    /**
     * getJsonObjectFromFile(将File的内容转换成json对象返回)
     *
     * @param filePath
     * @return JSONObject
     */
    public static JSONObject getJsonObjectFromFile(String filePath) {
        // A null context is fine here because context is only used on the assets branch.
        return getJsonObjectFromFile(filePath, false, null);
    }
}
