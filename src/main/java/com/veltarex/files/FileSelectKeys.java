package com.veltarex.files;

/**
 * Extra keys of the file chooser.
 */
public class FileSelectKeys {
    /** Result: ArrayList<String> of the chosen file paths. */
    public static final String SELECTED_FILES = "SELECTED_FILES";
    /** Argument: String[] of the allowed suffixes, e.g. ".pdf". */
    public static final String SUFFIXES = "SUFFIXES";
}
