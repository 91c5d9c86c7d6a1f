/*
 * Declares a fragment type that inherits BaseFragment's saved-state handling unchanged.
 */
package com.belbenex.zennozo.ui.fragment.product

import com.belbenex.zennozo.ui.fragment.BaseFragment

class BookmarkProductsFragment : BaseFragment()
