package com.veltarex;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test environment (robolectric.properties): SystemClock.sleep on a background thread waits, as on
 * a device. Robolectric's paused clock only moves on, so a thread that polls with it (the home
 * page's headline ticker) would flood the main looper while a test idles it.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class BackgroundSleepSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
