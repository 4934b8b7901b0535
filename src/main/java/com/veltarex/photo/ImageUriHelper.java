package com.veltarex.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import api.app.FragmentShellActivity;

/**
 * Image helpers: image size, loader URIs, the camera intent, and opening the preview or the album
 * picker.
 */
public class ImageUriHelper {

    public static int getImageWidth(String path) {
        return decodeBounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return decodeBounds(path).outHeight;
    }

    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no bitmap is allocated. If the file cannot be decoded, width
        // and height come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Local paths become file:// URIs for the image loader; URLs and URIs stay as they are.
     */
    public static String toImageUri(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * A camera intent that writes the photo to the given file, or null if no camera app is there.
     */
    public static Intent getCameraIntent(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        if (file.getParentFile() != null) {
            // The folder is created so the camera app has somewhere to write. The mkdirs result is
            // not checked.
            file.getParentFile().mkdirs();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * Shows the images in the photo preview, starting at the first one.
     */
    public static void previewImages(Context context, ArrayList<String> paths, int position) {
        List<PhotoData> datas = new ArrayList<>();
        for (String path : paths) {
            datas.add(new PhotoData(path, 0, 0, true));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PHOTO_SELECT_DATAS_STR", new PhotoAlbumData(datas));
        startShell(context, FragmentShellActivity.createIntent(context, PhotoPreviewFragment.class, bundle));
    }

    public static void openImagePicker(Context context) {
        startShell(context, FragmentShellActivity.createIntent(context, PhotoAlbumActivity.class, new Bundle()));
    }

    private static void startShell(Context context, Intent intent) {
        if (intent != null) {
            // Starting an activity from a context that is not an activity requires NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
