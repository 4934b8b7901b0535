// Stand-in for React Native's com.facebook.react.ReactApplication (the engine is not on this
// JVM; see README "Stand-ins"): the Application that owns the ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
