/*
 * Round-trips one nested JSON object through RNUtils: JSON to a WritableMap, then to a plain
 * HashMap, and back through convertReadableMapToMap and fixIntegerAttributesInMap, pinning down
 * what each step keeps and how number and array types come out.
 */
package com.pelteno.react;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RNUtilsTest {

    @Test
    public void convertsNestedJsonToMapsAndArraysAndBack() throws Exception {
        WritableMap map = RNUtils.convertJSONObjectToMap(new JSONObject(
                "{\"name\":\"a\",\"stock\":3,\"price\":2.5,\"ok\":true,"
                        + "\"tags\":[\"x\",1,{\"k\":\"v\"}],\"inner\":{\"quantity\":7,\"list\":[\"p\",\"q\"]}}"));

        HashMap<String, Object> plain = map.toHashMap();
        assertEquals("a", plain.get("name"));
        assertEquals(true, plain.get("ok"));
        List<?> tags = (List<?>) plain.get("tags");
        assertEquals("x", tags.get(0));
        assertEquals("v", ((Map<?, ?>) tags.get(2)).get("k"));

        // On the way back, a top-level whole number comes out as Integer (3) while a fractional
        // one stays Double (2.5).
        HashMap<String, Object> back = RNUtils.fixIntegerAttributesInMap(RNUtils.convertReadableMapToMap(map));
        assertEquals(3, back.get("stock"));
        assertEquals(2.5, back.get("price"));
        // Arrays come back as String arrays: the number 1 and the nested object in "tags" become
        // null, so only string items survive.
        assertArrayEquals(new String[]{"x", null, null}, (String[]) back.get("tags"));
        @SuppressWarnings("unchecked")
        HashMap<String, Object> inner = (HashMap<String, Object>) back.get("inner");
        // Inside a nested map the quantity stays the Double 7.0, so the integer fixing reaches
        // only the top level.
        assertEquals(7.0, inner.get("quantity"));
        assertArrayEquals(new String[]{"p", "q"}, (String[]) inner.get("list"));
    }
}
