package com.belbenex.zennozo.activities

/**
 * What the native layer last asked MainActivity to play. MainActivity keeps one instance in its
 * companion, so reset() clears it when the active player closes.
 */
class ActivePlaybackInfo(
    var mPath: String,
    var mTitle: String,
    var mIconPath: String,
    var mInfo: String
) {
    fun reset() {
        mPath = ""
        mTitle = ""
        mIconPath = ""
        mInfo = ""
    }
}
