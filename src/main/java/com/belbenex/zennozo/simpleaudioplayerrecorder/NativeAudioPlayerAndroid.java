/*
 * Plays an audio file for Unity through one shared MediaPlayer-backed instance. SetInputFilePath
 * must come before Play. Play builds a fresh player, prepares it synchronously and starts it, then
 * reports success, or the IOException text, to Unity. The player field is nulled whenever playback
 * ends, through Stop or on completion, and IsPlaying and Stop treat that null as idle.
 */
package com.belbenex.zennozo.simpleaudioplayerrecorder;

import android.media.MediaPlayer;

import com.belbenex.zennozo.nativeandroidunityplugins.unityutils.UnityCommunication;

import java.io.IOException;

public class NativeAudioPlayerAndroid extends UnityCommunication implements INativeAudioPlayer {

    /**
     * Shared by every getInstance caller, so the path and the player state carry over from one use
     * to the next.
     */
    private static NativeAudioPlayerAndroid instance = null;

    public static NativeAudioPlayerAndroid getInstance() {
        if (instance == null) {
            instance = new NativeAudioPlayerAndroid();
        }
        return instance;
    }

    private static final String LOG_TAG = "NativeAudioPlayer";
    private String audioFilePath = null;
    private MediaPlayer audioplayer;

    @Override
    public void SetInputFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    @Override
    public void Play() {
        this.audioplayer = new MediaPlayer();
        try{
            audioplayer.setDataSource(audioFilePath);
            audioplayer.setVolume(1.0f, 1.0f);
            // prepare() blocks until the file is ready, so start() can follow at once.
            audioplayer.prepare();
            audioplayer.start();
            callUnityMethod(UnityMessageMethodName_DidStartAudioPlaying, "Start playing" );
        }
        catch (IOException e) {
            callUnityMethod(UnityMessageMethodName_DidFailStartAudioPlaying, e.toString());
            audioplayer.release();
            audioplayer = null;
            return;
        }

        audioplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion releases and nulls the player, so a later Stop returns early and
                // IsPlaying reports false.
                audioplayer.release();
                audioplayer =null;
                callUnityMethod(UnityMessageMethodName_PlayerStoppedPlaying, "Stop playing" );
            }
        });
    }

    @Override
    public void Stop() {
        // the player is already released once playback has completed
        if (audioplayer == null) {
            return;
        }
        // An explicit stop sends no Unity message, unlike natural completion.
        audioplayer.stop();
        audioplayer.release();
        audioplayer =null;
    }

    @Override
    public boolean IsPlaying() {
        return audioplayer != null && audioplayer.isPlaying();
    }


}
