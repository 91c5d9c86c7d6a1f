/*
 * Feeds product cells into a horizontal list from a QueryLayoutController, starting the
 * controller's background load on construction when it isn't loaded yet and asking for the next
 * page as binding moves down the list. Items that aren't a ProductItemController are left unbound,
 * and reset() detaches the controller so the adapter then reports no items.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.controllers.home.layouts.QueryLayoutController
import com.belbenex.zennozo.R

class QueryLayoutAdapter(controller: QueryLayoutController?) : RecyclerView.Adapter<HomeProductViewHolder>(), ResettableInterface {

    private var mController: QueryLayoutController? = null
    init {
        mController = controller
        controller?.apply {
            if (!isLoaded()) {
                loadInBackground()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_product_grid, parent, false)
        return HomeProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeProductViewHolder, position: Int) {
        mController?.apply {
            itemAtIndex(position)?.also {
                if (it is ProductItemController) {
                    holder.setProduct(it)
                    // Prefetch the next page once the second half of the list is reached
                    if (position > (this@QueryLayoutAdapter.itemCount / 2) + 1) {
                        // With 20 items loaded the threshold is 20/2+1 = 11, so binding any of
                        // positions 12 to 19 requests the next page, once per such bind.
                        loadNextPageInBackgroundIfAny()
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Reports zero until the controller says it is loaded, so no cell is bound against a
        // half-filled controller.
        return mController?.takeIf { it.isLoaded() }?.itemsCount() ?: 0
    }

    override fun reset() {
        mController = null
    }

}
