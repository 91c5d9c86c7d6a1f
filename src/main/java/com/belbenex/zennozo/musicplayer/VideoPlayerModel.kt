/*
 * Media model subtype that adds nothing beyond MediaPlayerModel's constructor values.
 */
package com.belbenex.zennozo.musicplayer

class VideoPlayerModel(coverPath: String, mediaPath: String, title: String) : MediaPlayerModel(coverPath, mediaPath, title){

}
