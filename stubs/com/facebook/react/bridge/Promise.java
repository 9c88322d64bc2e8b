// Stand-in for React Native's Promise: what a native module settles for the JavaScript side.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, WritableMap userInfo);
}
