package com.belbenex.zennozo.musicplayer

import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.belbenex.zennozo.media_player.MusicPlayerHLSDataSource

class MusicPlayerHLSDataSourceFactory: HlsDataSourceFactory {
    private val mDefaultDataSourceFactory: DefaultHlsDataSourceFactory

    constructor(mDefaultDataSourceFactory: DefaultHlsDataSourceFactory) : super() {
        this.mDefaultDataSourceFactory = mDefaultDataSourceFactory
    }

    /**
     * A new MusicPlayerHLSDataSource is built on every call for that type. Every other data type
     * is delegated unchanged to the wrapped default factory.
     */
    override fun createDataSource(dataType: Int): DataSource {
        // data type 3 is served by the custom HLS data source
        val datasource: DataSource = if (dataType == 3) {
            MusicPlayerHLSDataSource()
        } else {
            mDefaultDataSourceFactory.createDataSource(dataType)
        }
        return datasource
    }
}
