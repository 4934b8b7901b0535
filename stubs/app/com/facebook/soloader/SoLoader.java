// Stand-in for com.facebook.soloader.SoLoader, which loads React Native's native libraries; there
// are none to load on this JVM.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
