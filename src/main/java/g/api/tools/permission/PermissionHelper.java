/*
 * Wraps runtime permission calls so the same code serves an Activity host or a Fragment host; a
 * host of any other type fails in the casts to Activity. Before each system request it stores a
 * per-permission "asked" flag in AppPrefs. somePermissionPermanentlyDenied combines that flag with
 * the grant state and the rationale check, because the rationale check alone is also false before
 * the first request. Rationale dialogs and the settings dialog are plain AlertDialogs built on the
 * host's Activity.
 */
package g.api.tools.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import g.api.tools.prefs.AppPrefs;

/**
 * Runtime permission checks and requests for a host that is an Activity or a Fragment. The answer
 * goes to the host's onRequestPermissionsResult. A permission counts as permanently denied once it
 * has been requested, is not granted, and the system no longer offers to explain it.
 */
public final class PermissionHelper {

    /**
     * The full key appends the permission name, for example
     * "permission_asked_android.permission.CAMERA".
     */
    private static final String ASKED_KEY = "permission_asked_";

    private PermissionHelper() {
    }

    /**
     * True only when each given permission is granted; an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions; when the system asks for an explanation first, the rationale is
     * shown and the request follows its OK.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... permissions) {
        // One permission that wants a rationale is enough to show the dialog for the whole group.
        // Cancel drops the request, so the host then gets no onRequestPermissionsResult.
        if (shouldShowRationale(host, permissions)) {
            new AlertDialog.Builder(getActivity(host))
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(host, requestCode, permissions);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            request(host, requestCode, permissions);
        }
    }

    private static void request(Object host, int requestCode, String... permissions) {
        // The flags are written before the system request, so a later denial can be told apart
        // from a permission that was never asked for.
        AppPrefs prefs = new AppPrefs(getActivity(host));
        for (String permission : permissions) {
            prefs.putBoolean(ASKED_KEY + permission, true);
        }
        // A Fragment host requests through itself so the result reaches the Fragment's own
        // onRequestPermissionsResult.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        }
    }

    public static boolean somePermissionPermanentlyDenied(Object host, String... permissions) {
        Activity activity = getActivity(host);
        AppPrefs prefs = new AppPrefs(activity);
        for (String permission : permissions) {
            // Example: CAMERA asked before, still not granted, and no rationale offered gives
            // true. CAMERA never asked gives false, even though no rationale is offered either.
            if (prefs.getBoolean(ASKED_KEY + permission, false)
                    && !hasPermissions(activity, permission)
                    && !shouldShowRationale(host, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any one permission wants a rationale; false for an empty list.
     */
    public static boolean shouldShowRationale(Object host, String... permissions) {
        for (String permission : permissions) {
            boolean show = host instanceof Fragment
                    ? ((Fragment) host).shouldShowRequestPermissionRationale(permission)
                    : ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, permission);
            if (show) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explains that the permission must be granted in the system settings; the positive button
     * opens this app's settings page (for result requestCode).
     */
    public static void showSettingsDialog(final Object host, String rationale, String positiveText, final int requestCode) {
        final Activity activity = getActivity(host);
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The return from the settings screen arrives, with requestCode, in
                        // onActivityResult of the host that started it.
                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static Activity getActivity(Object host) {
        // requireActivity throws for a Fragment that is not attached to an Activity.
        return host instanceof Fragment ? ((Fragment) host).requireActivity() : (Activity) host;
    }
}
