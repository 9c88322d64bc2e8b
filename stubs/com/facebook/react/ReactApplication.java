// Stand-in for React Native's ReactApplication (React Native can't run on this JVM).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
