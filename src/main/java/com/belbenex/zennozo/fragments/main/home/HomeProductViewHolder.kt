/*
 * Shows one product's cover in a home list cell. setProduct stores the product and tints the
 * background by product type. It then either draws the cover at once or subscribes to the
 * product's finish-loading notification, starts a background load and shows a placeholder with a
 * spinner. The notification later calls updateImage on the main thread, and reset removes that
 * subscription. A tap opens the product's details in MainActivity.
 */
package com.belbenex.zennozo.fragments.main.home

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ScaleDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.extensions.updateBasedOnProductType

class HomeProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val mImageView: ImageView
    private val mProgressBar: ProgressBar
    private val mResizerLayout: LinearLayout
    private val mBackground: View
    /**
     * Built once in init so the same instance can be passed to both addObserver in setProduct and
     * removeObserver in reset.
     */
    private val didFinishLoadingCallback: NotificationObserverCallback
    private var mProduct: ProductItemController? = null

    init {
        val layout = itemView.findViewById<RelativeLayout>(R.id.cell_product_asynchronous_image_view)
        layout.setOnClickListener(this)
        mImageView = layout.findViewById(R.id.asynchronous_image_view)
        mProgressBar = layout.findViewById(R.id.asynchronous_image_view_progress_bar)
        mResizerLayout = itemView.findViewById(R.id.cell_product_icon_resizer)
        mBackground = layout.findViewById(R.id.asynchronous_image_view_background)
        // Ignores the notification's content and redraws from whatever mProduct holds when it
        // fires.
        didFinishLoadingCallback = NotificationObserverCallback {
            _ -> updateImage()
        }
    }

    /**
     * Does nothing until setProduct has run, or when the context is not a MainActivity.
     */
    override fun onClick(v: View) {
        mProduct?.let {
            (v.context as? MainActivity)?.presentProductDetails(it)
        }
    }

    fun reset() {
        NotificationCenter.shared().removeObserver(didFinishLoadingCallback)
    }

    fun setProduct(product: ProductItemController) {
        mProduct = product
        (mBackground.background as? GradientDrawable)?.updateBasedOnProductType(product.type())
        if (product.isLoaded()) {
            updateImage()
        } else {
            // The sender filter is this product's cppObject, so only this product's notification
            // triggers updateImage. useMainThread keeps the view updates on the UI thread.
            NotificationCenter.shared().addObserver(callback = didFinishLoadingCallback,
                notificationName =  product.didFinishLoadingNotificationName(), sender = product.cppObject(), useMainThread = true)
            product.loadInBackground()
            showSpinner()
        }
    }

    fun showSpinner() {
        // Clearing the bitmap first stops a recycled cell from showing the previous product's
        // cover behind the placeholder.
        mImageView.setImageBitmap(null)
        val tiger = ScaleDrawable(itemView.resources.getDrawable(R.drawable.ic_symbol_tiger, null),
            0, 50f, 50f)
        tiger.drawable?.setBounds(0, 0, 50, 50)
        mImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        mImageView.setImageDrawable(tiger.drawable)
        mProgressBar.visibility = View.VISIBLE
    }

    fun updateImage() {

        // A product that is still loading keeps the spinner. A null product falls through to the
        // next line and returns without touching any view.
        if (mProduct != null && !mProduct!!.isLoaded()) {
            showSpinner()
            return
        }
        val product = mProduct ?: return

        val width = product.coverWidth()
        val height = product.coverHeight()
        // Example: a cover of 300×450 gives a ratio of 0.667. With a resizer height of 150 the
        // width becomes 100. A ratio of zero or below leaves the width unchanged.
        val productRatio = (width / height.toFloat())
        mImageView.adjustViewBounds = true
        mProgressBar.visibility = View.GONE
        mImageView.scaleType = ImageView.ScaleType.FIT_XY
        if (productRatio > 0) {
            var layoutParams = mResizerLayout.layoutParams
            layoutParams.width = (layoutParams.height * productRatio).toInt()
            mResizerLayout.layoutParams = layoutParams
        }
        // A loaded product may still return no icon bitmap, and then the spinner stays up.
        var coverBitmap = product.iconBitmap() ?: run {
            showSpinner()
            return
        }
        mProgressBar.visibility = View.GONE
        mImageView.scaleType = ImageView.ScaleType.FIT_XY
        mImageView.setImageBitmap(coverBitmap)
    }

}
