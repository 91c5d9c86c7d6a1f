/*
 * Declares an abstract fragment type adding nothing to BaseFragment's behaviour.
 */
package com.belbenex.zennozo.ui.fragment

abstract class ControllerFragment : BaseFragment()
