package g.api.tools.gevent;

import android.os.Handler;
import android.os.Looper;

/**
 * A GSubscriber whose callbacks run on the main thread. With once = false it stays registered
 * after a final status.
 */
public class GSubUIscriber extends GSubscriber {

    public GSubUIscriber(String tag, boolean once) {
        super(tag, once);
    }

    @Override
    public void onEvent(final GEvent event) {
        // The status is captured now, as the event may be reposted with another status before the
        // main thread runs.
        final GEventStatus status = event.getStatus();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread: dispatch inline, keeping delivery synchronous and in
            // order.
            dispatch(event, status);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, status);
                }
            });
        }
    }
}
