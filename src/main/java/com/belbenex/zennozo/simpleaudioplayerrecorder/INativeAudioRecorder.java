/*
 * Contract for recording the microphone to a file: set the callback GameObject and the output
 * path, start with or without a time limit, then stop, or query the elapsed time and state.
 */
package com.belbenex.zennozo.simpleaudioplayerrecorder;

public interface INativeAudioRecorder {

    /**
     * These are sent as Unity method names, so the GameObject script must define methods with
     * matching names.
     */
    public static String UnityMessageMethodName_DidStartAudioRecording = "NativeAudioRecorderDidStartAudioRecording";
    public static String UnityMessageMethodName_DidFailStartAudioRecording = "NativeAudioRecorderDidFailStartAudioRecording";
    public static String UnityMessageMethodName_StoppedAudioRecording = "NativeAudioRecorderStoppedRecording";
    public static String UnityMessageMethodName_DidFailStopAudioRecording = "NativeAudioRecorderDidFailStopAudioRecording";

    void SetGameObjectNameForBridgeCallbacks(String gameObjectName);
    void SetOutputFilePath(String audioFilePath);
    void StartRecording();
    void StartRecordingForDuration(float duration);
    void StopRecording();
    float GetRecordingTimeInSeconds();
    boolean IsRecording();
}
