/*
 * Lets the user choose a federal state from a number picker and then moves on to the library
 * chooser, passing the chosen name along. When the view is created, an observer is registered and
 * the libraries request is started on an IO coroutine. When the completion notification arrives,
 * the callback reads each state name from the account controller, loads the names into the picker
 * and restores the last choice. Pressing next removes the observer, stores the index and name in
 * companion fields and navigates. The observer is also removed when the view is destroyed.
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
import com.zennozo.tb_rest_module.foundation.Notification
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentLibraryFederalStateBinding
import com.belbenex.zennozo.extensions.hideKeyboard
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LibraryFederalStateFragment: Fragment(), View.OnClickListener {
    companion object {
        /**
         * These live in the companion, so they outlast each fragment instance and survive the view
         * being rebuilt; -1 means that no state has been chosen yet.
         */
        var selectedIdx: Int = -1
        var federalState: String = ""


        init {
            // Load native library once
            System.loadLibrary("native-lib")
        }
    }
    private lateinit var binding: FragmentLibraryFederalStateBinding

    /**
     * The callback reaches the fragment through this reference, and its body runs only while get()
     * returns non-null.
     */
    private val weakThis = WeakReference(this)
    private fun controller(): AccountController {
        return Environment.shared().accountController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLibraryFederalStateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarNoTitleBackArrow()

        Log.e("CHOOSE STATE", "onViewCreated")

        // The observer is registered before the request is launched, so even a fast reply still
        // reaches the callback.
        prepareDelegate()
        hideProgress()

        binding.fragmentLibraryButtonNext.setOnClickListener(this)

    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.fragment_library_button_next -> goToNextPage()
        }
    }

    private fun goToNextPage() {
        hideKeyboard(getView())
        showProgress()
        Log.e("CHOOSE STATE", "goToNextPage")
        // Removing the observer first stops a late notification from refilling this picker after
        // leaving the screen.
        removeObservers()
        // The picker's minimum is 0 and it displays names in controller order, so its value is an
        // index; a value of 2 maps to nameForLibraryFederalStateAtIndex(2).
        val selectedIndex = binding.fragmentLibraryStatePicker.value
        val selectedItemValue = controller().nameForLibraryFederalStateAtIndex(selectedIndex)
        Log.e("CHOOSE STATE", "goToNextPage - federalState $selectedItemValue")
        selectedIdx = selectedIndex
        federalState = selectedItemValue
        val args = Bundle().apply {
            // The destination reads the chosen name from the "federalState" key.
            putString("federalState", selectedItemValue)
        }
        findNavController().navigate(R.id.action_libraryStateFragment_to_LibraryChooseLibFragment, args )
    }


    /**
     * Fills the picker with the federal states once the libraries request has finished.
     */
    private val didFinishRequestLibsCallback = NotificationObserverCallback { notif ->
        // Once federal states are downloaded, load them into the picker
        weakThis.get()?.apply {
            hideProgress()

            // Names are collected by index from 0 to count - 1; a count of 0 leaves values empty,
            // so the picker keeps its previous range.
            var noOfStates = controller().librariesFederalStatesCount()
            val values = ArrayList<String>()
            for (i in 0 until noOfStates) {
                values.add(controller().nameForLibraryFederalStateAtIndex(i))
            }

            // Clearing the displayed names first lets the new minimum and maximum be set without
            // clashing with the length of an older array.
            binding.fragmentLibraryStatePicker.setDisplayedValues(null)

            if (values.size > 0) {
                binding.fragmentLibraryStatePicker.setMinValue(0)
                // With 16 states, the maximum is 15, and Math.max keeps the result from going
                // below 0.
                binding.fragmentLibraryStatePicker.setMaxValue(Math.max(0, noOfStates - 1))
                binding.fragmentLibraryStatePicker.setWrapSelectorWheel(false)
                binding.fragmentLibraryStatePicker.setDisplayedValues(values.toTypedArray())

                // This restores the earlier choice when it still fits: selectedIdx 3 with 16
                // values selects the fourth name, while -1 is skipped.
                if (selectedIdx in 0 until  values.size) {
                    binding.fragmentLibraryStatePicker.setValue(selectedIdx)
                }

            }
        }
    }


    /**
     * Subscribe to notifications and fire request to load the data from the server.
     */
    private fun prepareDelegate() {
        // Register for the libraries-loaded notification


            NotificationCenter.shared().addObserver(
                didFinishRequestLibsCallback,
                controller().didFinishRequestLibrariesNotificationName(),
                controller().nativeObject,
                true
            )


        // The request runs off the main thread, and its result arrives through the notification
        // rather than as a return value.
        CoroutineScope(Dispatchers.IO).launch {
            controller().requestLibraries()
        }
    }

    /**
     * Unregister this fragment's notification observer.
     */
    private fun removeObservers() {

        // Removal matches the same callback instance that prepareDelegate passed to addObserver.
        NotificationCenter.shared().removeObserver(didFinishRequestLibsCallback)
    }


    override fun onDestroyView() {
        Log.e("CHOOSE STATE", "destroy view")
        // The observer is removed before super, so the callback cannot touch the binding after the
        // view is gone.
        removeObservers()

        super.onDestroyView()
    }


    private fun showProgress() {
        // The work is posted to the main dispatcher because these helpers are also called from the
        // notification callback.
        CoroutineScope(Dispatchers.Main).launch {
            binding.fragmentLibraryLoginTextViewWarning.text = ""
            binding.fragmentLibraryLoginTextViewWarning.visibility = View.GONE
        }
    }

    private fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            binding.fragmentLibraryLoginTextViewWarning.text = ""
            binding.fragmentLibraryLoginTextViewWarning.visibility = View.VISIBLE
        }
    }
}
