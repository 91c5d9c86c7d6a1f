/*
 * Shows two number pickers for a minimum and maximum age kept at least 2 apart, starting from
 * curMinAge and curMaxAge. onViewCreated wires Cancel and Save and sets each picker's range and
 * value. Each picker's listener updates its own field and pushes the other picker when the gap
 * drops below 2.
 */
package com.belbenex.zennozo.fragments.settings.age

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbenex.zennozo.databinding.FragmentAgeRangePickerBinding
import com.belbenex.zennozo.ui.fragment.BaseFragment

class AgeRangePickerFragment(var onDoneLambda: (minAge: Int, maxAge: Int) -> Unit, var curMinAge: Int, var curMaxAge: Int) : BaseFragment()
{
    private lateinit var binding: FragmentAgeRangePickerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = FragmentAgeRangePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        binding.fragmentAgeRangePickerBarCancelButton.setOnClickListener {
            dismiss()
        }

        binding.fragmentAgeRangePickerBarSaveButton.setOnClickListener {
            // Reads the pickers, not the fields, so the reported range is what is on screen.
            onDoneLambda(binding.fragmentAgeRangePickerMinPicker.value, binding.fragmentAgeRangePickerMaxPicker.value)
            dismiss()
        }

        configureMinPicker()
        configureMaxPicker()

        super.onViewCreated(view, savedInstanceState)
    }

    fun onUpdateMaxAge(value: Int)
    {
        Looper.getMainLooper()
        // Setting value in code clamps it to the range and does not fire the change listener, so
        // the pickers cannot trigger each other in a loop.
        binding.fragmentAgeRangePickerMaxPicker.value = value
    }

    fun onUpdateMinAge(value: Int)
    {
        Looper.getMainLooper()
        binding.fragmentAgeRangePickerMinPicker.value = value
    }

    private fun configureMinPicker()
    {
        binding.fragmentAgeRangePickerMinPicker.minValue = MIN_AGE
        // Capped 2 below MAX_AGE so max can sit 2 higher: min 10 forces max 12.
        binding.fragmentAgeRangePickerMinPicker.maxValue = MAX_AGE - 2
        binding.fragmentAgeRangePickerMinPicker.wrapSelectorWheel = false
        onUpdateMinAge(curMinAge)

        binding.fragmentAgeRangePickerMinPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            curMinAge = newVal
            // With max 5, moving min to 4 leaves a gap of 1, so max rises to 6.
            if(curMaxAge - newVal < 2)
            {
                curMaxAge = newVal + 2
                onUpdateMaxAge(curMaxAge)
            }
        }
    }

    private fun configureMaxPicker()
    {
        binding.fragmentAgeRangePickerMaxPicker.minValue = MIN_AGE + 2
        binding.fragmentAgeRangePickerMaxPicker.maxValue = MAX_AGE
        binding.fragmentAgeRangePickerMaxPicker.wrapSelectorWheel = false
        onUpdateMaxAge(curMaxAge)

        binding.fragmentAgeRangePickerMaxPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            curMaxAge = newVal
            if(newVal - curMinAge < 2)
            {
                // With min 2, moving max to 3 lowers min to 1.
                curMinAge = newVal - 2
                onUpdateMinAge(curMinAge)
            }
        }
    }

    private fun dismiss()
    {
        // Found by TAG, so removal works only if the fragment was added with that tag.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(TAG)
        if(fragment != null)
            activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commit()
    }

    companion object
    {
        val MIN_AGE = 0
        val MAX_AGE = 12
        val TAG = "AGE_RANGE_PICKER"
    }
}
