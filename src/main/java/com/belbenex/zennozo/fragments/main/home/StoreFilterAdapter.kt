/*
 * Lists shop types as tappable cells sized to fit their titles, reading names, types and the
 * active type from the HomeFragment's home controller and sending taps back to the fragment's
 * selectActiveShopType. With no fragment or controller set, the adapter has no items.
 */
package com.belbenex.zennozo.fragments.main.home

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belbenex.zennozo.R

class StoreFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mFragment: HomeFragment? = null

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_store_type, parent, false)
        return StoreFilterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mFragment?.mHomeController?.shopItemsCount() ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int): Unit {
        val controller = mFragment?.mHomeController ?: return
        val storeType = controller.shopTypeAtIndex(position)
        val title = controller.nameForShopAtIndex(position)

        val viewHolder = (holder as StoreFilterViewHolder)
        val parentView = viewHolder.itemView
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        var textWidth = 0
        var textWidthSum = 0
        // Each bind measures every title plus 24 px padding to learn both its own width and the
        // total, so one bind costs one measurement per shop.
        for (i in 0..(itemCount-1)) {
            val srcTitle = controller.nameForShopAtIndex(i)
            val width = viewHolder.getReqWidth(srcTitle) + 24
            textWidthSum += width
            if (i == position) textWidth = width
        }
        // Stretch the cells proportionally when together they are narrower than the screen
        if (textWidthSum < screenWidth) {
            // On a 1080 px screen with widths 300, 200 and 100 the sum is 600, so the first cell
            // gets 1080 × 0.5 + 1 = 541; once the sum reaches the screen width, each cell keeps
            // its measured width.
            val coef = textWidth.toFloat() / textWidthSum
            textWidth = (screenWidth * coef).toInt() + 1
        }
        val layoutParams = parentView.layoutParams
        layoutParams.width = textWidth
        parentView.layoutParams = layoutParams

        viewHolder.setTitle(title)
        viewHolder.setSelected(false)
        viewHolder.setType(storeType)
        viewHolder.setSelected(storeType == controller.activeShopType())
        // The listener captures this position's type, so a tap selects that shop type through the
        // fragment.
        viewHolder.itemView.setOnClickListener { mFragment!!.selectActiveShopType(storeType) }
    }

    override fun getItemViewType(position: Int): Int {
        // Every cell uses the same cell_store_type layout.
        return 0
    }

}
