package com.veltarex;

import com.veltarex.appPlatform.App;

import java.lang.reflect.Field;

/**
 * The app as the tests run it (robolectric.properties): App itself, after clearing what a device
 * never carries over from one run of the app to the next but the tests' shared JVM does: the
 * subscribers that earlier tests' screens left on the default EventBus, and Butter Knife's click
 * guard when a test ended before the main looper re-enabled it.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Both resets run before super.onCreate, so the app starts on a fresh default bus and with
        // the click guard enabled.
        reset("de.greenrobot.event.EventBus", "defaultInstance", null);
        reset("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        super.onCreate();
    }

    private static void reset(String type, String field, Object value) {
        try {
            Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            // If a library renames either field, the app fails at start instead of carrying state
            // over.
            throw new AssertionError(e);
        }
    }
}
