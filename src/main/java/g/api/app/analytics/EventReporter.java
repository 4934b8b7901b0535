package g.api.app.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Custom analytics events. Plain stand-in for an analytics service: the event is written to the
 * log and goes nowhere else.
 */
public final class EventReporter {

    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void reportEvent(Context context, String eventId, Map<String, String> values) {
        // Logs the id, then a space and the map's text when values are given.
        Log.i(TAG, eventId + (values == null ? "" : " " + values));
    }
}
