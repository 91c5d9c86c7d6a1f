/*
 * Provides a navigation action from the library chooser to the library login screen with no
 * arguments. The private constructor leaves only the companion factory for creating it.
 */
package com.belbenex.zennozo.fragments.authentication

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belbenex.zennozo.R

class LibraryChooseLibFragmentDirections private constructor() {
  companion object {
    fun actionLibraryChooseLibFragmentToLibraryLoginFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_libraryChooseLibFragment_to_LibraryLoginFragment)
  }
}
