/*
 * Declares the callbacks that the activity hosting the product screens implements, so that
 * native-driven requests can open an audio, Unity, EPUB or video player for a product item, or
 * show the subscription gate.
 */
package com.zennozo.tb_rest_module

import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController

interface ActivityPlayerDelegate {
    fun openAudioPlayer(item: ProductItemController, path: String, title: String, iconPath: String, info: String)
    fun openUnityPlayer(item: ProductItemController, path: String, title: String, iconPath: String, info: String)
    fun openEpubPlayer(item: ProductItemController, path: String, title: String, iconPath: String, info: String)
    fun openVideoPlayer(item: ProductItemController, path: String, title: String, iconPath: String, info: String)
    fun showSubscriptionGate()
}
