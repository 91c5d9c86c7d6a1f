/*
 * Binds a product item controller to a RecyclerView row. It looks up the cover, spinner,
 * download-bar and resizer views, shows a placeholder, and then either draws the cover at once or
 * asks the product to load it and waits for the product's finish notification. setProduct must run
 * before the other calls, because it finds the views and calls reset first, so a recycled holder
 * drops the previous product's observer and click listener. The download and unzip progress calls
 * only drive the separate download progress bar.
 */
package com.belbenex.zennozo.fragments.main

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.extensions.updateBasedOnProductType

import java.lang.ref.WeakReference

class ProductViewHolder(private val mItemView: View) : RecyclerView.ViewHolder(mItemView) {

    private var mCoverImageView: ImageView? = null
    private var mProgressBar: ProgressBar? = null
    private var mDownloadProgressBar: ProgressBar? = null
    private var mLinearLayout: LinearLayout? = null
    private var mResizerLayout: LinearLayout? = null
    private var mBackground: View? = null
    /**
     * Read by the click listener when a click happens, so a click opens whichever product is bound
     * at that time.
     */
    var mProduct: ProductItemController? = null
    /**
     * Kept so that clearNotif can remove the same callback instance that setProduct registered.
     */
    private var didFinishLoadingCallback: NotificationObserverCallback? = null

    private var mIsInEditMode = false
    private var mlongTabSelection = false
    private var mTag: String? = null
    private val TAG = javaClass.simpleName
    private var mIsSelected = false

    val weakThis = WeakReference(this)

    init {
        Log.e("HOLDER", "INIT")
    }

    /**
     * When no observer is registered this only sets the field to null, so reset and setImage can
     * both call it without checking first.
     */
    fun clearNotif() {
        if (didFinishLoadingCallback != null) NotificationCenter.shared().removeObserver(didFinishLoadingCallback!!)
        didFinishLoadingCallback = null
    }

    /**
     * The listener removal and resetImage run before the view fields are set to null; after that,
     * their ?. calls would do nothing.
     */
    fun reset() {
        resetImage()
        clearNotif()
        mCoverImageView?.setOnClickListener(null)
        mLinearLayout = null
        mCoverImageView = null
        mProgressBar = null
        mBackground = null
        mResizerLayout = null
        mDownloadProgressBar = null
    }

    fun setProduct(product: ProductItemController) {
        reset()
        resetImage()

        val imageLayout = mItemView.findViewById<RelativeLayout>(R.id.cell_product_asynchronous_image_view)
        mCoverImageView = imageLayout.findViewById(R.id.asynchronous_image_view)
        mProgressBar = imageLayout.findViewById(R.id.asynchronous_image_view_progress_bar)
        mDownloadProgressBar = mItemView.findViewById(R.id.cell_product_progress_bar)
        mResizerLayout = mItemView.findViewById(R.id.cell_product_icon_resizer)
        mBackground = imageLayout.findViewById(R.id.asynchronous_image_view_background)
        mLinearLayout = mItemView.findViewById(R.id.cell_product_root_layout)


        // Shows the placeholder and spinner on the freshly found views until setImage replaces
        // them.
        resetImage()
        mProduct = product
        if (mProduct != null) {
            (mBackground?.background as? GradientDrawable)?.let {
                it.updateBasedOnProductType(mProduct!!.type())
            }

            // Registered before loadInBackground starts, so a finish notification sent during the
            // load still reaches this holder.
            didFinishLoadingCallback = NotificationObserverCallback { _ ->
                weakThis.get()?.setImage()
            }

            NotificationCenter.shared().addObserver(
                didFinishLoadingCallback!!,
                mProduct!!.didFinishLoadingNotificationName(),
                mProduct!!.cppObject(), true
            )


            // The product loads only when it is not yet loaded and the device is online. In every
            // other case setImage runs at once and shows either the cover or, when there is no
            // bitmap, the placeholder.
            if (true != mProduct!!.isLoaded() && Environment.shared().hasInternetConnection())
                mProduct!!.loadInBackground()
            else
                setImage()
        }



        setupNonImageUi()

        setDownloadedState()

        val activity = mItemView.context as? MainActivity

        // The bar is first reset to 0 and hidden. It is shown again only when the host is
        // MainActivity and the product reports that it is downloading.
        setDownloadingLayoutState(false)
        if (activity != null && mProduct!!.isDownloading())
            setDownloadingLayoutState(true)
    }


    fun setInEditMode(inEditMode: Boolean) {
        mIsInEditMode = inEditMode
    }

    /**
     * Selection is read only in setupNonImageUi, so it takes effect on the next setProduct or
     * updateUi call.
     */
    fun setSelected(selected: Boolean) {
        mlongTabSelection = selected
        mIsSelected = selected
    }


    private fun setupNonImageUi() {
        mTag = mProduct!!.identifier()

        if (mIsSelected) {
            itemView.setBackgroundResource(R.color.tiger_books_selected_product)
        } else {
            itemView.setBackgroundResource(R.drawable.selector_row)
        }
        itemView.setBackgroundResource(R.drawable.selector_row)

        mCoverImageView?.setOnClickListener(View.OnClickListener { v: View? ->
            if (this.mProduct != null) {
                val activity = v?.getContext() as? MainActivity
                activity?.presentProductDetails(this.mProduct!!, false)
            }
        })
    }

    private fun setImage() {
        val product = mProduct ?: return

        val width = product.coverWidth()
        val ratio = product.coverHeight() / width
        if (ratio > 0f) {
            mResizerLayout?.let {
                val layoutParams = it.layoutParams
                // With a ratio of 1.5 and a resizer width of 200, the height becomes 300. A ratio
                // of zero or below leaves the layout unchanged.
                layoutParams.height = (ratio * layoutParams.width).toInt()
                mResizerLayout?.setLayoutParams(layoutParams)
            }
        }


        mCoverImageView?.setImageBitmap(null)
        mCoverImageView?.setImageDrawable(null)
        val cppBitmap = product.iconBitmap()

        // When no bitmap is available, the placeholder and spinner come back.
        if (cppBitmap != null) {
            mProgressBar?.visibility = View.GONE
            mCoverImageView?.setScaleType(ImageView.ScaleType.FIT_XY)
            val drawable: Drawable = BitmapDrawable(itemView.resources, cppBitmap)
            mCoverImageView?.setImageDrawable(drawable)
        } else {
            resetImage()
        }

        // The observer is removed after every call, even when the bitmap was missing. Later loads
        // then update this holder only through updateUi or a new setProduct.
        clearNotif()
    }

    /**
     * The placeholder is centred with FIT_CENTER, while covers are stretched with FIT_XY to fill
     * the resized area.
     */
    private fun resetImage() {
        mCoverImageView?.setImageBitmap(null)
        mCoverImageView?.setImageDrawable(null)
        val placeholderDrawable =
            itemView.resources.getDrawable(R.drawable.ic_symbol_tiger, null)
        mCoverImageView?.setScaleType(ImageView.ScaleType.FIT_CENTER)
        mCoverImageView?.setImageDrawable(placeholderDrawable)
        mProgressBar?.visibility = View.VISIBLE
    }


    fun setDownloadedState() {
    }

    /**
     * setImage is retried only while the spinner is visible, that is, while the cover has not yet
     * been drawn.
     */
    fun updateUi() {
        setupNonImageUi()
        if (mProgressBar != null && mProgressBar!!.visibility == View.VISIBLE) {
            setImage()
        }
    }

    /**
     * Hiding the bar also resets it to 0, so the next download starts from an empty bar.
     */
    fun setDownloadingLayoutState(downloading: Boolean) {
        if (downloading) {
            mDownloadProgressBar?.visibility = View.VISIBLE
        } else {
            mDownloadProgressBar?.progress = 0
            mDownloadProgressBar?.visibility = View.INVISIBLE
        }
    }


    fun setDownloadingProgress(totalBytes: Double, downloadedBytes: Double, remainingTime: Double) {
        setDownloadingLayoutState(true)
        // For example, 250 of 1000 bytes gives 25. A totalBytes of 0 gives NaN or infinity, which
        // toInt turns into 0 or Int.MAX_VALUE.
        val progress = (downloadedBytes / totalBytes) * 100
        mDownloadProgressBar?.progress = progress.toInt()
    }

    fun setUnzippingProgress(progress: Double) {
        setDownloadingLayoutState(true)
        // The progress value is a fraction, so 0.4 becomes 40.
        mDownloadProgressBar?.progress = (progress * 100).toInt()
    }

}
