package com.veltarex.sdl.listener;

/**
 * Told which item of a list dialog was chosen; requestCode tells the dialogs of one host apart.
 */
public interface OnListItemSelectedListener {
    /**
     * Called once per choice; value and number describe the chosen item.
     */
    void onListItemSelected(CharSequence value, int number, int requestCode);
}
