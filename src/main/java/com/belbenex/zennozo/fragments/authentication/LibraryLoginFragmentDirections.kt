/*
 * Navigation directions holding a single argument-free action that leads from the library chooser
 * to the main activity.
 */
package com.belbenex.zennozo.fragments.authentication

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belbenex.zennozo.R

class LibraryLoginFragmentDirections private constructor() {
  companion object {
    fun actionLibraryChooseLibFragmentToMainActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_libraryChooseLibFragment_to_MainActivity)
  }
}
