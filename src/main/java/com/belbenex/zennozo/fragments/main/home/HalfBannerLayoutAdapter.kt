/*
 * Shows the banner items of a BannerLayoutController as cells in a horizontal RecyclerView.
 * onCreateViewHolder inflates a cell at half the screen width and resizes the outer row view
 * according to the controller's sizeType. onBindViewHolder starts loading the item in the
 * background if needed, draws its cached cover image once it is loaded, and opens a product list
 * in MainActivity on tap. setItemView must be called before any cell is created. reset drops the
 * controller, so getItemCount then returns 0.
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

import com.zennozo.tb_rest_module.controllers.home.items.BannerItemController
import com.zennozo.tb_rest_module.controllers.home.layouts.BannerLayoutController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity

import java.io.File

class HalfBannerLayoutAdapter(context: Context, private var mRecycler: RecyclerView?, private var mController: BannerLayoutController?)
    : RecyclerView.Adapter<HalfBannerViewHolder>(), ResettableInterface {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mMainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The outer row view that updateLayoutDimensions resizes. It is set only through setItemView.
     */
    private var mItemView : View? = null

    fun setItemView(itemView: View){
        mItemView = itemView
    }

    /**
     * Mirrors the two-per-row branch of updateLayoutDimensions: true only for sizeType 1 with more
     * than one item.
     */
    fun isTwoPerRow(): Boolean {
        var result = false
        if (mController!!.sizeType() == 1){
            if(mController!!.itemsCount() > 1){
                result = true
            }
        }
        return result
    }

    /**
     * Example on a 1080 px wide screen: sizeType 1 with two items gives 0.5*1080*450/800 = 303.75,
     * so 303 px high; with one item it gives 607 px. sizeType 2 gives 768*1080/1535, about 540 px.
     * sizeType 0 or any other value gives a 1080 px square. The width is the full screen width in
     * every case.
     */
    private fun updateLayoutDimensions() {
        val sizeType = mController!!.sizeType()
        val params = mItemView!!.layoutParams
        val displayMetrics = DisplayMetrics()
        (mItemView!!.context as MainActivity)
            .windowManager.defaultDisplay.getMetrics(displayMetrics)
        val viewWidth = displayMetrics.widthPixels.toFloat()
        var viewHeight = 0.0f

        // These pairs are used only as width-to-height ratios for the row height.
        val halfCellImageWidth = 800
        val halfCellImageHeight = 450
        val wideCellImageWidth = 1535
        val wideCellImageHeight = 768

        if(sizeType == 0){
            viewHeight = 1.0f * viewWidth
        }else if(sizeType == 1){
            //half cell
            if(mController!!.itemsCount() > 1){
                //two per row
                viewHeight = 0.5f * viewWidth * halfCellImageHeight / halfCellImageWidth
            }else{
                //one per row
                viewHeight = halfCellImageHeight * viewWidth / halfCellImageWidth
            }
        }else if(sizeType == 2){
            viewHeight = wideCellImageHeight * viewWidth / wideCellImageWidth
        }else{
            viewHeight = viewWidth
        }

        params.width = viewWidth.toInt()
        // toInt truncates the height rather than rounding it.
        params.height = viewHeight.toInt()

        Log.e("BANNER","SIZE TYPE $sizeType ${params.width}, ${params.height}")

        // The params are assigned back and layout is requested so the new size takes effect on the
        // next layout pass.
        mItemView!!.layoutParams = params
        mItemView!!.requestLayout()

    }

    /**
     * Does nothing if reset has cleared the controller or the item is not a BannerItemController.
     * If the view is not visible, its progress bar stays shown. If the cover file is missing, the
     * cell stays unchanged and only a log line is written.
     */
    fun didLoadChildItemAtIndex(view : View, idx : Int, success : Boolean){
        if(mController != null){
            val controller = mController!!.itemAtIndex(idx)
            if(controller is BannerItemController){
                val pathString = controller.localCoverImagePath()
                val file = File(pathString)
                if(file.exists()){
                    if (view.visibility == View.VISIBLE){
                        // When reached from onBindViewHolder, the file is decoded on the main
                        // thread.
                        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        val container = view.findViewById<RelativeLayout>(
                            R.id.paging_item_image_view_layout)
                        val imageView = container.findViewById<ImageView>(R.id.paging_item_image_view_asynchronous_image_view)
                        val progressBar = container.findViewById<ProgressBar>(R.id.paging_item_image_view_asynchronous_image_view_progress_bar)

                        imageView.setImageBitmap(bitmap)
                        progressBar.visibility = View.GONE
                    }

                }else{
                    Log.e("BANNER","image doesn't exist $pathString")
                }
            }
        }
    }

    /**
     * Returns null when the position is out of range or the item is not a banner item. An unloaded
     * item is returned too, after its background load has started, so the caller can check
     * isLoaded itself.
     */
    fun loadItemAtIndex(position : Int) : BannerItemController?{
        var result : BannerItemController? = null
        if(position >= 0 && position < mController!!.itemsCount()){
            val item = mController?.itemAtIndex(position)
            if(item is BannerItemController){
                if(!item.isLoaded()){
                    item.loadInBackground()
                }
                result = item
            }
        }
        return result
    }

    /**
     * Only items that are already loaded get their image here. Items that finish loading later are
     * drawn when HalfBannerLayoutViewHolder's notification calls notifyDataSetChanged and binding
     * runs again.
     */
    override fun onBindViewHolder(holder: HalfBannerViewHolder, position: Int){
        Log.e("BANNER", "bind pos $position")
        //set listener and async load
        val controller = loadItemAtIndex(position)
        if(controller != null){
            if(controller.isLoaded()){
                didLoadChildItemAtIndex(holder.itemView, position, true)
            }
        }

        holder.itemView
            ?.setOnClickListener {
                if(controller != null){
                    val context = holder.itemView.context as? MainActivity
                    context?.presentProductList(controller.title(), controller.bannerImageQueryController()!!)
                }
            }
    }

    /**
     * The cell gets a fixed half-screen width. The call below resizes the outer row view, not the
     * cell, and dereferences mItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HalfBannerViewHolder {
        val view = mLayoutInflater
            .inflate(R.layout.paging_item_image_view, parent, false)

        //update self width/height
        updateLayoutDimensions()

        //set own width
        val displayMetrics = DisplayMetrics()
        (mItemView!!.context as MainActivity)
            .windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For example, 540 px on a 1080 px screen, whatever the sizeType.
        val width = (displayMetrics.widthPixels.times(0.5f)).toInt()

        view.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)

        return HalfBannerViewHolder(view)
    }

    /**
     * Stays 0 until the controller has loaded, so no cells are bound before the data exists.
     */
    override fun getItemCount(): Int {
        var result : Int = 0
        if (mController != null){
            if ( mController!!.isLoaded()){
                result = mController!!.itemsCount()
            }
        }
        return result
    }

    /**
     * After this, getItemCount returns 0 and didLoadChildItemAtIndex does nothing.
     */
    override fun reset() {
        mController = null
        mRecycler =  null
    }

}
