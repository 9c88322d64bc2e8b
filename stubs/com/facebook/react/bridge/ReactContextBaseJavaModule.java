// Stand-in for React Native's ReactContextBaseJavaModule (React Native can't run on this JVM).
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * Lacks the getConstants and invalidate that React Native's class inherits.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
