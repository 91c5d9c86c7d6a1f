/*
 * An empty view holder for one cell of the banner strip.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class IconsBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
