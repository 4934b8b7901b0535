// Stand-in for com.logger.LogPrinter (logging library, not served): logs through Logger.
package com.logger;

public final class LogPrinter {
    private LogPrinter() {
    }

    public static void log(Object object) {
        Logger.print(String.valueOf(object));
    }
}
