/*
 * Builds an M3UPlaylist from the media path, then takes the title and item count from it. The
 * per-index lookups read from the playlist when the index is valid and otherwise fall back to
 * MediaPlayerModel.
 */
package com.belbenex.zennozo.musicplayer

import android.util.Log
import com.zennozo.tb_rest_module.foundation.M3UPlaylist

class AudioPlayerModel(coverPath: String, mediaPath: String, title: String) : MediaPlayerModel(coverPath, mediaPath, title) {
    var mM3uPlaylist: M3UPlaylist? = null

    init {
        // A path ending in "m3u" is used as the playlist itself. Any other path is treated as a
        // directory, so "/media/album" reads "/media/album/hls_playlist.m3u".
        if (mMediaPath.endsWith("m3u")) {
            mM3uPlaylist = M3UPlaylist(mediaPath)
            Log.e("AUDIO MODEL", " Media path :$mediaPath")
        } else {
            mM3uPlaylist = M3UPlaylist("$mMediaPath/hls_playlist.m3u")
            Log.e("AUDIO MODEL", " Media path playlist :" + mMediaPath + "/hls_playlist.m3u")
        }
        mTitle = mM3uPlaylist!!.name()
        mMediaCount = mM3uPlaylist!!.itemsCount()
    }

    override fun titleOfMediaAtIndex(index: Int): String {
        // Valid indices run from 0 to itemsCount() - 1.
        return if (mM3uPlaylist == null || index < 0 || index >= mM3uPlaylist!!.itemsCount()) {
            super.titleOfMediaAtIndex(index)
        } else mM3uPlaylist!!.nameForItemAtIndex(index)
    }

    override fun durationOfMediaAtIndex(index: Int): Long {
        return if (mM3uPlaylist == null || index < 0 || index >= mM3uPlaylist!!.itemsCount()) {
            super.durationOfMediaAtIndex(index)
        } else mM3uPlaylist!!.durationForItemAtIndex(index).toLong()
    }

    override fun pathForMediaAtIndex(index: Int): String {
        return if (mM3uPlaylist == null || index < 0 || index >= mM3uPlaylist!!.itemsCount()) {
            super.pathForMediaAtIndex(index)
        } else if (mMediaPath.endsWith("m3u")) {
            mM3uPlaylist!!.urlForItemAtIndex(index)
        } else {
            // In the directory case, item URLs are joined to mMediaPath, so "a.ts" becomes
            // "/media/album/a.ts".
            mMediaPath + "/" + mM3uPlaylist!!.urlForItemAtIndex(index)
        }
    }
}
