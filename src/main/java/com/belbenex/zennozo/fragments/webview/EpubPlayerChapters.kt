/*
 * Shows the player's chapter list in a bottom sheet. onCreateView inflates the binding, and once
 * the view exists, onViewCreated sets up the recycler with the adapter, a vertical linear layout
 * and divider lines. The adapter gets both the player fragment and this sheet. The fragment
 * supplies titles and performs navigation, and the sheet lets the adapter close it after a tap.
 */
package com.belbenex.zennozo.fragments.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belbenex.zennozo.databinding.FragmentEpubchaptersBinding

class EpubPlayerChapters(private val mFragment: EpubPlayerFragment)
    : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentEpubchaptersBinding
    /**
     * Stays null until the view is created, and is replaced by a new adapter each time it is.
     */
    var mAdapter: EpubChaptersAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentEpubchaptersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    /**
     * Has to run after onCreateView, because binding is lateinit and is only assigned there.
     */
    private fun setupRecyclerView() {
        mAdapter = EpubChaptersAdapter(mFragment, this)
        val manager = LinearLayoutManager(context)
        binding.epubChaptersRecycler.layoutManager = manager
        binding.epubChaptersRecycler.addItemDecoration(
                DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                )
        )
        binding.epubChaptersRecycler.adapter = mAdapter
    }
}
