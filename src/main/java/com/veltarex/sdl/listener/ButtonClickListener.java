package com.veltarex.sdl.listener;

/**
 * Told about every button of a dialog.
 */
public interface ButtonClickListener extends PositiveButtonListener {
    /**
     * Besides the inherited positive button, hosts also hear the negative and neutral ones.
     */
    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
