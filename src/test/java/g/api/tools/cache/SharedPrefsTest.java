package g.api.tools.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

/** The object cache: values come back as stored until their lifetime ends (the chat push cache lives 60 s). */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Test
    public void keepsValuesUntilTheirLifetimeEnds() throws Exception {
        SharedPrefs cache = SharedPrefs.get(RuntimeEnvironment.getApplication());
        LinkedList<String> list = new LinkedList<>();
        list.add("m1");
        cache.put("cache_key_cmd_msg", list);
        cache.put("user_login_json_string", "{\"status\":\"1\"}");
        cache.put("push_lasting", "a", 60);
        cache.put("push_expired", "b", 0);
        Thread.sleep(5);

        assertEquals(list, cache.getAsObject("cache_key_cmd_msg"));
        assertEquals("{\"status\":\"1\"}", cache.getAsString("user_login_json_string"));
        assertEquals("a", cache.getAsString("push_lasting"));
        assertNull(cache.getAsObject("push_expired"));

        cache.remove("cache_key_cmd_msg");
        assertNull(cache.getAsObject("cache_key_cmd_msg"));
    }
}
