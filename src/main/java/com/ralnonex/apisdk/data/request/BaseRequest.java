/*
 * Turns a request object into a map of its non-null fields by reflection, and turns that map into
 * a URL query string; queryParameters builds on body, so a subclass that overrides body changes
 * both outputs.
 */
package com.ralnonex.apisdk.data.request;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {

    public Map<String, Object> body() {
        Map<String, Object> body = new HashMap<>();
        // Only fields declared on the runtime class itself are read, not inherited ones, and
        // synthetic fields are skipped.
        for (Field field : this.getClass().getDeclaredFields()) {
            if(field.isSynthetic()) continue;
            field.setAccessible(true);
            Object obj;
            try {
                obj = field.get(this);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            if(obj != null) {
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                // The key is the SerializedName value, so a field flowId annotated flow_id goes in
                // as flow_id; alternate names are ignored here.
                String key = annotation == null ? field.getName() : annotation.value();
                body.put(key, obj);
            }
        }
        return body;
    }

    public String queryParameters() {
        Map<String, Object> body = body();
        if(body.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            // Values are trimmed, blank ones are dropped and only values are URL-encoded, so
            // {flow_id: "a b"} gives flow_id=a+b; pair order follows HashMap iteration.
            String value = entry.getValue().toString().trim();
            if (value.isEmpty()) continue;
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value)).append("&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString().trim();
    }

}
