package com.veltarex;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock for the tests (robolectric.properties): a background thread's SystemClock.sleep
 * waits in real time, as on a device, instead of moving the test clock on at once (the home
 * page's headline thread would otherwise flood the main looper).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // On the main looper the sleep keeps the base shadow's behaviour and moves the paused test
        // clock, since a real wait there would hold up the looper the tests drive.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag, so it is set again for the
            // thread's own code to see.
            Thread.currentThread().interrupt();
        }
    }
}
