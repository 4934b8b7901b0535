package g.api.tools.permission;

import android.Manifest;

/**
 * Groups of runtime permissions requested together: REQUIRED at the main screen's start (photos
 * and the QR scanner), CAMERA before scanning.
 */
public final class PermissionGroups {

    public static final String[] REQUIRED = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A one-element array, so it can go to the String... parameters of PermissionHelper in the
     * same way REQUIRED does.
     */
    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    private PermissionGroups() {
    }
}
