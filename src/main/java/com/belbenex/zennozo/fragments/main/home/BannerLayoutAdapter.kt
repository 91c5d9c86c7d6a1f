/*
 * Shows one banner layout as a horizontal pager of images. BannerLayoutController supplies the
 * item count and items, and each item is a BannerItemController with a cover image saved on disk.
 * The owning BannerLayoutViewHolder creates this adapter and must call setItemView before any page
 * view is created, because page creation also resizes that outer view. A page shows its image only
 * once its item has loaded; until then binding starts the load and leaves the page as inflated.
 * reset drops the controller and pager, after which the adapter reports no items.
 */
package com.belbenex.zennozo.fragments.main.home

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.zennozo.tb_rest_module.controllers.home.items.BannerItemController
import com.zennozo.tb_rest_module.controllers.home.layouts.BannerLayoutController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity

import java.io.File

class BannerLayoutAdapter(context: Context,
                          private var mPagerView: ViewPager2?,
                          private var mController: BannerLayoutController?)
    : RecyclerView.Adapter<BannerViewHolder>(), ResettableInterface {
    /**
     * The outer list cell that hosts the pager, not a page view; updateLayoutDimensions resizes
     * it.
     */
    private var mItemView: View? = null
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mMainHandler: Handler = Handler(Looper.getMainLooper())

    fun setItemView(itemView: View) {
        mItemView = itemView
    }

    /**
     * Sizes the outer cell from the screen width and the controller's size type. For a width of
     * 1080, type 0 gives height 1080. Type 1 gives 303 with several items (0.5 × 1080 × 450 / 800
     * = 303.75) and 607 with one item. Type 2 gives 540 (768 × 1080 / 1535 ≈ 540.4). Any other
     * type keeps the square default. Needs setItemView to have been called, a non-null controller
     * and a MainActivity context, or the forced unwraps and cast throw.
     */
    private fun updateLayoutDimensions() {
        val sizeType = mController!!.sizeType()
        val layoutParams = mItemView!!.layoutParams
        val displayMetrics = DisplayMetrics()
        (mItemView!!.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels.toFloat()
        var height = width
        when (sizeType) {
            0 -> {
                // 1 : 1
                height = 1.0f * width
            }
            1 -> {
                // 800 : 450, half height when there are several items
                height = if (mController!!.itemsCount() > 1) 0.5f * width * 450f / 800f else 450f * width / 800f
            }
            2 -> {
                // 1535 : 768
                height = 768f * width / 1535f
            }
        }
        layoutParams.width = width.toInt()
        layoutParams.height = height.toInt()
        mItemView!!.layoutParams = layoutParams
        mItemView!!.requestLayout()
    }

    /**
     * Fills a page with the item's cover image, but only when the cached file exists and the page
     * is visible. It decodes the file on the calling thread, then hides the page's progress bar
     * and clears the placeholder background. A missing file is only logged, and the page keeps its
     * spinner.
     */
    fun didLoadChildItemAtIndex(view: View, idx: Int, success: Boolean) {
        val contentItemForIndexController = mController?.itemAtIndex(idx)
        val bannerItemController = contentItemForIndexController as? BannerItemController
        bannerItemController?.let {
            val imagePath = it.localCoverImagePath()
            val file = File(imagePath)
            if (file.exists()) {
                if (view.visibility == View.VISIBLE) {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    val imageViewLayout = view.findViewById<RelativeLayout>(R.id.paging_item_image_view_layout)
                    val imageView = imageViewLayout.findViewById<ImageView>(R.id.paging_item_image_view_asynchronous_image_view)
                    val progressBar = imageViewLayout.findViewById<ProgressBar>(R.id.paging_item_image_view_asynchronous_image_view_progress_bar)
                    imageView.setImageBitmap(bitmap)
                    imageView.background = null
                    progressBar.visibility = View.GONE
                }
            } else {
                Log.e("BANNER", "image doesn't exist $imagePath")
            }
        }
    }

    /**
     * Returns null when the position is outside 0 until itemsCount, or when the item is not a
     * BannerItemController. Otherwise it starts a background load if the item has not loaded yet,
     * and still returns the item at once.
     */
    fun loadItemAtIndex(position: Int): BannerItemController? {
        return if (position >= 0 && position < mController!!.itemsCount()) {
            val contentItemForIndexController = mController?.itemAtIndex(position)
            val bannerItemController = contentItemForIndexController as? BannerItemController
            bannerItemController?.let { banner ->
                if (!banner.isLoaded()) {
                    banner.loadInBackground()
                }
                banner
            }
        } else {
            null
        }
    }

    /**
     * An item that is not loaded yet is left blank here. Its image appears when a later
     * notifyDataSetChanged, sent from the holder's load notification, binds the page again.
     */
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val bannerItemController = loadItemAtIndex(position)
        bannerItemController?.takeIf { it.isLoaded() }?.let {
            didLoadChildItemAtIndex(holder.itemView, position, true)
        }
        // The click listener keeps the controller found at bind time. It opens the product list
        // only when the view's context is MainActivity, and bannerImageQueryController must then
        // be non-null.
        holder.itemView?.setOnClickListener {
            bannerItemController?.let {
                when (val context = holder.itemView.context) {
                    is MainActivity -> {
                        context.presentProductList(it.title(), it.bannerImageQueryController()!!)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = mLayoutInflater.inflate(R.layout.paging_item_image_view, parent, false)
        // Resizes the outer cell each time a page is created, so mItemView must already be set.
        updateLayoutDimensions()
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams
        return BannerViewHolder(view)
    }

    /**
     * Reports 0 after reset (controller null) and while the layout has not finished loading, so no
     * page is bound before items exist.
     */
    override fun getItemCount(): Int =
            mController?.let {
                if (it.isLoaded()) {
                    mController!!.itemsCount()
                } else {
                    0
                }
            } ?: 0

    /**
     * After this, getItemCount reports 0, and loadItemAtIndex and updateLayoutDimensions would
     * throw on their forced unwraps.
     */
    override fun reset() {
        mController = null
        mPagerView = null
    }
}
