// Stand-in for React Native's ReactNativeHost (React Native can't run on this JVM): instead of a bridge and a
// JavaScript engine it holds one ReactApplicationContext and the native modules its packages create.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;
    private List<NativeModule> nativeModules;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /** The context of the running instance, created with the packages' modules on first use. */
    public synchronized ReactApplicationContext getReactApplicationContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            nativeModules = new ArrayList<>();
            for (ReactPackage reactPackage : getPackages()) {
                nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }

    public List<NativeModule> getNativeModules() {
        getReactApplicationContext();
        return nativeModules;
    }
}
