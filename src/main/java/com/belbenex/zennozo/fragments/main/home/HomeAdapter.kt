/*
 * Feeds the home screen's vertical list from a ShopController. Each position's controller,
 * together with a type code derived from it, picks a cell layout and view holder. Binding then
 * hands that controller to the holder. getItemViewType refines the controller's raw type into
 * half-banner, icon-banner or offline variants before onCreateViewHolder inflates the cell.
 * Holders implementing ResettableInterface are reset on recycle, on failed recycle and on detach.
 * Swapping the ShopController, or calling reset(), redraws every row.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.controllers.home.ShopController
import com.zennozo.tb_rest_module.controllers.home.layouts.BannerLayoutController
import com.zennozo.tb_rest_module.controllers.home.layouts.QueryLayoutController
import com.zennozo.tb_rest_module.controllers.home.layouts.ResourceLayoutController
import com.belbenex.zennozo.R

class HomeAdapter(private var mShopController: ShopController): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Codes 0 and 3 are compared against ShopController.typeForItemAtIndex; codes 4 to 6 are
         * produced by getItemViewType below.
         */
        private const val VIEW_TYPE_BANNER_KARUSSELL = 0
        private const val VIEW_TYPE_QUERY = 1
        private const val VIEW_TYPE_PRODUCT_LIST = 2
        private const val VIEW_TYPE_RESOURCE = 3
        private const val VIEW_TYPE_BANNER_ICONS = 4
        private const val VIEW_TYPE_RESOURCE_OFFLINE_CONTENT = 5
        private const val VIEW_TYPE_BANNER_KARUSSELL_HALF = 6
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_BANNER_KARUSSELL -> {
                val view =
                    inflater.inflate(R.layout.cell_image_pager, parent, false)
                BannerLayoutViewHolder(view)
            }
            VIEW_TYPE_BANNER_KARUSSELL_HALF -> {
                val view = inflater.inflate(R.layout.cell_half_banner, parent, false)
                HalfBannerLayoutViewHolder(view)
            }
            VIEW_TYPE_BANNER_ICONS -> {
                val view = inflater.inflate(R.layout.cell_horizontal_icons_banner_list, parent, false)
                IconsBannerLayoutViewHolder(view)
            }
            VIEW_TYPE_RESOURCE_OFFLINE_CONTENT -> {
                val view = inflater.inflate(R.layout.cell_no_internet, parent, false)
                NoInternetLayoutViewHolder(view)
            }
            else -> {
                val view =
                    inflater.inflate(R.layout.cell_horizontal_list, parent, false)
                QueryLayoutViewHolder(view)
            }
        }
    }

    /**
     * Replaces the data source and redraws every row, since item count, positions and types may
     * all differ under the new controller.
     */
    fun setShopController(ctrl: ShopController) {
        mShopController = ctrl
        this.notifyDataSetChanged()
    }

    /**
     * The holder is cleared before super returns it to the recycled pool, so a reused holder
     * starts without its old controller state.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ResettableInterface) {
            holder.reset()
        }
        super.onViewRecycled(holder)
    }

    /**
     * Resets even when the view cannot be recycled; whether it is kept or discarded is still left
     * to the default decision.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (holder is ResettableInterface) {
            holder.reset()
        }
        return super.onFailedToRecycleView(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Holders not currently laid out return null from findViewHolderForAdapterPosition and are
        // skipped.
        for (i in 0..itemCount - 1) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            if (holder != null && holder is ResettableInterface) {
                holder.reset()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch needs both the controller class and the holder class to match; any other
        // pairing leaves the holder unbound for this position.
        val controller = mShopController.itemAtIndex(position)

        if (controller is BannerLayoutController && holder is BannerLayoutViewHolder) {
            holder.setController(controller)
        } else if (controller is BannerLayoutController && holder is IconsBannerLayoutViewHolder) {
            holder.setController(controller)
        }

        if (controller is BannerLayoutController && holder is HalfBannerLayoutViewHolder) {
            holder.setController(controller)
        }

        else if (controller is ResourceLayoutController && holder is QueryLayoutViewHolder) {
            // Resource controllers reload their data on every bind, before the holder receives
            // them.
            controller.reloadData()
            holder.setController(controller)
        } else if (controller is QueryLayoutController && holder is QueryLayoutViewHolder) {
            holder.setController(controller)
        }
    }

    override fun getItemCount(): Int {
        return mShopController.itemsCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Example: raw type 0 with a karussell controller of 3 items and sizeType 1 becomes 6
        // (half banner). With 1 item it stays 0. A non-karussell banner, or an item that is not a
        // BannerLayoutController, becomes 4 (icons).
        var type = mShopController.typeForItemAtIndex(position)
        if (type == VIEW_TYPE_BANNER_KARUSSELL) {
            val ctrl = mShopController.itemAtIndex(position) as? BannerLayoutController
            if (ctrl != null && ctrl.isKarussell()) {
                if (ctrl.itemsCount() > 1 && 1 == ctrl.sizeType()) {
                    type = VIEW_TYPE_BANNER_KARUSSELL_HALF
                }
            }
            else{
                type = VIEW_TYPE_BANNER_ICONS
            }
        }
        if (type == VIEW_TYPE_RESOURCE) {
            // Hard cast: a raw type of 3 must come with a ResourceLayoutController, otherwise this
            // throws ClassCastException.
            val ctrl = mShopController.itemAtIndex(position) as ResourceLayoutController
            if (ctrl.isOfflineShowNoInternet()) {
                type = VIEW_TYPE_RESOURCE_OFFLINE_CONTENT
            }
        }
        return type
    }

    /**
     * Redraws all rows with the current controller; HomeFragment calls it while tearing down its
     * view.
     */
    fun reset() {
        this.notifyDataSetChanged()
    }
}
