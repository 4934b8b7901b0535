/*
 * Used by React Native to build each ReactApplicationContext's modules: every call makes a new
 * ReactNativeManager for that context as the single native module.
 */
package com.veltarex;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's React Native package: hands the native module ReactNativeManager to React Native.
 */
public class RheaReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReactNativeManager(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package adds no native views. The returned list is the immutable shared empty list.
        return Collections.emptyList();
    }
}
