/*
 * Supplies the argument-free navigation action that leads from the federal-state screen to the
 * library chooser.
 */
package com.belbenex.zennozo.fragments.authentication

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belbenex.zennozo.R

class LibraryFederalStateFragmentDirections private constructor() {
    companion object {
        fun actionLibraryStateFragmentToLibraryChooseLibFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_libraryStateFragment_to_LibraryChooseLibFragment)
        }
    }
}
