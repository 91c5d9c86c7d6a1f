/*
 * Shows the details screen for the product held in MainActivity.mActiveDetailedProduct: a cover
 * image, a blurred backdrop, an HTML description in a WebView, and download, bookmark, play and
 * cancel buttons. onViewCreated binds the views and then calls useProduct, which starts loading
 * details if needed and subscribes callbacks to NotificationCenter for details loading, file
 * deletion and downloader events. Downloader callbacks check the incoming product_id against
 * mProduct and switch between the interaction layout and the downloading layout with its progress
 * bar. onDestroyView clears weakThis, removes the observers and restores the status bar. Once
 * weakThis is cleared, callbacks and clicks that go through it do nothing.
 */
package com.belbenex.zennozo.fragments.main

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.extensions.adjustMarginForNotchOnView
import com.belbenex.zennozo.extensions.adjustToolbarMarginForNotch
import com.belbenex.zennozo.extensions.hideFullScreenLoading
import com.belbenex.zennozo.extensions.hideStatusBar
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import com.belbenex.zennozo.extensions.showFullScreenLoading
import com.belbenex.zennozo.extensions.showStatusBar
import com.belbenex.zennozo.extensions.updateBasedOnProductType

import java.lang.ref.WeakReference

import zennozo.com.tb_android_generics.utils.ImageUtil

class ProductDetailsFragment: Fragment() {

    /**
     * Set from MainActivity.mActiveDetailedProduct in onViewCreated and cleared in onDestroyView;
     * nearly every method returns early while it is null.
     */
    var mProduct: ProductItemController? = null

    private var mCoverImageView: ImageView? = null
    private var mBlurredSection: ConstraintLayout? = null
    private var mBlurredImageView: ImageView? = null
    private var mDownloadingLayout: ConstraintLayout? = null
    private var mDownloadingPercent: TextView? = null
    private var mDownloadingProgressBar: ProgressBar? = null
    private var mDownloadingCancelButton: ImageButton? = null
    private var mDownloadingLabel: TextView? = null
    private var mDownloadButton: ImageButton? = null
    private var mBookmarkButton: ImageButton? = null
    private var mPlayButton: ImageButton? = null
    private var mDescriptionWebView: WebView? = null
    private var mInteractionLayout: LinearLayout? = null
    private var mProgressPlay: ProgressBar? = null
    /**
     * Looked up from the same R.id.cancelDownloadButton as mDownloadingCancelButton, so both
     * fields refer to one view.
     */
    private var mCancelButton: ImageButton? = null
    /**
     * Click listeners and most notification callbacks reach the fragment through this reference,
     * and onDestroyView clears it, so events that arrive after the view is gone are dropped.
     */
    val weakThis = WeakReference(this)

    /**
     * These callbacks are built once per fragment instance in init, registered in setupObservers,
     * and unregistered and set to null in removeObservers.
     */
    private var didStartDownloadCallback: NotificationObserverCallback? = null
    private var didResumeDownloadCallback: NotificationObserverCallback? = null
    private var didFinishDownloadCallback: NotificationObserverCallback? = null
    private var didCancelDownloadCallback: NotificationObserverCallback? = null
    private var didProgressDownloadCallback: NotificationObserverCallback? = null
    private var didProgressPreparingDownloadCallback: NotificationObserverCallback? = null
    private var didRaiseExceptionDownloadCallback: NotificationObserverCallback? = null
    private var didFinishLoadingDetailsCallback: NotificationObserverCallback? = null
    private var didDeleteFilesNotificationCallback: NotificationObserverCallback? = null

    /**
     * Set only after setupObservers registers everything, so removeObservers unregisters nothing
     * when onViewCreated returned early with no active product.
     */
    var hasObservers = false

    init {

        didStartDownloadCallback = NotificationObserverCallback {
            val productId = it.stringForKey("product_id")
            val fragment = weakThis.get()
            fragment?.doStartResumeCallback(productId)
        }

        didResumeDownloadCallback = NotificationObserverCallback {
            val productId = it.stringForKey("product_id")
            val fragment = weakThis.get()
            fragment?.doStartResumeCallback(productId)
        }

        didFinishDownloadCallback = NotificationObserverCallback {
            val productId = it.stringForKey("product_id")
            val result = it.intForKey("result")
            val fragment = weakThis.get()
            fragment?.doFinishCancelCallback(productId, result)
        }

        didCancelDownloadCallback = NotificationObserverCallback {
            val productId = it.stringForKey("product_id")
            val result = it.intForKey("result")
            val fragment = weakThis.get()
            fragment?.doFinishCancelCallback(productId, result)
        }

        didProgressDownloadCallback = NotificationObserverCallback {
            val productId = it.stringForKey("product_id")
            val fragment = weakThis.get()
            // Downloader notifications are registered without a product object, so progress for
            // any download arrives here; events for other products are ignored.
            if (fragment?.mProduct == null || productId != fragment.mProduct!!.identifier()) {
                return@NotificationObserverCallback
            }
            fragment.showDownloadingLayout()

            // Example: downloaded 25 and total 200 give 12.5, so the bar shows 12 and the label
            // "12%"; toInt truncates rather than rounds.
            val downloaded = it.doubleForKey("downloaded")
            val total = it.doubleForKey("total")
            val progress = (downloaded/total) * 100.0
            it.intForKey("showTime")
            val showCancel = it.intForKey("showCancel")

            fragment.mDownloadingProgressBar!!.progress = progress.toInt()
            fragment.mDownloadingPercent!!.text = "${progress.toInt()}%"
            // The notification decides per event whether cancelling is offered; any value other
            // than 1 hides the button.
            if (showCancel == 1) {
                fragment.mCancelButton!!.visibility = View.VISIBLE
            } else {
                fragment.mCancelButton!!.visibility = View.GONE
            }
        }

        didProgressPreparingDownloadCallback = NotificationObserverCallback {
            val productId = it.stringForKey("product_id")
            val fragment = weakThis.get()
            if (fragment?.mProduct == null || productId != fragment.mProduct!!.identifier()) {
                return@NotificationObserverCallback
            }
            fragment.showDownloadingLayout()

            // unit is a fraction, for example 0.37, which becomes 37 on the bar and "37%"; the
            // label switches to the unzipping text for this phase.
            val unit = it.doubleForKey("unit")
            val progress = unit * 100.0

            fragment.mDownloadingProgressBar!!.progress = progress.toInt()
            fragment.mDownloadingPercent!!.text = "${progress.toInt()}%"
            fragment.mDownloadingLabel!!.setText(R.string.product_details_unzipping)
        }

        didRaiseExceptionDownloadCallback = NotificationObserverCallback {
            val fragment = weakThis.get()

            if (fragment != null) {
                // The full-screen loading is hidden before the product check, so an exception for
                // any product clears the overlay shown after a download request.
                fragment.hideFullScreenLoading()

                val demandProductId = it.stringForKey("product_id")
                if (fragment.mProduct == null || demandProductId != fragment.mProduct!!.identifier()) {
                    return@NotificationObserverCallback
                }
                val messageId = it.stringForKey("message_id")
                val serverMessage = it.stringForKey("serverMessage")

                val builder = AlertDialog.Builder(fragment.context)
                var showedMessage = false
                if (fragment.context != null) {
                    val resources = fragment.context!!.resources
                    var messageResID: Int? = null
                    if (resources != null) {
                        // message_id is treated as the name of a string resource in the app
                        // package; getIdentifier returns 0 when no such resource exists.
                        messageResID = resources.getIdentifier(messageId, "string", fragment.context!!.packageName)
                    }
                    // A resource id of 0, or a missing context that leaves messageResID null,
                    // leaves showedMessage false, so the server's text is shown instead.
                    if (messageResID != 0) {
                        builder.setMessage(messageResID!!)
                        showedMessage = true
                    }
                }

                if (!showedMessage) {
                    builder.setMessage(serverMessage)
                }
                builder.setCancelable(true)

                builder.setPositiveButton(
                    android.R.string.ok
                ) { dialog, _ -> dialog.cancel() }

                val alertDialog = builder.create()
                if (!(context as Activity).isFinishing) {
                    alertDialog.show()
                }
            }
        }

        didFinishLoadingDetailsCallback = NotificationObserverCallback {
            // The notification sends success as an int; only 1 counts as success.
            val success = it.intForKey("success") == 1
            didLoadDetails(success)
        }

        didDeleteFilesNotificationCallback = NotificationObserverCallback {
            // After the product's files are deleted, the download icon goes back to the
            // not-downloaded state.
            uiUpdateDownloadState()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_details, container, false);
    }

    /**
     * Views are released first, then observers are removed while mProduct is still set, because
     * removeObservers calls resetShouldPlayAfterDownload on it; mProduct is cleared only after
     * that.
     */
    override fun onDestroyView() {

        mBlurredImageView = null
        mBookmarkButton = null
        mPlayButton = null
        mCancelButton = null
        mDownloadButton = null
        mCoverImageView = null
        mDescriptionWebView = null
        mInteractionLayout = null
        mBlurredSection = null
        mDownloadingLabel = null
        mDownloadingLayout = null
        mDownloadingPercent = null
        mDownloadingProgressBar = null
        mDownloadingCancelButton = null
        mProgressPlay = null
        weakThis.clear()

        removeObservers()
        showStatusBar()
        mProduct = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no active product, the views stay unbound, no observers are registered and no click
        // listeners are set.
        if (MainActivity.mActiveDetailedProduct == null) {
            return;
        }
        mProduct = MainActivity.mActiveDetailedProduct
        setupToolbarNoTitleBackArrow(true)

        mDescriptionWebView = view.findViewById(R.id.webView)
        mDescriptionWebView!!.setBackgroundColor(ContextCompat.getColor(context!!, R.color.zennozo_background));
        mDescriptionWebView!!.settings.defaultTextEncodingName = "utf-8"
        mBlurredSection = view.findViewById(R.id.blurredSection)
        mBlurredImageView = view.findViewById(R.id.bluredImageView)
        mCoverImageView = view.findViewById(R.id.fragment_detail_page_fragement_layout_image_album_cover)
        mCancelButton = view.findViewById(R.id.cancelDownloadButton)

        // The notch helpers and hideStatusBar run here; onDestroyView calls showStatusBar to undo
        // the hidden status bar.
        adjustMarginForNotchOnView(mCoverImageView!!)

        adjustToolbarMarginForNotch()
        hideStatusBar()

        if (mProduct != null) {
            val background = mCoverImageView?.background
            // Only a GradientDrawable background is tinted for the product type; any other
            // background is left as it is.
            val backgroundDrawable = (background as? GradientDrawable)

            if (backgroundDrawable != null) {
                backgroundDrawable.updateBasedOnProductType(mProduct!!.type())
            }
        }

        // The image set in the layout is used as a placeholder and blurred through
        // ImageUtil.blurWithScale at scale 0.1f; didLoadDetails replaces it with a blurred
        // high-resolution icon when one exists.
        val placeholderBitmap = (mBlurredImageView!!.drawable as BitmapDrawable).bitmap
        mBlurredImageView!!.setImageBitmap(ImageUtil.blurWithScale(context!!, placeholderBitmap, 0.1f))

        mDownloadButton = view.findViewById(R.id.fragment_detail_page_frame_layout_download_button)
        mDownloadButton!!.setOnClickListener {
            val fragment = weakThis.get()
            fragment?.downloadOrDeleteProduct()
        }

        mBookmarkButton = view.findViewById(R.id.fragment_detail_page_frame_layout_bookmark_button)
        mBookmarkButton!!.setOnClickListener {
            val fragment = weakThis.get()
            fragment?.toggleBookmark()
        }

        mInteractionLayout = view.findViewById(R.id.interactionLayout)
        mDownloadingLabel = view.findViewById(R.id.isDownloading)
        mDownloadingLayout = view.findViewById(R.id.downloadingLayout)
        mDownloadingPercent = view.findViewById(R.id.procent)
        mDownloadingProgressBar = view.findViewById(R.id.progressBar3)
        // Progress values from the callbacks are percentages, so the bar's range is fixed at 0 to
        // 100.
        mDownloadingProgressBar!!.max = 100
        mDownloadingCancelButton = view.findViewById(R.id.cancelDownloadButton)
        mDownloadingCancelButton!!.setOnClickListener {
            val fragment = weakThis.get()
            fragment?.cancelProductDownload()
        }

        mProgressPlay = view.findViewById(R.id.fragment_detail_progress_play)
        mProgressPlay?.let {
            it.visibility = View.GONE
        }
        mPlayButton = view.findViewById(R.id.fragment_detail_page_frame_layout_play_button)
        mPlayButton!!.setOnClickListener {
            val fragment = weakThis.get()
            fragment?.playProduct()
        }

        // Starts in the interaction state; useProduct switches to the downloading layout if a
        // download is already under way.
        showInteractionLayout()
        useProduct()
    }

    /**
     * Either shows the full-screen loading and waits for the details notification to call
     * didLoadDetails, or calls it at once when details are already cached. In both cases the
     * observers are registered afterwards.
     */
    private fun useProduct() {
        if (mProduct == null) {
            return
        }
        if (!mProduct!!.isDetailsLoaded()) {
            showFullScreenLoading()
            mProduct!!.loadDetailsInBackground()
        } else {
            didLoadDetails(true)
        }

        setupObservers()
        if (mProduct!!.isDownloading()) {
            showDownloadingLayout()
        }
    }

    /**
     * Called directly from useProduct and from the details-loaded notification. It renders the
     * HTML description, sizes the cover, sets the images and refreshes the download and bookmark
     * icons.
     */
    fun didLoadDetails(success: Boolean) {
        val fragment = weakThis.get()
        if (fragment == null) {
            return
        }
        // The loading overlay is hidden even on failure; a failed load still sizes the cover and
        // refreshes the icons but leaves the description empty.
        hideFullScreenLoading()
        if (mProduct == null) {
            return
        }

        if (this.mDescriptionWebView != null && success) {
            // The details HTML carries a placeholder that is swapped for the app's viewport and font styles
            var html = mProduct!!.detailsHtml().replace("tb_head_stylesheet",
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                        "<style>" +
                        "@font-face {font-family: 'Mikado';font-style: normal; font-weight: normal; src: local('Mikado'), url('file:///android_asset/html/fonts/Mikado.otf') format('opentype');}" +
                        "body {font-family: 'Mikado';font-size: 16px;}" +
                        "b {font-family: 'Mikado';font-size: 26px;}" +
                        "</style>")
            mDescriptionWebView!!.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null)
        }

        if (mCoverImageView != null) {
            val iconWidth = mProduct!!.coverWidth()
            val iconHeight = mProduct!!.coverHeight()

            // A non-positive ratio leaves the layout's cover size untouched.
            val aspectRatio = iconWidth / iconHeight
            if (aspectRatio > 0) {
                val coverLayoutParams = mCoverImageView!!.layoutParams


                // Width follows the layout height scaled by the cover's ratio; for example, height
                // 600 and ratio 2.0 give width 1200.
                coverLayoutParams.width = (coverLayoutParams.height * aspectRatio).toInt()

                val displayMetrics = DisplayMetrics()
                val display = (view!!.context as MainActivity).windowManager.defaultDisplay
                display.getMetrics(displayMetrics)

                // The cover may be at most the screen width minus 60 px. On a 1000 px screen the
                // limit is 940, so the 1200 example becomes 940 wide and 0.5 × 940 = 470 high. The
                // blurred section then becomes 470 + 320 = 790 high.
                if (coverLayoutParams.width > displayMetrics.widthPixels - 60) {
                    coverLayoutParams.width = displayMetrics.widthPixels - 60
                    coverLayoutParams.height = ((iconHeight / iconWidth) * (displayMetrics.widthPixels - 60)).toInt()
                    val blurredSectionLayoutParams = mBlurredSection!!.layoutParams
                    blurredSectionLayoutParams.height = coverLayoutParams.height + 320
                    mBlurredSection!!.layoutParams = blurredSectionLayoutParams
                }
                mCoverImageView!!.layoutParams = coverLayoutParams
            }

            val bitmap = mProduct!!.iconBitmap()
            if (bitmap != null) {
                // FIT_XY stretches the bitmap to fill the bounds computed above.
                mCoverImageView!!.scaleType = ImageView.ScaleType.FIT_XY
                mCoverImageView!!.setImageBitmap(bitmap)
            }

            val iconHiBitmap = mProduct!!.iconHiBitmap()
            if (iconHiBitmap != null) {
                mBlurredImageView!!.setImageBitmap(ImageUtil.blurWithScale(context!!, iconHiBitmap, 0.1f))
            }
        }

        uiUpdateDownloadState()
        uiUpdateBookmarkState()
    }

    /**
     * On Delete the downloaded files are removed and the icon is refreshed; Cancel only refreshes
     * the icon.
     */
    private fun askToDeleteDownloads() {
        if (mProduct == null) {
            return
        }

        val builder = AlertDialog.Builder(this.context)
        builder.setTitle(getString(R.string.media_detail_delete_alert_title))
        builder.setMessage(getString(R.string.media_detail_delete_alert_message))

        builder.setPositiveButton(getString(R.string.media_detail_delete_alert_delete)) { _, _ ->
            mProduct!!.undownload()
            uiUpdateDownloadState()
        }
        builder.setNegativeButton(getString(R.string.media_detail_delete_alert_cancel)) { _, _ ->
            uiUpdateDownloadState()
        }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun downloadOrDeleteProduct() {
        if (mProduct == null) {
            return
        }
        // A result of 1 refreshes both icons. Above 1, the full-screen loading is shown until a
        // start, resume or exception notification hides it. Zero or less changes nothing.
        val result = mProduct!!.downloadOrDelete()
        if (result == 1) {
            uiUpdateDownloadState()
            uiUpdateBookmarkState()
        } else if (result > 1) {
            uiUpdateDownloadState()
            showFullScreenLoading()
        }
    }

    private fun toggleBookmark() {
        if (mProduct == null) return

        // Flips the current bookmark state and then redraws the star from the product's state.
        if (!mProduct!!.isBookmarked()) {
            mProduct!!.bookmark()
        } else {
            mProduct!!.unbookmark()
        }
        uiUpdateBookmarkState()
    }

    private fun cancelProductDownload() {
        if (mProduct == null) return;

        mProduct!!.cancelDownload()
        // The bar and label are reset at once instead of waiting for the cancel notification,
        // which later calls doFinishCancelCallback.
        mDownloadingProgressBar!!.progress = 0
        mDownloadingPercent!!.text = ""
        showInteractionLayout()
    }

    private fun playProduct() {
        // The loading overlay appears immediately, while playback starts only after the 150 ms
        // delay posted to the main looper.
        showFullScreenLoading();

        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Null once the screen was left within the delay; nothing is played then.
                val context = view?.context
                if (context is AppCompatActivity) {
                    // The delayed task already runs on the main looper, so runOnUiThread runs the
                    // block right away. The active playback product is set before playProduct is
                    // called on it.
                    context.runOnUiThread {
                        MainActivity.mActivePlaybackProduct = mProduct;
                        mProduct?.playProduct();
                    }
                }
            },
            150 // value in milliseconds
        )
    }

    /**
     * INVISIBLE, not GONE, keeps the hidden downloading layout and cancel button taking up space,
     * so switching does not move the rest of the screen.
     */
    private fun showInteractionLayout() {
        mProgressPlay?.let {
            it.visibility = View.GONE
        }
        mDownloadButton?.let {
            it.visibility = View.VISIBLE
        }
        mInteractionLayout!!.visibility = View.VISIBLE
        mDownloadingLayout!!.visibility = View.INVISIBLE
        mCancelButton!!.visibility = View.INVISIBLE
    }

    /**
     * Mirror of showInteractionLayout. The label shows the downloading text, or the waiting text
     * when the product is queued. The preparing callback then overrides it with the unzipping
     * text.
     */
    private fun showDownloadingLayout() {
        if (mProduct == null) {
            return
        }

        mProgressPlay?.let {
            it.visibility = View.GONE
        }
        mDownloadButton?.let {
            it.visibility = View.VISIBLE
        }
        mInteractionLayout!!.visibility = View.INVISIBLE
        mDownloadingLayout!!.visibility = View.VISIBLE
        mCancelButton!!.visibility = View.VISIBLE

        mDownloadingLabel?.setText(R.string.product_details_downloading)

        if (mProduct!!.isWaitingForDownload()) {
            mDownloadingLabel?.setText(R.string.product_details_downloading_waiting)
        }
    }

    private fun uiUpdateBookmarkState() {
        if (mProduct == null) {
            return
        }

        var drawable: Drawable? = null

        // Without a context no drawable can be resolved, so the icon is left unchanged.
        if (context != null) {
            if (!mProduct!!.isBookmarked()) {
                drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_star_outline)
            } else {
                drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_star)
            }
            mBookmarkButton?.let {
                it.setImageDrawable(drawable)
            }
        }
    }

    /**
     * The plain download icon is set first and replaced by the downloaded icon when either the
     * full product or its preview is on disk.
     */
    private fun uiUpdateDownloadState() {
        if (context == null) {
            return
        }
        if (mProduct == null) {
            return
        }

        mProgressPlay?.let {
            it.visibility = View.GONE
        }
        mDownloadButton?.let {
            it.visibility = View.VISIBLE
        }

        var drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_download)


        mDownloadButton?.let {
            mDownloadButton?.setImageDrawable(drawable)
        }

        if (mProduct!!.isDownloaded() || mProduct!!.isDownloadedPreview()) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_downloaded)
            mDownloadButton?.let {
                mDownloadButton!!.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Shared by start and resume notifications. The full-screen loading is hidden for any
     * product's download, while the layout switches only for this product.
     */
    private fun doStartResumeCallback( productId: String?) {
        if (mProduct != null) {
            hideFullScreenLoading()
            if (productId == mProduct!!.identifier()) {
                showDownloadingLayout()
            }
        }
    }

    /**
     * Shared by finish and cancel notifications. Auto-play happens only when result is 1 and the
     * product was marked to play after downloading.
     */
    private fun doFinishCancelCallback(productId: String?, result: Int) {
        if (mProduct != null) {
            if (productId == mProduct!!.identifier()) {
                showInteractionLayout()

                uiUpdateDownloadState()
                if (1 == result && mProduct!!.shouldPlayAfterDownload()) {
                    playProduct()
                }
            }
        }
    }


    /**
     * Resets the product's play-after-download flag, so a download that ends after leaving the
     * screen does not start playback from here.
     */
    private fun removeObservers() {
        if (mProduct != null) {
            mProduct!!.resetShouldPlayAfterDownload()
        }

        if (hasObservers) {
            NotificationCenter.shared().removeObserver(didFinishLoadingDetailsCallback!!)
            NotificationCenter.shared().removeObserver(didDeleteFilesNotificationCallback!!)
            NotificationCenter.shared().removeObserver(didStartDownloadCallback!!)
            NotificationCenter.shared().removeObserver(didResumeDownloadCallback!!)
            NotificationCenter.shared().removeObserver(didFinishDownloadCallback!!)
            NotificationCenter.shared().removeObserver(didProgressDownloadCallback!!)
            NotificationCenter.shared().removeObserver(didCancelDownloadCallback!!)
            NotificationCenter.shared().removeObserver(didProgressPreparingDownloadCallback!!)
            NotificationCenter.shared().removeObserver(didRaiseExceptionDownloadCallback!!)
        }

        didFinishLoadingDetailsCallback = null
        didDeleteFilesNotificationCallback = null
        didStartDownloadCallback = null
        didResumeDownloadCallback = null
        didFinishDownloadCallback = null
        didCancelDownloadCallback = null
        didProgressDownloadCallback = null
        didProgressPreparingDownloadCallback = null
        didRaiseExceptionDownloadCallback = null
        hasObservers = false
    }

    private fun setupObservers() {
        if (mProduct == null) {
            return
        }

        // Details and file-deletion observers pass the product's cppObject as the fourth argument;
        // the downloader observers below pass 0 and filter by product_id in their callbacks.
        NotificationCenter.shared().addObserver(didFinishLoadingDetailsCallback!!, mProduct!!.didLoadDetailsNotificationName(), mProduct!!.cppObject(), true)
        NotificationCenter.shared().addObserver(didDeleteFilesNotificationCallback!!, mProduct!!.didDeleteFilesNotificationName(), mProduct!!.cppObject(), true)

        val downloadController = Environment.shared().downloaderController()

        NotificationCenter.shared().addObserver(didStartDownloadCallback!!, downloadController.didStartDownloadNotificationName(), 0, true)
        NotificationCenter.shared().addObserver(didCancelDownloadCallback!!, downloadController.didCancelDownloadNotificationName(), 0, true)
        NotificationCenter.shared().addObserver(didResumeDownloadCallback!!, downloadController.didResumeDownloadNotificationName(), 0, true)

        NotificationCenter.shared().addObserver(didProgressDownloadCallback!!, downloadController.didProgressDownloadNotificationName(), 0, true)
        NotificationCenter.shared().addObserver(didFinishDownloadCallback!!, downloadController.didFinishDownloadNotificationName(), 0, true)

        NotificationCenter.shared().addObserver(didProgressPreparingDownloadCallback!!, downloadController.didProgressPreparingNotificationName(), 0, true)
        NotificationCenter.shared().addObserver(didRaiseExceptionDownloadCallback!!, downloadController.didRaiseExceptionNotificationName(), 0, true)

        // Set only after all nine observers are added; removeObservers removes the same nine when
        // this is true.
        hasObservers = true
    }
}
