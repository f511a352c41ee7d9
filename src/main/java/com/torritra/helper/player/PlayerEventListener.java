/*
 * Receives the player page's reports unconverted: duration and position arrive as strings, the
 * player state as an int.
 */
package com.torritra.helper.player;

/**
 * Told what the embedded player page reports: the video's length, its state and its position.
 */
public interface PlayerEventListener {
    void onDurationReceived(String duration);

    void onPlayerStateChanged(int playerState);

    void onPlaybackProgress(String duration, String position);
}
