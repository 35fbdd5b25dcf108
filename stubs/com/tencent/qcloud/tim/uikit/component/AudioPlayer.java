// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The voice-message player. The chat here has no voice messages, so nothing is ever playing and
// stopping has nothing to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {

    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
