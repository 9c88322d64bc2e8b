/*
 * Gson factory, registered in GsonUtils.GSON, that rewrites each JSON object before binding so
 * that a key with an "_android" twin takes the twin's value; it applies to every type read.
 * Writing is passed straight to the delegate. Field adapters are looked up through the same Gson,
 * so nested objects are rewritten as well.
 */
package com.ralnonex.apisdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class AndroidFieldPriorityTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the delegate does the real binding without
        // coming back into this wrapper.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        // nullSafe() reads a JSON null as null and writes a null value as JSON null without
        // entering this adapter.
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement jsonElement = new JsonParser().parse(in);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    JsonObject newObject = new JsonObject();

                    // First copy all original fields
                    Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entries) {
                        newObject.add(entry.getKey(), entry.getValue());
                    }

                    // Then, check for _android versions and use them if they exist
                    for (Map.Entry<String, JsonElement> entry : entries) {
                        String key = entry.getKey();
                        String androidKey = key + "_android";

                        if (jsonObject.has(androidKey)) {
                            // Use the Android-specific version
                            newObject.add(key, jsonObject.get(androidKey));
                        }
                    }

                    return delegate.fromJsonTree(newObject);
                }
                // Arrays and primitives reach the delegate unchanged.
                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
