/*
 * Picks a single photo through a PhotoPicker: openPhotoSelector shows the camera-or-album choice,
 * the holder forwards the choice and the activity result, and the first photo returned goes to the
 * listener if onPhotoValidate accepts it.
 */
package com.veltarex.photo;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Image view that picks one photo (camera or album) for its holder, e.g. the avatar; the holder
 * forwards the list choice and the activity result to it.
 */
public class PhotoSelectImageView extends ImageView {
    private final PhotoPicker picker = new PhotoPicker();
    private OnPhotoSelectDataListener listener;

    public PhotoSelectImageView(Context context) {
        super(context);
    }

    public PhotoSelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHolder(Fragment fragment) {
        picker.setHolder(fragment);
    }

    public void setOnPhotoSelectDataListener(OnPhotoSelectDataListener listener) {
        this.listener = listener;
    }

    public void openPhotoSelector() {
        picker.showChooser();
    }

    public void handleListItemSelected(CharSequence value, int index, int requestCode) {
        // A cap of 1 lets the album picker choose just one photo.
        picker.onChoice(index, requestCode, 1);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        List<PhotoData> photos = picker.onResult(requestCode, resultCode, data);
        // Only the first photo is used; with no listener set the result is dropped.
        if (!photos.isEmpty() && listener != null) {
            PhotoData photo = photos.get(0);
            // The listener sees the path and its source, 301 for the camera or 302 for the album,
            // and decides whether to accept it.
            if (listener.onPhotoValidate(photo.photoFilePath, photo.source)) {
                listener.onPhotoSelected(photo.photoFilePath);
            }
        }
    }

    public interface OnPhotoSelectDataListener {
        void onPhotoSelected(String filePath);

        /**
         * Returning false rejects the photo, and onPhotoSelected is not called for it.
         */
        boolean onPhotoValidate(String filePath, int pickFrom);
    }
}
