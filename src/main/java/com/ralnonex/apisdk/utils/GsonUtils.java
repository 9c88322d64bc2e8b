/*
 * One shared Gson, built with AndroidFieldPriorityTypeAdapterFactory so every parse prefers
 * "_android" keys, plus static helpers that forward to it.
 */
package com.ralnonex.apisdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonUtils {
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new AndroidFieldPriorityTypeAdapterFactory())
            .create();


    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static Gson getInstance() {
        return GSON;
    }

    /**
     * Builds a one-argument ParameterizedType for fromJson(String, Type); getType(List.class,
     * String.class) describes List<String>, and the null owner marks a top-level raw type.
     */
    public static Type getType(final Class<?> rawClass, final Class<?> genericClass) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{genericClass};
            }

            @Override
            public Type getRawType() {
                return rawClass;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
