/*
 * Writes request URLs, headers, bodies and response text to the debug logger, but only when the
 * application is debuggable. Errors are reported as request_error events in every build, carrying
 * the exception text. A null request or message is skipped quietly. The two report methods read
 * the application instance, so it must be set before either is called.
 */
package g.api.tools.ghttp;

import api.app.AbsBaseApplication;
import g.api.app.analytics.EventReporter;

import java.util.HashMap;

/**
 * 网络请求日志
 */
public class HttpLog {
    public static void logRequest(HttpRequest request) {
        if (request == null)
            return;

        if (AbsBaseApplication.debuggable) {
            com.orhanobut.logger.Logger.d("http-url->>\n" + request.getUrl() + "\n######");

            if (request.getParams() != null) {
                // The header and body logs stay null until putHeader or setBody runs in a
                // debuggable build, so non-debug requests log only the URL.
                if (request.getParams().getHeaderLog() != null) {
                    com.orhanobut.logger.Logger.d("http-header->>\n" + request.getParams().getHeaderLog().toString() + "\n######");
                }
                if (request.getParams().getBodyLog() != null) {
                    com.orhanobut.logger.Logger.d("http-params->>\n" + request.getParams().getBodyLog().toString() + "\n######");
                }
            }
        }
    }

    public static void logMessage(String message) {
        if (!AbsBaseApplication.debuggable) {
            return;
        }
        if (message != null) {
            com.orhanobut.logger.Logger.d(message);
        }
    }

    public static void reportError(Exception exception) {
        if (AbsBaseApplication.debuggable) {
            com.orhanobut.logger.Logger.d("http-error->>>>" + exception.toString());
        }

        // The event is sent even in release builds; only the logger line above depends on
        // debuggable.
        HashMap<String, String> event = new HashMap<>();
        event.put("requestError", exception.toString());
        EventReporter.reportEvent(AbsBaseApplication.instance.getApplicationContext(), "request_error", event);
    }

    /**
     * 上报异常
     *
     * @param exception 异常
     */
    public static void reportException(Exception exception) {
        if (AbsBaseApplication.debuggable) {
            com.orhanobut.logger.Logger.d(exception.toString());
        }

        HashMap<String, String> event = new HashMap<>();
        event.put("requestError", exception.toString());
        // Sends the same event as reportError; the two differ only in the debug log text, which
        // has no http-error prefix here.
        EventReporter.reportEvent(AbsBaseApplication.instance.getApplicationContext(), "request_error", event);
    }
}
