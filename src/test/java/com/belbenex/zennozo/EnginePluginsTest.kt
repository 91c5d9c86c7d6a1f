package com.belbenex.zennozo

import android.media.MediaRecorder
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.belbenex.zennozo.simpleaudioplayerrecorder.NativeAudioPlayerAndroid
import com.belbenex.zennozo.simpleaudioplayerrecorder.NativeAudioRecorderAndroid
import com.tortatix.zennozo.GamePopup
import com.unity3d.player.UnityPlayer
import filechecker.tigercreate.com.filechecklib.FileExist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileNotFoundException
import java.time.Duration
import kotlin.concurrent.thread

/** The plug-ins the engine calls inside a book, hosted the way the engine hosts them. */
@RunWith(RobolectricTestRunner::class)
class EnginePluginsTest {
    /**
     * Set in hostEngine before every test; openPopup and the UI-thread popup test read its decor
     * view to find the popup's web view.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * One path under the app's files dir serves as the recorder's output, the player's input and
     * the payload expected in recorder messages.
     */
    private val voice = File(RuntimeEnvironment.getApplication().filesDir, "voice.m4a").path
    private val recorder = NativeAudioRecorderAndroid.getInstance()
    private val player = NativeAudioPlayerAndroid.getInstance()

    /**
     * The recorder and player come from getInstance, so their callback names and the output path
     * are set again here before every test.
     */
    @Before
    fun hostEngine() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UnityPlayer(activity) // the engine's view makes its activity the current one
        // The message list is reached through the class, not an instance, so clearing it after the
        // engine view is built leaves each test only the messages its own calls produced.
        UnityPlayer.sentMessages.clear()
        recorder.SetGameObjectNameForBridgeCallbacks("Recorder")
        recorder.SetOutputFilePath(voice)
        player.SetGameObjectNameForBridgeCallbacks("Player")
    }

    /**
     * Each recorded message is a list of target object, method and payload. Keeping those for one
     * target and pairing method with payload gives, after a start and a stop, two pairs that both
     * carry the voice path.
     */
    private fun sent(gameObject: String) =
        UnityPlayer.sentMessages.filter { it[0] == gameObject }.map { it[1] to it[2] }

    /**
     * Reads the plug-in's private "recorder" field by reflection to reach its MediaRecorder, whose
     * shadow exposes the settings and listeners. It is read again on every call, so it returns the
     * instance the plug-in holds at that moment.
     */
    private fun platformRecorder() = NativeAudioRecorderAndroid::class.java.getDeclaredField("recorder")
        .apply { isAccessible = true }.get(recorder) as MediaRecorder

    private fun openPopup(listener: GamePopup.CallbackListener): Pair<GamePopup, WebView> {
        // The engine opens it from its own thread; the constructor waits for the UI thread.
        var popup: GamePopup? = null
        // The constructor blocks until the UI thread has done its part, so the test thread cannot
        // simply join here. It keeps draining UI work through AppDriver.idleUntil until the engine
        // thread ends.
        val engine = thread { popup = GamePopup(UnityPlayer.currentActivity, listener) }
        AppDriver.idleUntil { !engine.isAlive }
        val decor = activity.window.decorView as ViewGroup
        // The popup's web view is taken to be the decor view's last child, so this holds only
        // while nothing else is added after it.
        return popup!! to decor.getChildAt(decor.childCount - 1) as WebView
    }

    @Test
    fun childRecordsAVoiceAndHearsItBack() {
        recorder.StartRecording()
        assertTrue(recorder.IsRecording())
        recorder.StopRecording()
        assertFalse(recorder.IsRecording())
        assertEquals(listOf("NativeAudioRecorderDidStartAudioRecording" to voice,
            "NativeAudioRecorderStoppedRecording" to voice), sent("Recorder"))

        // The platform's player reads the recording as 1.5 s of sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), ShadowMediaPlayer.MediaInfo(1500, 0))
        player.SetInputFilePath(voice)
        player.Play()
        assertTrue(player.IsPlaying())
        // Idling the main looper 2 s, past the 1.5 s the shadow player was told the file lasts,
        // lets playback complete. That ends IsPlaying and sends the stopped message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(player.IsPlaying())
        assertEquals(listOf("NativeAudioPlayerDidStartAudioPlaying", "NativeAudioPlayerStoppedPlaying"),
            sent("Player").map { it.first })
    }

    @Test
    fun quizPopupGivesTheScoreBackWhenItsPageCloses() {
        val scores = mutableListOf<Triple<Boolean, Int, Int>>()
        val (popup, web) = openPopup(object : GamePopup.CallbackListener {
            override fun OnPageLoaded(url: String, message: String) {}
            override fun OnJavaScript(data: String) {}
            override fun OnClose(backKey: Boolean, totalRight: Int, totalQuestions: Int) {
                scores += Triple(backKey, totalRight, totalQuestions)
            }
        })
        // The HTML is loaded with a base URL rather than as a plain URL, which is why the check
        // reads lastLoadDataWithBaseURL.
        popup.LoadHTML("<button onclick='bridge.close(false, 3, 4)'>Fertig</button>", "file:///android_asset/")
        AppDriver.idle()
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("bridge.close"))

        // The page's button calls the bridge; a second tap finds the popup closed.
        repeat(2) { (shadowOf(web).getJavascriptInterface("bridge") as GamePopup.GamePopupJSInterface).close(false, 3, 4) }
        AppDriver.idle()
        // Two close calls produce a single score triple, so a close that arrives after the popup
        // has closed reaches no listener.
        assertEquals(listOf(Triple(false, 3, 4)), scores)
        assertNull(web.parent)
    }

    @Test
    fun engineFindsABundledAsset() {
        // The checker is started with its callback object name and needs a looper pass before it
        // is added.
        FileExist.start("FileChecker")
        AppDriver.idle()
        assertTrue(FileExist.instance.isAdded)
        // The first argument is the asset folder and the second the file name inside it.
        assertTrue(FileExist.instance.FileExists("html", "agb.html"))
    }

    @Test
    fun recordingForADurationIsLimitedToWholeSecondsAndStopsItselfThere() {
        // The limit is cut to whole seconds: 2.9 f becomes 2 s, which is the 2000 ms maxDuration
        // checked below.
        recorder.StartRecordingForDuration(2.9f)
        val platform = shadowOf(platformRecorder())
        assertEquals(listOf(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.AudioEncoder.AAC, 1, 44100, 2000), listOf(platform.audioSource,
            platform.outputFormat, platform.audioEncoder, platform.audioChannels, platform.audioSamplingRate,
            platform.maxDuration))
        assertEquals(voice, platform.outputPath)

        // Fires the platform's max-duration info by hand. The plug-in reacts as if the user had
        // stopped: it stops recording and sends the stopped message with the path.
        platform.infoListener.onInfo(platformRecorder(), MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0)
        assertFalse(recorder.IsRecording())
        assertEquals("NativeAudioRecorderStoppedRecording" to voice, sent("Recorder").last())
        recorder.StopRecording() // the engine's stop button, after the limit: nothing more to stop
        // Only the last message is compared, so this check holds whether the extra stop sends
        // nothing or repeats the same stop message.
        assertEquals("NativeAudioRecorderStoppedRecording" to voice, sent("Recorder").last())
    }

    @Test
    fun popupReportsPageLoadsAndLoadErrors() {
        val loads = mutableListOf<Pair<String, String>>()
        val (popup, web) = openPopup(object : GamePopup.CallbackListener {
            override fun OnPageLoaded(url: String, message: String) { loads.add(url to message) }
            override fun OnJavaScript(data: String) {}
            override fun OnClose(backKey: Boolean, totalRight: Int, totalQuestions: Int) {}
        })
        popup.LoadURL("file:///android_asset/html/faq.html")
        AppDriver.idle()
        assertEquals("file:///android_asset/html/faq.html", shadowOf(web).lastLoadedUrl)

        // The web view reports the page, then a page that failed.
        shadowOf(web).webViewClient.onPageFinished(web, "file:///android_asset/html/faq.html")
        // A failed load reaches OnPageLoaded with the failing URL and the error description as
        // message. A successful one arrives with an empty message, as the expected list shows.
        shadowOf(web).webViewClient.onReceivedError(web, -6, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1:9/quiz")
        AppDriver.idle()
        assertEquals(listOf("file:///android_asset/html/faq.html" to "",
            "http://127.0.0.1:9/quiz" to "net::ERR_CONNECTION_REFUSED"), loads)
    }

    @Test
    fun popupMadeOnTheUiThreadIgnoresLinksNoAppOpensAndReportsNothingOnceClosed() {
        val loads = mutableListOf<String>()
        // Unlike openPopup, the popup is built directly on the UI thread, and its web view is
        // still the decor view's newest child.
        val popup = GamePopup(activity, object : GamePopup.CallbackListener {
            override fun OnPageLoaded(url: String, message: String) { loads.add(url) }
            override fun OnJavaScript(data: String) {}
            override fun OnClose(backKey: Boolean, totalRight: Int, totalQuestions: Int) {}
        })
        val decor = activity.window.decorView as ViewGroup
        val web = decor.getChildAt(decor.childCount - 1) as WebView

        // With activity checking on, Robolectric resolves the link's intent, and no activity
        // matches it. shouldOverrideUrlLoading still returns true, so the web view neither loads
        // the link nor leaves the screen.
        shadowOf(activity.application).checkActivities(true) // as on a device: no app opens this link
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "quizapp://open"))
        assertEquals(web, decor.getChildAt(decor.childCount - 1))

        // The page finishes loading just as the engine closes the popup.
        shadowOf(web).webViewClient.onPageFinished(web, "file:///android_asset/html/faq.html")
        popup.Close()
        AppDriver.idle()
        // onPageFinished was fed before Close, yet after idling the listener has seen nothing, so
        // a load report still pending when the popup closes is dropped.
        assertEquals(emptyList<String>(), loads)
        assertNull(web.parent)
    }

    @Test
    fun missingFilesAndPlatformErrorsReachTheEngineAsFailures() {
        // As on a device, the platform's player cannot open a missing file.
        val missing = File(RuntimeEnvironment.getApplication().filesDir, "none.m4a").path
        // The shadow player throws this exception when it is given the missing path, standing in
        // for a device that cannot open the file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), FileNotFoundException(missing))
        player.SetInputFilePath(missing)
        player.Play()
        assertFalse(player.IsPlaying())
        // A failed start sends exactly one message, and its payload names the path that could not
        // be opened.
        assertEquals("NativeAudioPlayerDidFailStartAudioPlaying", sent("Player").single().first)
        assertTrue(sent("Player").single().second.contains(missing))

        // The microphone fails while recording.
        recorder.StartRecording()
        // The error listener's code is copied into the failure payload;
        // MEDIA_RECORDER_ERROR_UNKNOWN is 1, giving "errorcode: 1".
        shadowOf(platformRecorder()).errorListener.onError(platformRecorder(), MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0)
        assertEquals("NativeAudioRecorderDidFailStartAudioRecording" to "Andoid MediaRecorder errorcode: 1",
            sent("Recorder").last())
        // Stopping after the error leaves the recorder idle for the checks that follow.
        recorder.StopRecording()

        FileExist.start("FileChecker")
        AppDriver.idle()
        assertFalse(FileExist.instance.FileExists("html", "missing.html"))
        // Both a missing file in a real folder and a real file name in a missing folder report
        // false.
        assertFalse(FileExist.instance.FileExists("no-such-folder", "agb.html"))
    }
}
