/*
 * A builder for a file pick: the setters return the builder for chaining. start puts the suffixes
 * into a bundle and opens FileChooserFragment in a FragmentShellActivity for result under the
 * given request code.
 */
package com.veltarex.files;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import api.app.FragmentShellActivity;

/**
 * Opens the file chooser for an activity result; the result carries the chosen paths under
 * FileSelectKeys.SELECTED_FILES.
 */
public class FileChooser {
    private Activity activity;
    private int requestCode;
    /**
     * Left null, the chooser lists every file, because its match test accepts all names when there
     * are no suffixes.
     */
    private String[] suffixes;

    public FileChooser setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FileChooser setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FileChooser setSuffixes(String[] suffixes) {
        this.suffixes = suffixes;
        return this;
    }

    /**
     * setActivity must come first, since the activity both builds the intent and receives the
     * result. The request code is 0 unless set.
     */
    public void start() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(FileSelectKeys.SUFFIXES, suffixes);
        Intent intent = FragmentShellActivity.createIntent(activity, FileChooserFragment.class, bundle);
        // If no intent was created, nothing is started.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
