/*
 * Holds a single inflated banner page for BannerLayoutAdapter.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BannerViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
