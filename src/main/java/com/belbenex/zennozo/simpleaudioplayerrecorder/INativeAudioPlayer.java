/*
 * Contract Unity calls for playing a file: set the callback GameObject and the input path, then
 * call Play or Stop, or query IsPlaying.
 */
package com.belbenex.zennozo.simpleaudioplayerrecorder;

public interface INativeAudioPlayer {

    /**
     * These strings become Unity method names, so the receiving GameObject needs methods spelled
     * exactly like this.
     */
    public static String UnityMessageMethodName_DidStartAudioPlaying = "NativeAudioPlayerDidStartAudioPlaying";
    public static String UnityMessageMethodName_DidFailStartAudioPlaying = "NativeAudioPlayerDidFailStartAudioPlaying";
    public static String UnityMessageMethodName_PlayerStoppedPlaying = "NativeAudioPlayerStoppedPlaying";


    void SetGameObjectNameForBridgeCallbacks(String gameObjectName);
    void SetInputFilePath(String audioFilePath);
    void Play();
    void Stop();
    boolean IsPlaying();

}
