// Stand-in for the logging library com.logger (not served): a small replacement that writes to
// android.util.Log under the tag given to init, with up to methodCount caller frames.
package com.logger;

import android.util.Log;

public final class Logger {
    private static final Settings sSettings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        sSettings.tag = tag;
        return sSettings;
    }

    public static void d(Object object) {
        print(String.valueOf(object));
    }

    public static void log(String message, Object... args) {
        print(args.length == 0 ? message : String.format(message, args));
    }

    public static void logObject(Object object) {
        print(String.valueOf(object));
    }

    public static void debug(String message) {
        print(message);
    }

    static void print(String message) {
        if (sSettings.logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder text = new StringBuilder(String.valueOf(message));
        int shown = 0;
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (shown == sSettings.methodCount) {
                break;
            }
            if (!frame.getClassName().startsWith("com.logger.")) {
                text.append("\n  at ").append(frame);
                shown++;
            }
        }
        Log.d(sSettings.tag, text.toString());
    }

    /** What init returns: the settings, set by chained calls. */
    public static final class Settings {
        private String tag = "Logger";
        private int methodCount = 2;
        private LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
