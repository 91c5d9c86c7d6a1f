package com.belbenex.zennozo.fragments.onBoarding

/**
 * Text of one onboarding info page.
 */
class OnBoardingModel {
    var title: String = ""
    var value: String = ""
}
