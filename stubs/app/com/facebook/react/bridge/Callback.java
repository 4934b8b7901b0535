// Stand-in for React Native's com.facebook.react.bridge.Callback: a JS callback handed to a native
// method (here the caller, e.g. a test playing JS, implements it).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
