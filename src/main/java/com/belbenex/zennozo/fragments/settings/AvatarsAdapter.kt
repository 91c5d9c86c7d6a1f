/*
 * Lists the fixed avatar names in availableAvatars as cells, each bound by position to an
 * AvatarItemViewHolder and marked selected when it equals the fragment's current choice. A tap
 * reports that name back through didSelectAvatar, which refreshes the whole list.
 */
package com.belbenex.zennozo.fragments.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R

class AvatarsAdapter(private val mFragment: AddUserFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_avatar, parent, false)
        return AvatarItemViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener { mFragment.didSelectAvatar(availableAvatars[position]) }
        if (holder is AvatarItemViewHolder) {
            holder.setImage(availableAvatars[position], mFragment.selectedAvatar() == availableAvatars[position])
        }
    }

    /**
     * There is a single cell layout, so every position shares type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return availableAvatars.size
    }

    companion object {
        /**
         * Runs when the class is first initialized, for example on first construction or on the
         * first read of availableAvatars.
         */
        init {
            System.loadLibrary("native-lib")
        }

        /**
         * This order fixes the cell positions and the indexes that scrollToSelectedAvatar looks
         * up.
         */
        val availableAvatars = arrayOf("Tiger_Cool","Tiger_Engel","Tiger_Freude","Tiger_Herzen","Tiger_Lachen","Tiger_Staunen","Tiger_Sterne","Tiger_Teufelchen","Tiger_Zwinkern")
    }
}
