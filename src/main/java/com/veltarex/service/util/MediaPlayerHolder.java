/*
 * Keeps a Context and a completion listener that rewinds a finished MediaPlayer to position 0.
 */
package com.veltarex.service.util;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPlayerHolder {
    private Context context;
    public MediaPlayerHolder(Context context){
        this.context = context;
    }

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // seekTo(0) leaves the player at the start, ready to play again.
            mp.seekTo(0);
        }
    };

}
