package g.api.tools.permission;

import android.Manifest;

/**
 * The runtime permissions the app checks one at a time.
 */
public final class Permissions {

    /**
     * Single strings for the checks that take one permission, unlike the arrays in
     * PermissionGroups.
     */
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String SEND_SMS = Manifest.permission.SEND_SMS;

    private Permissions() {
    }
}
