package g.api.tools.gevent;

import de.greenrobot.event.EventBus;

/**
 * Receives the GEvents of one tag, on the posting thread, and dispatches them by status. It
 * registers itself when created and unregisters after the first final status (SUCC or FAIL).
 */
public class GSubscriber {

    private final String tag;
    private final boolean once;

    public GSubscriber(String tag) {
        this(tag, true);
    }

    protected GSubscriber(String tag, boolean once) {
        this.tag = tag;
        this.once = once;
        // Registers on creation, so a subscriber that never gets a final status stays on the bus.
        EventBus.getDefault().register(this);
    }

    public void onEvent(GEvent event) {
        dispatch(event, event.getStatus());
    }

    final void dispatch(GEvent event, GEventStatus status) {
        // Every GEvent reaches every subscriber, so events of other tags are dropped here, as are
        // a null tag or a null status.
        if (event == null || tag == null || !tag.equals(event.getTag()) || status == null) {
            return;
        }
        switch (status) {
            case WAIT:
                onWait(event);
                return;
            case SUCC:
                // Unregisters before onSucc runs, so the callback already sees this subscriber off
                // the bus. With once false, finish does nothing.
                finish();
                onSucc(event);
                return;
            case FAIL:
                finish();
                onFail(event);
                return;
        }
    }

    private void finish() {
        // The registration check makes a second final status harmless.
        if (once && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void onWait(GEvent event) {
    }

    protected void onSucc(GEvent event) {
    }

    protected void onFail(GEvent event) {
    }
}
