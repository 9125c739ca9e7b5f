/*
 * Fire-and-forget playback of a raw sound resource, with a fresh MediaPlayer for each call.
 */
package com.belvanex.ngcommon;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {

    /**
     * Plays a raw resource once. The player is released when playback completes. Nothing is
     * played when the resource cannot be opened.
     */
    public static void playRaw(Context context, int resId) {
        // create prepares the player synchronously and returns null on failure.
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        // Each call owns its player and frees it here, so overlapping calls play side by side.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
