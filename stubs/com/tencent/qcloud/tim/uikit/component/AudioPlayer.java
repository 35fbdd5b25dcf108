// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// Plays one voice message at a time.
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

public class AudioPlayer {

    private static final AudioPlayer instance = new AudioPlayer();

    private MediaPlayer mPlayer;

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void startPlay(String filePath) {
        stopPlay();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filePath);
            mPlayer.setOnCompletionListener(mp -> stopPlay());
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }
}
