package com.belbenex.zennozo

import android.app.AlertDialog
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.activities.FullscreenVideoPlayerActivity
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.activities.UnityPlayerActivity
import com.belbenex.zennozo.fragments.main.ParentalGateRandomFragment
import com.belbenex.zennozo.fragments.main.ProductDetailsFragment
import com.belbenex.zennozo.fragments.webview.EpubPlayerFragment
import com.belbenex.zennozo.media_player.MediaButtonIntentReceiver
import com.belbenex.zennozo.media_player.MediaPlayerFactory
import com.belbenex.zennozo.musicplayer.MediaPlayerFragment
import com.belbenex.zennozo.musicplayer.VideoPlayerModel
import com.belbenex.zennozo.util.DateUtil
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Download, cancel, delete, play per type, the audio player, mini player, sleep timer, output device (J13, J15–J19). */
@RunWith(RobolectricTestRunner::class)
class PlaybackJobsTest {
    /**
     * The Robolectric application, used for strings, the files dir, the package manager and
     * started activities and services.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Observers added by stallDownloads. They are registered on the shared NotificationCenter, so
     * teardown removes them, or they would hold downloads in later tests.
     */
    private val stalls = mutableListOf<NotificationObserverCallback>()
    /**
     * A latch of one: a single countDown opens it for good, so later awaits return at once and the
     * extra countDown in teardown does nothing.
     */
    private val release = CountDownLatch(1)

    companion object {
        const val STORE_MS = SettingsJobsTest.STORE_MS
        const val AUDIO = "Der kleine Leuchtturm" // free, 3 chapters
    }

    @Before
    fun loggedInWithClosedGate() {
        StoreStandIn.ensureRunning()
        AppDriver.grantBluetooth()
        AppDriver.freshNetworkState()
        // The application context is set before connectionStateDidChange, so the state change is
        // taken with this test's context.
        Environment.shared().apply { setApplicationContext(app) }.connectionStateDidChange() // this test's network: online
        Environment.shared().homeController().setActiveShopType(0) // native state that outlives a test
        AppDriver.logInWithClosedGate()
        // A fresh process: the audio service starts 2 s after the first MainActivity.
        MainActivity.mInitialStart = true
        // These static fields would otherwise still hold the product a previous test opened or
        // played.
        MainActivity.mActiveDetailedProduct = null
        MainActivity.mActivePlaybackProduct = null
    }

    @After
    fun releaseDownloads() {
        // The latch is opened first, so a download thread still blocked in a stall observer wakes
        // before its observer is removed and the activities close.
        release.countDown()
        stalls.forEach { NotificationCenter.shared().removeObserver(it) }
        AppDriver.closeAll()
    }

    @Test
    fun downloadShowsTheProgressThenTheDownloadedIcon() {
        val page = details(launchMain(), AUDIO)
        // The stall is added before the tap, so the first progress notification blocks the
        // transfer while the downloading layout is checked.
        stallDownloads()
        view(page, R.id.fragment_detail_page_frame_layout_download_button).performClick()
        AppDriver.idleUntil(STORE_MS) { text(page, R.id.procent).endsWith("%") }
        assertEquals(View.VISIBLE, view(page, R.id.downloadingLayout).visibility)
        assertEquals(View.VISIBLE, view(page, R.id.cancelDownloadButton).visibility)
        assertEquals(app.getString(R.string.product_details_downloading), text(page, R.id.isDownloading))

        release.countDown()
        // Downloaded alone is not enough; isDownloading must also be false, or the layout may not
        // have switched yet.
        AppDriver.idleUntil(STORE_MS) { page.mProduct!!.isDownloaded() && !page.mProduct!!.isDownloading() }
        AppDriver.idle()
        assertEquals(View.VISIBLE, view(page, R.id.interactionLayout).visibility)
        assertEquals(View.INVISIBLE, view(page, R.id.downloadingLayout).visibility)
        assertEquals(R.drawable.ic_downloaded, icon(page))
    }

    @Test
    fun cancelStopsTheDownload() {
        val page = details(launchMain(), AUDIO)
        stallDownloads()
        view(page, R.id.fragment_detail_page_frame_layout_download_button).performClick()
        AppDriver.idleUntil(STORE_MS) { view(page, R.id.cancelDownloadButton).visibility == View.VISIBLE }

        // Cancel is tapped while the transfer is blocked. The latch opens afterwards so the
        // transfer thread can continue and see the cancel.
        view(page, R.id.cancelDownloadButton).performClick()
        release.countDown()
        AppDriver.idleUntil(STORE_MS) { !page.mProduct!!.isDownloading() }
        AppDriver.idle()
        assertFalse(page.mProduct!!.isDownloaded())
        assertEquals(View.VISIBLE, view(page, R.id.interactionLayout).visibility)
        assertEquals(R.drawable.ic_download, icon(page))
    }

    @Test
    fun deleteAsksAndRemovesTheDownload() {
        val page = downloaded(launchMain(), AUDIO)
        // On a downloaded product the download button asks to delete instead of downloading again.
        view(page, R.id.fragment_detail_page_frame_layout_download_button).performClick()
        AppDriver.idle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.media_detail_delete_alert_title), shadowOf(alert).title)

        // The negative button keeps the file, so the product must still count as downloaded.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // keep it
        AppDriver.idle()
        assertTrue(page.mProduct!!.isDownloaded())

        view(page, R.id.fragment_detail_page_frame_layout_download_button).performClick()
        AppDriver.idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        assertFalse(page.mProduct!!.isDownloaded())
        assertEquals(R.drawable.ic_download, icon(page))
    }

    @Test
    fun downloadOfflineShowsTheMessage() {
        val page = details(launchMain(), AUDIO)
        AppDriver.goOffline()

        view(page, R.id.fragment_detail_page_frame_layout_download_button).performClick()
        AppDriver.idle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.media_download_error_no_internet_message), shadowOf(alert).message)
        assertFalse(page.mProduct!!.isDownloading())
        assertEquals(View.VISIBLE, view(page, R.id.interactionLayout).visibility)
    }

    @Test
    fun playOpensThePlayerOfEachType() {
        // Each product type starts from a new MainActivity, so what an earlier player left on
        // screen does not hide the next one.
        var main = launchMain()
        playAudio(main)
        assertNotNull(main.playerFragment!!.model())

        main = launchMain()
        play(details(main, "Das Geheimnis der grünen Tür")) // downloaded first, then opened
        AppDriver.idleUntil(STORE_MS) { main.supportFragmentManager.findFragmentByTag("EPUB_VIEW_FRAGMENT") != null }
        val reader = main.supportFragmentManager.findFragmentByTag("EPUB_VIEW_FRAGMENT") as EpubPlayerFragment
        assertTrue(reader.epubPath!!.endsWith(".epub"))

        main = launchMain()
        val video = openVideo(main)
        AppDriver.idle()
        assertTrue(video.mMediaPlayerModel is VideoPlayerModel)
        assertTrue(video.mMediaPlayerModel!!.mMediaPath.endsWith("video.m3u8"))

        main = launchMain()
        play(details(main, "Bens Baustelle"))
        var book: Intent? = null
        AppDriver.idleUntil(STORE_MS) {
            // Each read of nextStartedActivityForResult removes one started activity, and the
            // sequence ends at null. Other starts are skipped until the one for
            // UnityPlayerActivity; when none has come yet, idleUntil tries again.
            book = generateSequence { shadowOf(main).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == UnityPlayerActivity::class.java.name }
            book != null
        }
        // The book's details travel as a JSON string in the "info" extra, and the identifier names
        // the interactive book.
        assertEquals("interactive-baustelle", JSONObject(book!!.getStringExtra("info")!!).getString("identifier"))
    }

    @Test
    fun videoGoesFullScreenAndBackToItsPlayer() {
        // Opened from the launch intent so the test keeps the activity controller and can move the
        // screen's lifecycle by hand.
        val screen = AppDriver.open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val main = screen.get() as MainActivity
        startAudioService()
        val video = openVideo(main)
        assertPlays() // its segment decrypted with the key the stand-in gave for the session's token
        val toggle = video.requireView().findViewById<View>(R.id.exo_fullscreen_icon)
        assertEquals(View.VISIBLE, toggle.visibility)

        toggle.performClick()
        // The main screen is paused and stopped as the system would do when the full-screen
        // activity covers it.
        screen.pause().stop()
        val full = AppDriver.follow(FullscreenVideoPlayerActivity::class.java)
        val shown = full.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as PlayerView
        // Full screen shows the service's own ExoPlayer instance, so the video continues in the
        // same player rather than a second one.
        assertSame(MediaPlayerFactory.mediaPlayer()!!.mPlayer!!.mExoPlayer, shown.player)
        full.onBackPressed()
        assertTrue(full.isFinishing)

        screen.restart().start().resume() // the player takes the video back: the toggle opens full screen again
        AppDriver.idle()
        toggle.performClick()
        assertEquals(FullscreenVideoPlayerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // A finger drawn down over the player (down, move, up) closes it to mini, which hides the full-screen icon.
        val title = main.findViewById<View>(R.id.mini_title_text)
        // Screen position of the mini title; the gesture starts 5 px inside it and moves 60 px
        // down before lifting.
        val at = IntArray(2).also { title.getLocationOnScreen(it) }
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f))
            main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5f, at[1] + 5f + y, 0))
        AppDriver.idle()
        assertEquals(View.GONE, toggle.visibility)
    }

    @Test
    fun videoLeftWithBackPlaysToItsEndQuietly() {
        val main = launchMain()
        startAudioService()
        openVideo(main)
        assertPlays()

        // Back closes the video player fragment while the activity stays open. The player is not
        // stopped, so it runs on until STATE_ENDED.
        main.onBackPressed()
        AppDriver.idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("VIDEO_PLAYER_FRAGMENT"))
        AppDriver.idleUntil(STORE_MS) { exo().playbackState == Player.STATE_ENDED } // its player closed
        AppDriver.idle()
        assertFalse(main.isFinishing)
    }

    @Test
    fun withoutSubscriptionPlayAndDownloadShowTheGate() {
        val main = launchMain()
        val page = details(main, "Fuchs und Rabe auf Reisen")
        play(page)
        AppDriver.idleUntil(STORE_MS) { gate(main) != null }
        // The gate opens while the player sheet stays collapsed, so nothing started playing.
        assertFalse(expanded(main))
        gate(main)!!.requireView().findViewById<View>(R.id.textView_exit).performClick()
        AppDriver.idle()
        assertNull(gate(main))

        view(page, R.id.fragment_detail_page_frame_layout_download_button).performClick()
        AppDriver.idleUntil { gate(main) != null }
        // The download tap is also stopped by the gate and starts no transfer.
        assertFalse(page.mProduct!!.isDownloading())
    }

    @Test
    fun audioPlayerPlaysTheChapters() {
        val main = launchMain()
        val service = playAudio(main)
        assertPlays() // streamed: the key came from the stand-in, which gives it only for the session's token
        AppDriver.idleUntil { text(row(main, 1), R.id.cell_media_controls_product_title) == "Kapitel 1" } // at the next tick
        assertEquals(chapter(1, 3), text(row(main, 1), R.id.cell_media_controls_track_title))
        // Rows come from the row helper: 0 is the cover, 1 the controls, 2 the tracks bar and 3
        // onwards the chapters.
        assertNotNull(row(main, 0).findViewById<ImageView>(R.id.media_cover_image).drawable)
        assertEquals(app.getString(R.string.app_name),
            shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
        // Rows 3 to 5 list the three chapters in order.
        assertEquals((1..3).map { "Kapitel $it" }, (3..5).map { text(row(main, it), R.id.cell_media_track_item_title) })

        // mCurrentMediaIdx counts from 0, so reaching 1 means chapter 1 ended on its own and
        // chapter 2 began.
        AppDriver.idleUntil(STORE_MS) { main.playerFragment!!.model()!!.mCurrentMediaIdx == 1 } // chapter 1 ended
        assertPlays()
        assertEquals(chapter(2, 3), text(row(main, 1), R.id.cell_media_controls_track_title))
        // The play button toggles, so tapping it while playing pauses, which clears playWhenReady.
        row(main, 1).findViewById<View>(R.id.cell_media_controls_playButton).performClick()
        AppDriver.idle()
        assertFalse(exo().playWhenReady)

        row(main, 1).findViewById<View>(R.id.cell_media_controls_nextButton).performClick()
        AppDriver.idle()
        assertEquals("Kapitel 3", text(row(main, 1), R.id.cell_media_controls_product_title))
        assertEquals(chapter(3, 3), text(row(main, 1), R.id.cell_media_controls_track_title))
        row(main, 1).findViewById<View>(R.id.cell_media_controls_previousButton).performClick()
        AppDriver.idle()
        assertEquals(chapter(2, 3), text(row(main, 1), R.id.cell_media_controls_track_title))
        // Row 3 is the first chapter, so tapping it jumps back to chapter 1 of 3.
        row(main, 3).performClick()
        AppDriver.idle()
        assertEquals(chapter(1, 3), text(row(main, 1), R.id.cell_media_controls_track_title))
        assertEquals("Kapitel 1", text(row(main, 1), R.id.cell_media_controls_product_title))

        // The tracker keeps the listening state per profile: three chapter changes.
        val record = File(Environment.shared().appDataDirPath(), "tracking").walk().first { it.name == "1001.json" }
        // Next, previous and the row tap are three manual changes. The check is at least 3 because
        // the automatic advance may add to the count.
        assertTrue(JSONObject(record.readText()).getJSONObject("audio").getInt("track_changes") >= 3)
    }

    @Test
    fun miniPlayerKeepsPlayingAndMediaKeysWork() {
        val main = launchMain()
        playAudio(main)

        assertPlays()
        // Collapsing while playing leaves a peek height above zero; that peeking part is the mini
        // player.
        main.findViewById<View>(R.id.collapse_imgViewButton).performClick()
        AppDriver.idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, main.bottomSheetBehavior.state)
        assertTrue(main.bottomSheetBehavior.peekHeight > 0) // the mini player peeks while it plays
        val mini = main.miniPlayerFragment!!.requireView()
        assertEquals("Kapitel 1", mini.findViewById<TextView>(R.id.media_player_product_title).text.toString())
        assertEquals(chapter(1, 3), mini.findViewById<TextView>(R.id.media_player_track_title).text.toString())

        // A headset's next key reaches the player while it is collapsed.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonIntentReceiver::class.java)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)))
        AppDriver.idle()
        assertEquals(1, main.playerFragment!!.model()!!.mCurrentMediaIdx)
        assertEquals(chapter(2, 3), mini.findViewById<TextView>(R.id.media_player_track_title).text.toString())
        // Waits until the next chapter actually plays, so the pause key below has a playing player
        // to stop.
        AppDriver.idleUntil(STORE_MS) { exo().isPlaying }
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonIntentReceiver::class.java)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)))
        AppDriver.idle()
        assertFalse(exo().playWhenReady)

        // Tapping the mini player expands the sheet back to the full player.
        mini.performClick()
        AppDriver.idle()
        assertTrue(expanded(main))
        // Paused, it still collapses to the mini player and keeps its place.
        main.findViewById<View>(R.id.collapse_imgViewButton).performClick()
        AppDriver.idle()
        assertTrue(main.bottomSheetBehavior.peekHeight > 0)
        assertEquals(1, main.playerFragment!!.model()!!.mCurrentMediaIdx)
    }

    @Test
    fun sleepTimerShowsItsCountdownPerChoice() {
        val main = launchMain()
        playAudio(main)
        val label = row(main, 2).findViewById<TextView>(R.id.sleepTimeLabel)
        AppDriver.idleUntil(STORE_MS) { exo().isPlaying }
        // Item 1 is after this chapter: when chapter 1 ends the player moves to index 1 but leaves
        // playWhenReady false.
        pickSleep(main, 1) // after this chapter: when it ends, the next one waits paused
        AppDriver.idleUntil(STORE_MS) { !exo().playWhenReady }
        assertEquals(1, main.playerFragment!!.model()!!.mCurrentMediaIdx)
        // This choice shows no countdown, so the label stays gone.
        assertEquals(View.GONE, label.visibility)

        pickSleep(main, 2) // 5 minutes
        assertEquals(View.VISIBLE, label.visibility)
        // Item 2 is 5 minutes, that is 300 seconds on the countdown.
        assertCountdown(300, label)

        pickSleep(main, 1) // after this chapter; changing the chapter by hand ends it
        assertEquals(View.VISIBLE, label.visibility)
        row(main, 1).findViewById<View>(R.id.cell_media_controls_nextButton).performClick()
        AppDriver.idle()
        // A manual chapter change ends the after-this-chapter timer, so its label disappears.
        assertEquals(View.GONE, label.visibility)

        pickSleep(main, 8) // custom: 1 h 30 min
        val custom = ShadowDialog.getLatestDialog()
        custom.findViewById<NumberPicker>(R.id.dialog_time_picker_picker_hour).value = 1
        custom.findViewById<NumberPicker>(R.id.dialog_time_picker_picker_minutes).value = 30
        custom.findViewById<View>(R.id.dialog_time_picker_button_ok).performClick()
        AppDriver.idle()
        // 1 h 30 min from the pickers gives 3600 + 1800 = 5400 seconds.
        assertCountdown(5400, label)

        pickSleep(main, 0) // off
        assertEquals(View.GONE, label.visibility)
    }

    @Test
    fun deviceChooserListsSpeakerAndBluetoothAndSwitches() {
        val main = launchMain()
        playAudio(main)
        val chooser = row(main, 2).findViewById<View>(R.id.image_audio_device_chooser)

        chooser.performClick()
        AppDriver.idle()
        // With no output devices the dialog lists only the no-devices text.
        assertEquals(listOf(app.getString(R.string.device_chooser_no_devices)), items(ShadowAlertDialog.getLatestAlertDialog()))
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        val audio = main.getSystemService(AudioManager::class.java)
        // Three devices are given, but the chooser lists only the speaker and the Bluetooth
        // headphones; the wired headset is left out.
        shadowOf(audio).setOutputDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, "Telefon"),
            device(AudioDeviceInfo.TYPE_WIRED_HEADSET, "Kabel"), device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, "Kopfhörer")))
        chooser.performClick()
        AppDriver.idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.device_chooser_connect), shadowOf(dialog).title)
        assertEquals(listOf("Telefon", "Kopfhörer"), items(dialog))

        shadowOf(dialog).clickOnItem(0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        // Choosing the built-in speaker turns the speakerphone on in communication mode.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertTrue(audio.isSpeakerphoneOn)

        chooser.performClick()
        AppDriver.idle()
        val again = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(again).clickOnItem(1)
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        // A2DP carries the music itself: the mode goes back to normal and no voice (SCO) link is opened.
        assertFalse(audio.isBluetoothScoOn)
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
    }

    @Test
    fun chapterWithABadPlaylistLineIsLeftOut() {
        val main = launchMain()
        startAudioService()
        val page = downloaded(main, AUDIO)
        // The playlist is edited on disk after the download, so playback reads the changed line
        // from the local copy.
        val playlist = File(page.mProduct!!.localPathForCONTENTAsset(), "hls_playlist.m3u")
        // Chapter 2's duration becomes a word instead of a number, and that chapter drops out of
        // the parsed list.
        playlist.writeText(playlist.readText().replace("#EXTINF:10.000,Kapitel 2", "#EXTINF:eins,Kapitel 2"))

        play(page)
        AppDriver.idleUntil(STORE_MS) { expanded(main) }
        assertEquals(listOf("Kapitel 1", "Kapitel 3"), (3..4).map { text(row(main, it), R.id.cell_media_track_item_title) })
        row(main, 1).findViewById<View>(R.id.cell_media_controls_nextButton).performClick()
        AppDriver.idle()
        assertEquals("Kapitel 3", text(row(main, 1), R.id.cell_media_controls_product_title))
        // With chapter 2 gone, Kapitel 3 is the second of two entries.
        assertEquals(chapter(2, 2), text(row(main, 1), R.id.cell_media_controls_track_title))
    }

    @Test
    fun downloadedAudioPlaysOfflineWithItsKeptKey() {
        val main = launchMain()
        startAudioService()
        val page = downloaded(main, AUDIO)
        // Offline only after the download, so playback must use the kept file and key.
        AppDriver.goOffline()

        play(page)
        AppDriver.idleUntil(STORE_MS) { expanded(main) }
        assertPlays()
    }

    private fun launchMain() = AppDriver.launchMain() as MainActivity
    /**
     * The ExoPlayer inside the service's player; each !! fails the test at once if the service or
     * player is not there yet.
     */
    private fun exo() = MediaPlayerFactory.mediaPlayer()!!.mPlayer!!.mExoPlayer!!

    /** The player leaves buffering for playing and its position advances. */
    private fun assertPlays() {
        AppDriver.idleUntil(STORE_MS) { exo().isPlaying }
        val from = exo().currentPosition
        // At least 500 ms of progress rules out a player that reports playing while stuck at one
        // position.
        AppDriver.idleUntil(STORE_MS) { exo().currentPosition >= from + 500 }
    }

    /** The details page of [title], opened as a tap on its search result does (presentProductDetails). */
    private fun details(main: MainActivity, title: String): ProductDetailsFragment {
        val search = Environment.shared().searchController()
        search.setQueryString(title)
        search.loadInBackground()
        // Waits for a finished search that contains an exact title match; presentProductDetails
        // then gets that item, and first throws if it is gone.
        AppDriver.idleUntil(STORE_MS) { !search.isLoading() && (0 until search.itemsCount()).any { search.itemAtIndex(it).title() == title } }
        main.presentProductDetails((0 until search.itemsCount()).map { search.itemAtIndex(it) }.first { it.title() == title })
        AppDriver.idle()
        val page = main.supportFragmentManager.findFragmentByTag("Product_Details") as ProductDetailsFragment
        // The page is returned only once the product's details have loaded, so callers can read
        // its buttons and mProduct state.
        AppDriver.idleUntil(STORE_MS) { page.mProduct!!.isDetailsLoaded() }
        AppDriver.idle()
        return page
    }

    /** Plays the video product from its details page; returns its player once shown. */
    private fun openVideo(main: MainActivity): MediaPlayerFragment {
        play(details(main, "Tiere am Bauernhof"))
        AppDriver.idleUntil(STORE_MS) { main.supportFragmentManager.findFragmentByTag("VIDEO_PLAYER_FRAGMENT") != null }
        return main.supportFragmentManager.findFragmentByTag("VIDEO_PLAYER_FRAGMENT") as MediaPlayerFragment
    }

    private fun downloaded(main: MainActivity, title: String) = details(main, title).also { page ->
        view(page, R.id.fragment_detail_page_frame_layout_download_button).performClick()
        // Waits until the download has finished and no transfer is still running, as in the
        // download test.
        AppDriver.idleUntil(STORE_MS) { page.mProduct!!.isDownloaded() && !page.mProduct!!.isDownloading() }
        AppDriver.idle()
    }

    private fun play(page: ProductDetailsFragment) {
        view(page, R.id.fragment_detail_page_frame_layout_play_button).performClick()
        // Advances the main looper 200 ms, so work the play tap schedules for that short span runs
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
    }

    /** Plays the audio product from its details page until the player is expanded; returns the audio service. */
    private fun playAudio(main: MainActivity) = startAudioService().also {
        play(details(main, AUDIO))
        AppDriver.idleUntil(STORE_MS) { expanded(main) }
    }

    /** The service MainActivity asks for 2 s after it starts, started as the system would. */
    private fun startAudioService(): MediaPlayerFactory {
        // Two seconds of main-looper time lets MainActivity's delayed service request fire.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // Drains started services until the MediaPlayerFactory one; first throws if MainActivity
        // never asked for it.
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == MediaPlayerFactory::class.java.name }
        // Built with the same intent and given onStartCommand with flags 0 and start id 1, as the
        // system would start it.
        return Robolectric.buildService(MediaPlayerFactory::class.java, intent).create().startCommand(0, 1).get()
    }

    /** Holds the download in the middle of its transfer until [release] opens (the network stalls). */
    private fun stallDownloads() {
        // The observer blocks the thread that posts the progress notification, at most STORE_MS,
        // so a latch never opened still lets the download go on.
        val stall = NotificationObserverCallback { release.await(STORE_MS, TimeUnit.MILLISECONDS) }
        NotificationCenter.shared().addObserver(stall,
            Environment.shared().downloaderController().didProgressDownloadNotificationName(), 0, false)
        stalls += stall
    }

    private fun view(page: ProductDetailsFragment, id: Int) = page.requireView().findViewById<View>(id)
    private fun text(page: ProductDetailsFragment, id: Int) = (view(page, id) as TextView).text.toString()
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    /**
     * The download button's icon is read as the resource id its drawable was created from, so it
     * can be compared with R.drawable values.
     */
    private fun icon(page: ProductDetailsFragment) =
        shadowOf((view(page, R.id.fragment_detail_page_frame_layout_download_button) as ImageView).drawable).createdFromResId

    /** The label counts down from [seconds] (its first tick may already have run). */
    private fun assertCountdown(seconds: Long, label: TextView) =
        assertTrue(label.text.toString() in listOf(seconds, seconds - 1).map { DateUtil.timeStringOutOfSeconds(it) })
    private fun chapter(index: Int, count: Int) = app.getString(R.string.music_player_chapter_label, index, count)
    private fun expanded(main: MainActivity) = main.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    private fun gate(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("PARENTAL_GATE") as ParentalGateRandomFragment?
    private fun device(type: Int, name: String) = AudioDeviceInfoBuilder.newBuilder().setType(type).build().also {
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(it, "mPort"), "mName", name)
    }
    /**
     * Reads each adapter item's text, in order, from the dialog's list.
     */
    private fun items(dialog: AlertDialog) = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }

    /** A row of the player's list (0 cover, 1 controls, 2 tracks bar, then the chapters), scrolled into view. */
    private fun row(main: MainActivity, position: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.media_recycler_view)
        list.scrollToPosition(position)
        // Scrolling happens through layout passes, so this waits until the row has a bound view
        // holder.
        AppDriver.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the sleep timer from the tracks bar, picks [item] and confirms. */
    private fun pickSleep(main: MainActivity, item: Int) {
        row(main, 2).findViewById<View>(R.id.sleepModeButton).performClick()
        AppDriver.idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Picks the item by index, then confirms with the positive button, as a user would.
        shadowOf(dialog).clickOnItem(item)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }
}
