/*
 * Wraps a default HLS data source factory. Requests whose type is DRM data get a new
 * MusicPlayerHLSDataSource. Every other data type is passed unchanged to the wrapped factory.
 */
package com.belbenex.zennozo.musicplayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.belbenex.zennozo.media_player.MusicPlayerHLSDataSource

class MusicPlayerHLSDataSourceFactory: HlsDataSourceFactory {
    private val mDefaultDataSourceFactory: DefaultHlsDataSourceFactory

    constructor(mDefaultDataSourceFactory: DefaultHlsDataSourceFactory) : super() {
        this.mDefaultDataSourceFactory = mDefaultDataSourceFactory
    }

    override fun createDataSource(dataType: Int): DataSource {
        // DRM data (the HLS key files) is served by the custom HLS data source
        return if (dataType == C.DATA_TYPE_DRM) {
            // A new instance is created on every DRM request.
            MusicPlayerHLSDataSource()
        } else {
            mDefaultDataSourceFactory.createDataSource(dataType)
        }
    }
}
