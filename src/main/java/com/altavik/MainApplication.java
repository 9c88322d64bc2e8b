package com.altavik;

import android.app.Application;

import com.altavik.googlePay.D1PluginGgPay;
import com.altavik.shareZalo.ShareZalo;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app: a React Native application whose host hands one package, the app's native modules.
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new AppPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /** Creates the native modules the JavaScript side calls by name. */
    static class AppPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            List<NativeModule> modules = new ArrayList<>();
            modules.add(new ShareZalo(reactContext));
            modules.add(new MsbEpayModule(reactContext));
            modules.add(new D1PluginGgPay(reactContext));
            return modules;
        }
    }
}
