/*
 * Shows a wheel picker of the libraries for the federal state passed in the arguments, using names
 * from the shared account controller. On Next, the picked index is turned into an external id and
 * passed to the library login screen. selectedIdx lives in the companion object, so the last
 * choice is shared by all instances and restored whenever the picker is rebuilt. The companion
 * also loads the "native-lib" library once, when the class is first initialized.
 */
package com.belbenex.zennozo.fragments.authentication

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.AccountController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentLibraryChooseLibBinding
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow

class LibraryChooseLibFragment : Fragment(), View.OnClickListener {
    private lateinit var binding: FragmentLibraryChooseLibBinding

    override fun onClick(view: View) {
        if (view.id == R.id.fragment_library_button_next) {
            goToNextPage()
        }
    }

    private fun controller(): AccountController = Environment.shared().accountController

    /**
     * Set from the "federalState" argument and used as the key for every library lookup on the
     * controller.
     */
    var mFederalState: String = ""

    companion object {
        init {
            System.loadLibrary("native-lib")
        }
        var selectedIdx = -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLibraryChooseLibBinding.inflate(inflater, container, false)
         return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("ChooseLib", " OnViewCreated")
        mFederalState = arguments?.get("federalState") as String
        setupToolbarNoTitleBackArrow()
        preparePicker()
        binding.fragmentLibraryButtonNext.setOnClickListener(this)
    }

    private fun goToNextPage(){
        // Because minValue is 0, the picker value is directly the library index.
        val idx = binding.fragmentLibraryStatePicker.value;
        selectedIdx = idx
        val externalId = controller().externalIdForLibraryAtIndex(idx, mFederalState)
        val bundle = Bundle()
        bundle.putString("externalId", externalId)
        findNavController().navigate(R.id.action_libraryChooseLibFragment_to_LibraryLoginFragment, bundle)
    }

    private fun preparePicker(){
        val librariesCount = controller().librariesCountForState(mFederalState)
        val libs = ArrayList<String>()
        // A negative count leaves the name list empty.
        if(librariesCount >= 0) {
            // For a positive count the indices run from 0 to count minus 1; for example, a count
            // of 3 requests names 0, 1 and 2.
            for (i in 0..Math.max(0, librariesCount - 1)) {
                libs.add(controller().nameForLibraryAtIndex(i, mFederalState))
            }
        }

        // The old names are cleared first, so the previous array never has to fit the new range
        // while min and max change.
        binding.fragmentLibraryStatePicker.displayedValues = null
        binding.fragmentLibraryStatePicker.minValue = 0
        binding.fragmentLibraryStatePicker.maxValue = Math.max(0, librariesCount - 1)
        binding.fragmentLibraryStatePicker.wrapSelectorWheel = false
        binding.fragmentLibraryStatePicker.displayedValues = libs.toTypedArray()

        // A saved choice is restored only if it still lies inside the current list.
        if(selectedIdx >= 0 && selectedIdx < libs.size){
            binding.fragmentLibraryStatePicker.value = selectedIdx
        }
    }

}
