/*
 * Feeds the banner cells of one BannerLayoutController into a horizontal list. The item count
 * stays zero until the controller is loaded. Each bound cell either decodes its item's local cover
 * file at once, or clears itself, shows a progress bar and starts that item's load. The owning
 * view holder refreshes the adapter when load notifications arrive, which rebinds the cells and
 * draws newly loaded covers. reset drops the controller, after which the count is zero.
 */
package com.belbenex.zennozo.fragments.main.home

import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.controllers.home.items.BannerItemController
import com.zennozo.tb_rest_module.controllers.home.layouts.BannerLayoutController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity

import java.io.File

class IconsBannerLayoutAdapter(private var mController: BannerLayoutController?) :
    RecyclerView.Adapter<IconsBannerViewHolder>(), ResettableInterface {

    /**
     * The load starts at construction so that getItemCount can report items once the controller
     * finishes.
     */
    init {
        if (mController != null && !mController!!.isLoaded()) {
            mController!!.loadInBackground()
        }
    }

    override fun onBindViewHolder(holder: IconsBannerViewHolder, position: Int) {
        val item = mController?.itemAtIndex(position) as? BannerItemController
        if (item != null) {
            if (item.isLoaded()) {
                didLoadChildItemAtIndex(holder.itemView, position, true)
            } else {
                // A recycled cell may still show another item's banner, so it is cleared first.
                holder.itemView.findViewById<ImageView>(R.id.asynchronous_image_view).setImageBitmap(null)
                holder.itemView.findViewById<ProgressBar>(R.id.asynchronous_image_view_progress_bar).visibility = View.VISIBLE
                item.loadInBackground()
            }
        }

        // A tap opens a product list titled with the item's title, but only when the item has a
        // banner query controller. Otherwise it does nothing.
        holder.itemView?.setOnClickListener { _ ->
            if (item != null) {
                val queryController = item.bannerImageQueryController()
                if (queryController != null) {
                    (holder.itemView.context as? MainActivity)?.presentProductList(item.title(), queryController)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconsBannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.icons_banner_cell, parent, false)
        return IconsBannerViewHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, a loaded controller with 5 items gives 5, while an unloaded controller or
        // one cleared by reset gives 0.
        return if (mController != null && mController!!.isLoaded()) mController!!.itemsCount() else 0
    }

    fun didLoadChildItemAtIndex(view: View, idx: Int, success: Boolean) {
        (mController?.itemAtIndex(idx) as? BannerItemController)?.let{
            // If the cover file is missing, this logs and returns, leaving the progress bar
            // visible.
            val file = File(it.localCoverImagePath())
            if (!file.exists()) {
                Log.e("BANNER", "image doesn't exist " + it.localCoverImagePath())
                return
            }
            // A cell that is not visible is left as is. The decode below runs synchronously on the
            // calling thread.
            if (view.visibility != View.VISIBLE) return
            val bitmp = BitmapFactory.decodeFile(file.absolutePath)
            val imageView: ImageView = view.findViewById(R.id.asynchronous_image_view)
            val progressBar: ProgressBar = view.findViewById(R.id.asynchronous_image_view_progress_bar)
            imageView.setImageBitmap(bitmp)
            imageView.background = null
            progressBar.visibility = View.GONE
        }
    }

    override fun reset() {
        mController = null
    }
}
