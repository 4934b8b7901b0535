// Stand-in for com.logger.d (logging library, not served; its short name kept as the app calls
// it): a logs an object, b a message with optional format arguments, both through Logger.
package com.logger;

public final class d {
    private d() {
    }

    public static void a(Object object) {
        Logger.print(String.valueOf(object));
    }

    public static void b(String message, Object... args) {
        Logger.log(message, args);
    }
}
