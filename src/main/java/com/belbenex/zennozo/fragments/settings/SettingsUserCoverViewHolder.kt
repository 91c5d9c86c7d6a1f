/*
 * Holds one cell of the settings users list, showing a user's avatar, nickname and selection
 * state, or an add-user cell. SettingsUsersListAdapter calls the setters on each bind, and they
 * overwrite the fields because holders are recycled. A click either opens AddUserFragment over the
 * activity content or makes the bound user current through the adapter's controller. It then
 * refreshes every cell, so the selection highlight moves.
 */
package com.belbenex.zennozo.fragments.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R
import java.io.IOException

class SettingsUserCoverViewHolder(
    private val mItemView: View,
    private val mAdapter: SettingsUsersListAdapter,
) : RecyclerView.ViewHolder(mItemView) {

    private var mTitleTextView: TextView? = null
    private var mImageView: ImageView? = null
    private var mSelectionView: View? = null

    private var mIsSelected: Boolean = false
    private var mIsAddUser: Boolean = false
    /**
     * Stays -1 until setUserId runs during bind.
     */
    private var mUserId: Long = -1

    init {
        mTitleTextView = mItemView.findViewById(R.id.cell_settings_user_title)
        mImageView = mItemView.findViewById(R.id.cell_settings_user_cover)
        mSelectionView = mItemView.findViewById(R.id.cell_settings_user_selection)
        // The default image is set only once, here. Later binds replace it only when an avatar
        // asset loads or the cell is the add-user cell.
        val drawable = ContextCompat.getDrawable(mItemView.context, R.drawable.ic_symbol_tiger)
        mImageView?.setImageDrawable(drawable)
        mItemView.setOnClickListener {
            // The cast requires the view's context to be an AppCompatActivity. The fragment is
            // added over android.R.id.content and put on the back stack, so Back removes it.
            if(this.isAddUser()) {
                (mItemView.context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .add(android.R.id.content,
                        AddUserFragment(mAdapter, false))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit()
            } else {
                // Uses the id from the most recent bind, then rebinds all cells so each one
                // re-reads currentUserIndex.
                mAdapter.controller().setCurrentUser(mUserId)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    fun setUserId(uId: Long) {
        this.mUserId = uId
    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is swallowed, and also
     * when decoding yields null. use closes the stream in both cases.
     */
    private fun getBitmapFromAsset(context: Context, fileName: String): Bitmap? {
        var image: Bitmap? = null
        val assetManager = context.assets
        try {
            val ims = assetManager.open(fileName)
            image = ims.use { BitmapFactory.decodeStream(it) }
        } catch (ignored: IOException) {}
        return image
    }

    fun setUserAvatar(avatar: String) {
        // For example, an avatar "fox" loads "avatars/fox.png"; when no bitmap results, the
        // current image is kept.
        val bitmap = getBitmapFromAsset(mItemView.context.applicationContext, "avatars/$avatar.png")
        if (bitmap != null) {
            mImageView?.setImageBitmap(bitmap)
        }
    }

    fun setIsAddUser(isAdd: Boolean) {
        mIsAddUser = isAdd
        // Only true swaps in the add icon; false leaves the image as it is.
        if (isAddUser()) {
            val drawable = ContextCompat.getDrawable(mItemView.context, R.drawable.cell_setting_user_add)
            mImageView?.setImageDrawable(drawable)
        }
    }

    fun setGender(gender: Int) {
    }

    private fun setupNonImageUi() {
    }

    fun isAddUser(): Boolean {
        return mIsAddUser
    }

    fun setSelected(selected: Boolean) {
        mIsSelected = selected
        // Resets to the unselected look first, with the selection view hidden and black text, so a
        // recycled holder loses its old highlight. Selected cells then get a visible selection
        // view and white text.
        mSelectionView!!.visibility = View.GONE
        mTitleTextView?.setTextColor(ContextCompat.getColor(mItemView.context, R.color.black))

        if (mIsSelected) {
            mSelectionView!!.visibility = View.VISIBLE
            mTitleTextView?.setTextColor(ContextCompat.getColor(mItemView.context, R.color.white))
        }
    }

    fun isSelected(): Boolean {
        return mIsSelected
    }

    fun setTitle(title: String) {
        mTitleTextView?.text = title
    }
}
