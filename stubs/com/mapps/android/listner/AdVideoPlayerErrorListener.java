// Stand-in for the MAN ads SDK's video player error listener: the callback the app implements
// for a media error. The stand-in AdVideoPlayer plays nothing and never calls it.
package com.mapps.android.listner;

import android.media.MediaPlayer;

public interface AdVideoPlayerErrorListener {
    void onError(MediaPlayer mediaPlayer, int what, int extra);
}
