/*
 * Drives a photo pick in three steps: showChooser opens a two-item list dialog, the holder hands
 * the chosen index to onChoice, which starts the camera or the album picker, and the holder hands
 * the activity result to onResult, which turns it into PhotoData. The holder is a fragment or an
 * activity; when a fragment is set it is used both to reach the activity and to start the request,
 * so results come back to it. cameraFile is the state that links onChoice to onResult on the
 * camera path.
 */
package com.veltarex.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltarex.sdl.fragment.ListDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import api.app.FragmentShellActivity;

/**
 * The camera-or-album choice shared by the photo select views: shows the choice for the holder
 * (a fragment or an activity), starts the camera or the album picker, and reads their results.
 */
class PhotoPicker {
    /**
     * Values written into PhotoData.source; the album picker writes 302 itself, so album photos
     * match FROM_ALBUM.
     */
    static final int FROM_CAMERA = 301;
    static final int FROM_ALBUM = 302;
    /**
     * Separate request codes keep the chooser, camera and album results apart; onChoice and
     * onResult ignore any other code.
     */
    private static final int REQUEST_CHOOSE = 7301;
    private static final int REQUEST_CAMERA = 7302;
    private static final int REQUEST_ALBUM = 7303;

    private Fragment fragment;
    private Activity activity;
    /**
     * Set when the camera is chosen and read when its result arrives; it lives only in this
     * object's memory.
     */
    private File cameraFile;

    void setHolder(Fragment fragment) {
        this.fragment = fragment;
    }

    void setHolder(Activity activity) {
        this.activity = activity;
    }

    private Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    void showChooser() {
        String[] items = new String[]{"拍照", "从相册选择"};
        if (fragment != null) {
            // A fragment holder becomes the dialog's target, so the choice is delivered to that
            // fragment; an activity holder gets it through the request code instead. A holder that
            // is neither a fragment nor a FragmentActivity gets no dialog.
            ListDialogFragment.createBuilder(fragment.getContext(), fragment.getFragmentManager())
                    .setItems(items).setTargetFragment(fragment, REQUEST_CHOOSE).show();
        } else if (activity instanceof FragmentActivity) {
            ListDialogFragment.createBuilder(activity, ((FragmentActivity) activity).getSupportFragmentManager())
                    .setItems(items).setRequestCode(REQUEST_CHOOSE).show();
        }
    }

    /**
     * Starts the camera (index 0) or the album picker (index 1) for a choice made in showChooser.
     */
    void onChoice(int index, int requestCode, int maxCount) {
        // Ignores choices from other dialogs, a holder with no activity, and no room left, e.g. a
        // grid holding 9 of 9 passes 0.
        if (requestCode != REQUEST_CHOOSE || getActivity() == null || maxCount <= 0) {
            return;
        }
        Intent intent;
        int request;
        if (index == 0) {
            File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The file name comes from the current time in milliseconds, placed in the app's own
            // external pictures folder.
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            // Null when no camera app can take the intent; the null check below then starts
            // nothing.
            intent = ImageUriHelper.getCameraIntent(getActivity(), cameraFile);
            request = REQUEST_CAMERA;
        } else if (index == 1) {
            Bundle bundle = new Bundle();
            // The room left becomes the album picker's cap on chosen photos.
            bundle.putInt("PHOTO_SELECT_TOTAL_NUM", maxCount);
            intent = FragmentShellActivity.createIntent(getActivity(), PhotoAlbumActivity.class, bundle);
            request = REQUEST_ALBUM;
        } else {
            return;
        }
        if (intent == null) {
            return;
        }
        // Starting from the fragment sends the result to the fragment's onActivityResult with the
        // same request code.
        if (fragment != null) {
            fragment.startActivityForResult(intent, request);
        } else {
            activity.startActivityForResult(intent, request);
        }
    }

    /**
     * The photos a camera or album result brings, each with where it came from; empty for other
     * results.
     */
    List<PhotoData> onResult(int requestCode, int resultCode, Intent data) {
        List<PhotoData> photos = new ArrayList<>();
        // A cancelled or failed result yields an empty list, never null.
        if (resultCode != Activity.RESULT_OK) {
            return photos;
        }
        // The camera writes straight into cameraFile, so a missing file counts as no photo.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            photos.add(new PhotoData(cameraFile.getAbsolutePath(), FROM_CAMERA, cameraFile.length(), true));
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            PhotoAlbumData album = (PhotoAlbumData) data.getSerializableExtra("PHOTO_SELECT_DATAS_STR");
            if (album != null) {
                // Album entries keep the source and size the album picker put in them.
                photos.addAll(album.datas);
            }
        }
        return photos;
    }
}
