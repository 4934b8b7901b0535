// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule. Its
// RCTDeviceEventEmitter would hand events to JS; here each event goes to the listeners added
// with addEventListener (e.g. a test that plays the JS side).
package com.facebook.react.modules.core;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }

    /** Stand-in only: receives what the native side emits to JS. */
    public interface EventListener {
        void onEvent(String eventName, Object data);
    }

    private static final CopyOnWriteArrayList<EventListener> sListeners =
            new CopyOnWriteArrayList<>();

    public static final RCTDeviceEventEmitter EMITTER = new RCTDeviceEventEmitter() {
        // Runs listeners synchronously; React Native queues the call for JS instead.
        @Override
        public void emit(String eventName, Object data) {
            for (EventListener listener : sListeners) {
                listener.onEvent(eventName, data);
            }
        }
    };

    private DeviceEventManagerModule() {
    }

    public static void addEventListener(EventListener listener) {
        sListeners.add(listener);
    }

    public static void removeEventListener(EventListener listener) {
        sListeners.remove(listener);
    }
}
