/*
 * Converts data between the React Native bridge types and Java or org.json structures, in both
 * directions. The two JSON converters call each other recursively, so nested objects and arrays
 * become nested WritableMaps and WritableArrays, and convertReadableMapToMap likewise recurses
 * into nested maps and hands arrays to convertReadableArrayToArray. Every method catches any
 * exception, passes it to Insider.Instance.putException and returns whatever it had built so far,
 * so callers get a partial result instead of an error. fixIntegerAttributesInMap expects Double
 * values, which is what convertReadableMapToMap produces for every number.
 */
package com.pelteno.react;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.pelteno.insider.Insider;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNUtils {

    public static WritableArray convertJSONArrayToArray(JSONArray arrayResponse) throws JSONException {

        WritableArray array = new WritableNativeArray();
        try {
            for (int i = 0; i < arrayResponse.length(); i++) {
                // Values not matched below, such as a Long or JSONObject.NULL, fall through to the
                // last branch and are pushed as their toString() text, so a Long 5000000000
                // arrives as the string "5000000000".
                Object value = arrayResponse.get(i);
                if (value instanceof JSONObject) {
                    array.pushMap(convertJSONObjectToMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    array.pushArray(convertJSONArrayToArray((JSONArray) value));
                } else if (value instanceof Boolean) {
                    array.pushBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    array.pushInt((Integer) value);
                } else if (value instanceof Double) {
                    array.pushDouble((Double) value);
                } else if (value instanceof String) {
                    array.pushString((String) value);
                } else {
                    array.pushString(value.toString());
                }
            }
        } catch (Exception e) {
            // If an element fails part-way through, the elements already pushed stay in place and
            // the array is returned with those alone.
            Insider.Instance.putException(e);
        }
        return array;
    }

    public static WritableMap convertJSONObjectToMap(JSONObject object) throws JSONException {
        WritableMap map = new WritableNativeMap();

        try {
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Uses the same type dispatch as convertJSONArrayToArray, keyed by name; entries
                // are added in the order the JSONObject's keys() iterator yields them.
                Object value = object.get(key);
                if (value instanceof JSONObject) {
                    map.putMap(key, convertJSONObjectToMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    map.putArray(key, convertJSONArrayToArray((JSONArray) value));
                } else if (value instanceof Boolean) {
                    map.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    map.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    map.putDouble(key, (Double) value);
                } else if (value instanceof String) {
                    map.putString(key, (String) value);
                } else {
                    map.putString(key, value.toString());
                }
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }

        return map;
    }

    /**
     * Copies each key and its String value as they are, without changing the source map.
     */
    public static WritableMap convertMapToWritableMap(HashMap<String, String> map) {
        WritableMap writableMap = new WritableNativeMap();
        try {
            for (String key : map.keySet()) {
                writableMap.putString(key, map.get(key));
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return writableMap;
    }

    public static String[] convertReadableArrayToArray(ReadableArray readableArray) {
        // The result has one slot per input element, and entries that are not strings stay null,
        // so ["a", 3, "b"] becomes {"a", null, "b"}.
        String[] array = new String[readableArray.size()];
        try {
            for (int i = 0; i < readableArray.size(); i++) {
                if (readableArray.getType(i) == ReadableType.String)
                    array[i] = readableArray.getString(i);
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }

        return array;
    }


    public static HashMap<String, Object> convertReadableMapToMap(ReadableMap readableMap) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType type = readableMap.getType(key);
                // Numbers always come back as Double, so 2 is stored as 2.0. Nested arrays become
                // String[] and keep only their string entries. Keys of type Null match no case and
                // are left out of the result.
                switch (type) {
                    case Boolean:
                        map.put(key, readableMap.getBoolean(key));
                        break;
                    case Number:
                        map.put(key, readableMap.getDouble(key));
                        break;
                    case String:
                        map.put(key, readableMap.getString(key));
                        break;
                    case Map:
                        map.put(key, convertReadableMapToMap(readableMap.getMap(key)));
                        break;
                    case Array:
                        map.put(key, convertReadableArrayToArray(readableMap.getArray(key)));
                        break;
                }
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return map;
    }

    /**
     * Works in place and returns the same map. Each key that is present is narrowed with
     * intValue(), which truncates toward zero, so 3.7 becomes 3 and -2.9 becomes -2. A value that
     * is not a Double throws inside the try, is reported and ends the method, so if "stock"
     * throws, "quantity" is left as it was.
     */
    public static HashMap<String, Object> fixIntegerAttributesInMap(HashMap<String, Object> map) {
        try {
            if (map.containsKey("stock")) {
                map.put("stock", ((Double) map.get("stock")).intValue());
            }
            if (map.containsKey("quantity")) {
                map.put("quantity", ((Double) map.get("quantity")).intValue());
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return map;
    }
}
