/*
 * Unboxes Boolean and Integer, treating null as false and 0.
 */
package g.api.tools.ghttp;

public class NullSafeUtils {

    public static boolean unboxBoolean(Boolean object) {
        return object == null ? false : object;
    }

    public static int unboxInteger(Integer object) {
        return object == null ? 0 : object;
    }
}
