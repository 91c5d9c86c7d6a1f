/*
 * Fragment that inflates the FragmentTestBinding layout and returns its root as its view, adding
 * nothing else to BaseFragment.
 */
package com.belbenex.zennozo.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belbenex.zennozo.databinding.FragmentTestBinding
import com.belbenex.zennozo.ui.fragment.BaseFragment

open class TestFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so reading it before that throws.
     */
    private lateinit var binding: FragmentTestBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTestBinding.inflate(inflater, container, false)
        return binding.root
    }
}
