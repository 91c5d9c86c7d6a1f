/*
 * Plain holder for one half-banner cell, with no members of its own.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HalfBannerViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

}
