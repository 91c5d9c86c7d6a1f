/*
 * Builds typed NavDirections for the three actions that leave the onboarding screen. Each factory
 * wraps one action id in an ActionOnlyNavDirections, which carries no arguments.
 */
package com.belbenex.zennozo.fragments.onBoarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belbenex.zennozo.R

/**
 * The private constructor means the class cannot be instantiated; only the companion functions are
 * usable.
 */
class OnBoardingFragmentDirections private constructor() {
    companion object {
        fun actionMainOnBoardingFragmentToRegisterFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainOnBoardingFragment_to_registerFragment)

        fun actionMainOnBoardingFragmentToLoginFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainOnBoardingFragment_to_loginFragment)

        fun actionMainOnBoardingFragmentToLibraryLoginFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainOnBoardingFragment_to_libraryLoginFragment)
    }
}
