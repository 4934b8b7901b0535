package g.api.tools.gevent;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

/**
 * A tagged event with a status (waiting, succeeded, failed), posted on the default EventBus.
 * Subscribers pick the events of their tag (see GSubscriber).
 */
public class GEvent implements Serializable {

    private final String tag;
    private GEventStatus status;
    private Object obj;

    public GEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public GEventStatus getStatus() {
        return status;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Sets the status and posts this event.
     */
    public void postWithType(GEventStatus status) {
        // The status is set before posting because subscribers read it during post.
        this.status = status;
        // The same object may be posted again with another status, so a receiver that defers work
        // must copy the status first.
        EventBus.getDefault().post(this);
    }
}
