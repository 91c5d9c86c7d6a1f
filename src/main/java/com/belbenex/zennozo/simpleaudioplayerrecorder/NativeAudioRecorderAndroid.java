/*
 * Records mono AAC audio from the microphone into an MPEG-4 file for Unity, through one shared
 * instance. SetOutputFilePath must come first. StartRecording builds and prepares a new
 * MediaRecorder, starts it and notes the wall-clock start time; StartRecordingForDuration first
 * stores a whole-second limit. StopRecording is reached from Unity or from the max-duration
 * callback, and a null recorder field marks that no recording is active.
 */
package com.belbenex.zennozo.simpleaudioplayerrecorder;

import android.media.MediaRecorder;
import android.util.Log;

import com.belbenex.zennozo.nativeandroidunityplugins.unityutils.UnityCommunication;

import java.io.File;
import java.io.IOException;

public class NativeAudioRecorderAndroid extends UnityCommunication implements INativeAudioRecorder {
    private static NativeAudioRecorderAndroid instance = null;

    public static NativeAudioRecorderAndroid getInstance() {
        if (instance == null) {
            instance = new NativeAudioRecorderAndroid();
        }
        return instance;
    }

    private static final int BIT_RATE = 65847;
    private static final int SAMPLING_RATE = 44100;

    private static final String LOG_TAG = "NativeAudioRecorder";
    private String audioFilePath = null;
    private MediaRecorder recorder;
    private boolean isRecording;

    private long startMilliseconds;
    /**
     * Whole-second limit passed to setMaxDuration. The default of zero means no limit, and a value
     * set by StartRecordingForDuration stays for later StartRecording calls.
     */
    private int duration = 0;


    @Override
    public void StartRecording() {
        SetupRecorder();
        if (recorder == null) {
            return; // prepare() failed and Unity has been told
        }

        // This is the flag IsRecording reports, and only StopRecording clears it.
        isRecording = true;
        recorder.start();
        setStartRecordingTime();

        callUnityMethod(UnityMessageMethodName_DidStartAudioRecording, audioFilePath);
    }

    private void SetupRecorder(){
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(audioFilePath);
        recorder.setAudioChannels(1);//mono
        recorder.setAudioEncodingBitRate(BIT_RATE);
        recorder.setAudioSamplingRate(SAMPLING_RATE);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        Log.d(LOG_TAG, "setMaxDuration: " + duration * 1000);
        // Seconds become milliseconds, so a 5-second limit becomes 5000; MediaRecorder treats zero
        // or less as no limit.
        recorder.setMaxDuration(duration * 1000);
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // Errors after setup are reported under the start-failure method name, together
                // with the framework error code.
                callUnityMethod(UnityMessageMethodName_DidFailStartAudioRecording, "Andoid MediaRecorder errorcode: " + what);
            }
        });

        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    // Reaching the limit stops the recorder from here, so Unity receives the
                    // normal stopped message.
                    StopRecording();
                    Log.d(LOG_TAG, "OnInfoListener MEDIA_RECORDER_INFO_MAX_DURATION_REACHED");
                }
                Log.d(LOG_TAG, "OnInfoListener: " + what);
            }
        });

        try {
            // On failure the recorder is released and nulled, and StartRecording checks for that
            // null to return before start().
            recorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
            callUnityMethod(UnityMessageMethodName_DidFailStartAudioRecording,  "prepare() failed");
            recorder.release();
            recorder = null;
        }
    }

    private void setStartRecordingTime() {
        startMilliseconds = System.currentTimeMillis();
    }

    private long getCurrentRecordTime() {
        // Wall-clock time since the last start; it keeps counting after a stop until the next
        // start.
        return System.currentTimeMillis() - this.startMilliseconds;
    }

    @Override
    public void StopRecording() {
        // Already stopped (e.g. at the maximum duration) or never started: nothing to stop.
        if (recorder == null) {
            return;
        }
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example right
            // after start; the catch handles that case.
            recorder.stop();
            recorder.reset();   // You can reuse the object by going back to setAudioSource() step
            recorder.release(); // Now the object cannot be reused
            recorder = null;

            isRecording = false;
            callUnityMethod(UnityMessageMethodName_StoppedAudioRecording, audioFilePath);
        } catch (Exception e) {
            callUnityMethod(UnityMessageMethodName_DidFailStopAudioRecording, e.toString());
            // The partial output file is deleted, and the recorder is torn down as on success, so
            // the state still returns to idle.
            File audioFile = new File(audioFilePath);
            audioFile.delete();

            recorder.reset();   // You can reuse the object by going back to setAudioSource() step
            recorder.release(); // Now the object cannot be reused
            recorder = null;
            isRecording = false;
        }
    }

    @Override
    public void SetOutputFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }


    @Override
    public float GetRecordingTimeInSeconds() {
        Log.d(LOG_TAG, "GetRecordingTimeInSeconds: " + (float)this.getCurrentRecordTime() / 1000);
        // Milliseconds become seconds as a float, so 2500 ms becomes 2.5.
        return (float) this.getCurrentRecordTime() / 1000;
    }

    @Override
    public boolean IsRecording() {
        return this.isRecording;
    }

    @Override
    public void StartRecordingForDuration(float duration) {
        // The cast truncates, so 2.9 seconds records at most 2 seconds, and anything below 1 gives
        // 0, which removes the limit.
        int d =  (int) duration;
        Log.d(LOG_TAG, "StartRecordingForDuration: " +d);
        this.duration = d;
        StartRecording();
    }
}
