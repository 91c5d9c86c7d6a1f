/*
 * Shows one avatar cell: setImage toggles the selection marker and loads the avatar PNG from the
 * app's assets into the image view.
 */
package com.belbenex.zennozo.fragments.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R
import java.io.IOException

class AvatarItemViewHolder(private val mItemView: View) :
    RecyclerView.ViewHolder(mItemView) {
    private val mSelectionView: View? = mItemView.findViewById(R.id.selectionView)
    private val mImageView: ImageView? = mItemView.findViewById(R.id.imageView)
    /**
     * Returns null when the asset can't be opened. use closes the stream after decoding, and
     * decodeStream can itself return null for data it can't decode.
     */
    fun getBitmapFromAsset(context: Context, fileName: String): Bitmap? {

// load image
        var bitmap: Bitmap? = null
        try { // get input stream
            val ims = context.assets.open(fileName)
            bitmap = ims.use { BitmapFactory.decodeStream(it) }
        } catch (ex: IOException) {
            return null
        }
        return bitmap
    }

    fun setImage(image: String, selected: Boolean) {
        // Reset first, because recycled holders keep the previous cell's state.
        mSelectionView?.visibility = View.GONE
        if (selected) {
            mSelectionView?.visibility = View.VISIBLE
        }
        val context = mItemView.context.applicationContext
        // For "Tiger_Cool" the path is avatars/Tiger_Cool.png, and on a null bitmap the view keeps
        // whatever image it had.
        val bitMap = getBitmapFromAsset(context, "avatars/$image.png" )
        if (bitMap != null) {
            mImageView?.setImageBitmap(bitMap)
        }
    }
}
