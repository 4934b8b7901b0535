package g.api.app.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Base of the app's analytics helper: custom events, handed to EventReporter.
 */
public class BaseAnalytics {

    public static void onEvent(Context context, String eventId) {
        // An event without values; only the id is reported.
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        EventReporter.reportEvent(context, eventId, values);
    }
}
