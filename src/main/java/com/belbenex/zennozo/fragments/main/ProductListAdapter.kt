/*
 * Feeds a RecyclerView of product grid cells from a ListController that it holds only weakly, and
 * adds a multi-select edit mode on top. Selecting a position toggles it in a list of selected
 * positions. The first selection turns edit mode on and redraws every cell, and emptying the
 * selection turns it off again. Binding a cell in the later part of the list asks a search or
 * query-layout controller to load another page. For searches it also shows the fragment's progress
 * bar. setController must be called before the RecyclerView counts or binds, since both steps
 * dereference the weak reference with !!.
 */
package com.belbenex.zennozo.fragments.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zennozo.tb_rest_module.controllers.SearchController
import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.controllers.home.layouts.QueryLayoutController
import com.belbenex.zennozo.R
import java.lang.ref.WeakReference

class ProductListAdapter : RecyclerView.Adapter<ProductViewHolder>() {
    var isInEditMode: Boolean = false
        private set
    /**
     * Holds adapter positions; each appears at most once because selection toggles rather than
     * appends.
     */
    private var mSelectedPositions = mutableListOf<Int>()
    private var weakController: WeakReference<ListController>? = null
    private var weakFragment: WeakReference<ProductListFragment>? = null

    fun setController(controller: ListController) {
        weakController = WeakReference(controller)
    }

    fun setFragment(fragment: ProductListFragment) {
        weakFragment = WeakReference(fragment)
    }

    fun clearData() {
        weakFragment = null
        weakController = null
    }

    /**
     * Like the two actions below, this only ends edit mode and drops the selection.
     */
    fun downloadSelectedItems() {
        leaveEditMode()
    }

    fun bookmarkSelectedItems() {
        leaveEditMode()
    }

    fun deleteSelectedItems() {
        leaveEditMode()
    }

    fun onProductClicked(position: Int) {
    }

    fun onActionButtonClicked(position: Int) {
    }

    /**
     * The toggle runs before the mode check, so the first selection enters edit mode with that
     * position already selected; deselecting the last one exits it.
     */
    fun onProductSelected(position: Int) {
        adjustSelectedPositionsOnSelection(position)
        if (!isInEditMode) {
            enterEditMode()
        } else {
            updateUiAfterSelection(position)
        }
    }

    private fun updateUiAfterSelection(position: Int) {
        if (mSelectedPositions.isEmpty())
            leaveEditMode()
        else {
            isInEditMode = true
            // Only the touched cell needs redrawing because the mode did not change.
            notifyItemChanged(position)
        }
    }

    /**
     * Leaves edit mode and clears the selection
     */
    fun leaveEditMode() {
        isInEditMode = false
        notifyDataSetChanged()
        mSelectedPositions = mutableListOf()
    }

    private fun enterEditMode() {
        isInEditMode = true
        notifyDataSetChanged()
    }

    private fun adjustSelectedPositionsOnSelection(position: Int) {
        if (mSelectedPositions.contains(position)) {
            mSelectedPositions.remove(position)
        } else {
            mSelectedPositions.add(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_product_grid, parent, false)

        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val productsController = weakController!!.get()
        // A position past the controller's count returns before reset, so the holder keeps its
        // previous content.
        if (productsController == null || position >= productsController.itemsCount()) return
        holder.reset()
        val item = productsController.itemAtIndex(position)
        val productItem = item as? ProductItemController
        //when we are at the second half of the list, try to preload more
        if (position > (itemCount/2 + 1)) {
            val searchController = productsController as? SearchController
            if (searchController != null && !searchController.isLoadingNextPage()) {
                if (true == searchController.hasNextPage()) {
                    searchController.queryNextPageInBackground()
                    weakFragment?.get()?.showProgressBar()
                }
            }
            (productsController as? QueryLayoutController)?.loadNextPageInBackgroundIfAny()
        }
        // Non-product items stay in their reset state.
        if (productItem != null) {
            holder.setProduct(productItem)
            holder.setInEditMode(isInEditMode)
            holder.setSelected(mSelectedPositions.contains(position))
        }
    }

    override fun getItemCount(): Int {
        val productsController = weakController!!.get()
        // Reports an empty list once the controller has been garbage collected.
        return productsController?.itemsCount() ?: 0
    }
}
