/*
 * An empty view holder for the home screen's no-internet row.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NoInternetLayoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
