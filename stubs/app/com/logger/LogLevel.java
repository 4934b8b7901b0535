// Stand-in for com.logger.LogLevel (logging library, not served): FULL logs, NONE logs nothing.
package com.logger;

public enum LogLevel {
    FULL, NONE
}
