/*
 * A GSubscriber built for the tag "login-wait" hears events posted with GEvent.postWithType. The
 * test posts an event of another tag, then WAIT, SUCC and FAIL on its own tag. Only wait and succ
 * may arrive: the tag filters, and the first final status ends the subscription. Results are
 * asserted without idling the looper, so delivery happens within postWithType.
 */
package g.api.tools.gevent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The login wait (UP.send, BaseBean's re-send): a subscriber hears only its tag's events and stops
 * listening after the first final status.
 */
@RunWith(RobolectricTestRunner.class)
public class GSubscriberTest {

    @Test
    public void hearsItsTagUntilTheFinalStatus() {
        final List<String> heard = new ArrayList<>();
        // The subscriber is kept in no variable. The later posts reaching it show that
        // construction alone subscribes it.
        new GSubscriber("login-wait") {
            @Override
            protected void onWait(GEvent e) {
                heard.add("wait");
            }

            @Override
            public void onSucc(GEvent e) {
                heard.add("succ");
            }

            @Override
            public void onFail(GEvent e) {
                heard.add("fail");
            }
        };

        new GEvent("other").postWithType(GEventStatus.SUCC);
        GEvent event = new GEvent("login-wait");
        event.postWithType(GEventStatus.WAIT);
        event.postWithType(GEventStatus.SUCC);
        // Arrives after SUCC has already ended the subscription, so it must not be heard.
        event.postWithType(GEventStatus.FAIL);

        assertEquals(List.of("wait", "succ"), heard);
    }
}
