/*
 * Wraps one native product. Its identity, cover size, details HTML, download, bookmark and
 * playback state all come from native calls, and the notification names let listeners pick out
 * events that concern this product. Cover bitmaps are decoded here from the paths the library
 * returns.
 */
package com.zennozo.tb_rest_module.controllers.home.items

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zennozo.tb_rest_module.controllers.base.ListItemController
import java.io.File

class ProductItemController(obj: Long) : ListItemController(obj) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }

    external fun productId(): Long
    external fun identifier(): String
    external fun type(): Int
    external fun title(): String
    external fun iconPath(): String
    external fun coverWidth(): Float
    external fun coverHeight(): Float

    external fun isDetailsLoaded(): Boolean
    external fun loadDetailsInBackground()
    external fun detailsHtml(): String
    external fun didLoadDetailsNotificationName(): String
    external fun didDeleteFilesNotificationName(): String

    external fun isDownloaded(): Boolean
    external fun isDownloadedPreview(): Boolean
    external fun isDownloading(): Boolean
    external fun isWaitingForDownload(): Boolean
    external fun downloadOrDelete(): Int
    external fun cancelDownload()
    external fun undownload()

    external fun isBookmarked(): Boolean
    external fun bookmark()
    external fun unbookmark()

    external fun playProduct()
    external fun shouldPlayAfterDownload(): Boolean
    external fun resetShouldPlayAfterDownload()

    external fun productLocalPath(): String
    external fun localPathForCONTENTAsset(): String
    external fun localPathForPREVIEWAsset(): String
    external fun localHLSPlaylistPath(): String
    external fun videoStreamingUrl(): String
    external fun attributesPagesCount(): Int

    private external fun iconHiPath(): String

    /**
     * Null until the cover file is on disk.
     */
    fun iconBitmap(): Bitmap? {
        return bitmapAtPath(iconPath())
    }

    /**
     * Follows the same rule as iconBitmap, but takes its path from the private iconHiPath.
     */
    fun iconHiBitmap(): Bitmap? {
        return bitmapAtPath(iconHiPath())
    }

    /**
     * An empty path or a missing file gives null without attempting a decode. Each call decodes
     * the file again, so callers that reuse the image must keep the bitmap themselves.
     */
    private fun bitmapAtPath(path: String): Bitmap? {
        return if (path.isNotEmpty() && File(path).exists()) BitmapFactory.decodeFile(path) else null
    }
}
