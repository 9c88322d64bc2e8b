// Stand-in for React Native's Arguments: maps on plain Java collections instead of native ones.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
