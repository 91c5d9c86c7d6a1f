/*
 * Holds playback state for one media item: its path, title, an optional cover bitmap read from a
 * file, the current index, progress and duration. The open per-index lookups ignore the index and
 * return the single stored values. Subclasses can override them to back a list of several items.
 * The "current" helpers and totalMediaDuration all route through those lookups, so they work
 * either way. When the index is outside 0 until mMediaCount, they fall back to the stored title or
 * path, or to 0.
 */
package com.belbenex.zennozo.musicplayer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.io.File

open class MediaPlayerModel(coverPath: String, mediaPath: String, title: String) {
    var mCurrentMediaIdx: Int = 0
    var autoplay: Boolean = true
    var mMediaPath = ""
    var mTitle = ""
    /**
     * Defaults to 1, so the base model has exactly one item; every index range check below
     * compares against this count.
     */
    var mMediaCount = 1
    var mCover: Bitmap? = null
    var mCurrentMediaProgress: Long = 0
    var mCurrentMediaDuration: Long = 0
    var mExoPlayerIsPlaying: Boolean = false

    init {
        Log.e("MEDIA PLAYER MODEL", "COVER: $coverPath")
        this.mMediaPath = mediaPath
        val coverFile = File(coverPath)
        // When no file exists at coverPath, decoding is skipped and mCover stays null.
        if (coverFile.exists()) {
            Log.e("MEDIA PLAYER MODEL", "COVER IMAGE EXISTS")
            mCover = BitmapFactory.decodeFile(coverFile.absolutePath)
        }
        this.mTitle = title
    }

    // methods
    open fun titleOfMediaAtIndex(idx: Int) : String {
        return mTitle
    }

    /**
     * Returns whatever was last stored in mCurrentMediaDuration, whatever idx is, and that is 0
     * until a caller sets it.
     */
    open fun durationOfMediaAtIndex(idx: Int) : Long {
        return mCurrentMediaDuration
    }

    open fun pathForMediaAtIndex(idx: Int) : String {
        return mMediaPath
    }

    // methods (practical)
    fun currentMediaTitle(): String {
        // An out-of-range index falls back to the stored single title instead of failing.
        if (mCurrentMediaIdx >= 0 && mCurrentMediaIdx < mMediaCount) {
            return titleOfMediaAtIndex(mCurrentMediaIdx)
        }
        return mTitle
    }

    /**
     * Sums durations of items 0 through toIdx inclusive, clamped to the last index, and null means
     * all items. Example: with 3 items and toIdx 5, target becomes 2 and indices 0, 1 and 2 are
     * summed.
     */
    fun totalMediaDuration(toIdx: Int?): Long {
        var totalDuration: Long = 0
        var target = mMediaCount - 1
        if (toIdx != null) {
            target = toIdx
            if (target > mMediaCount - 1) {
                target = mMediaCount - 1
            }
        }
        // A target below 0, from an empty model or a negative toIdx, leaves the total at 0.
        if (target >= 0) {
            for (idx in 0..target) {
                totalDuration += durationOfMediaAtIndex(idx)
            }
        }
        return totalDuration
    }

    fun currentMediaDuration(): Long {
        if (mCurrentMediaIdx >= 0 && mCurrentMediaIdx < mMediaCount) {
            return durationOfMediaAtIndex(mCurrentMediaIdx)
        }
        return 0
    }

    fun currentMediaPath(): String {
        if (mCurrentMediaIdx >= 0 && mCurrentMediaIdx < mMediaCount) {
            return pathForMediaAtIndex(mCurrentMediaIdx)
        }
        return mMediaPath
    }


    // progress tracking
    fun updateProgress(trackTime: Long) {
        // Only records the position; no other field changes.
        mCurrentMediaProgress = trackTime
    }
}
