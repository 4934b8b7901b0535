package g.api.tools;

import android.graphics.Bitmap;

import java.io.File;

/**
 * File helpers of the web page's photo upload.
 */
public final class FileUtils {

    private static final int MAX_SIDE = 1000;

    private FileUtils() {
    }

    public static void deleteFile(String path) {
        if (path != null && path.length() > 0) {
            new File(path).delete();
        }
    }

    /**
     * Decodes the image at src sampled down (longer side at most 1000 px) and writes it as JPEG to
     * dest.
     *
     * @return the written file
     */
    public static File compressImage(String src, String dest) {
        // getPressBitmap ignores maxBytes, so the 0 has no effect.
        Bitmap bitmap = AppTools.getPressBitmap(src, MAX_SIDE, 0);
        AppTools.saveBitmap(bitmap, dest, 80, Bitmap.CompressFormat.JPEG);
        // The bitmap is recycled once written. saveBitmap only prints its errors, so the returned
        // File may not exist.
        bitmap.recycle();
        return new File(dest);
    }
}
