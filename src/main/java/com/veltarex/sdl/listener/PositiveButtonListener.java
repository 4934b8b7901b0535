package com.veltarex.sdl.listener;

/**
 * Told that the positive button of a dialog was pressed.
 */
public interface PositiveButtonListener {
    /**
     * Also the base of ButtonClickListener, so a host needing only this button implements just
     * this.
     */
    void onPositiveButtonClicked(int requestCode);
}
