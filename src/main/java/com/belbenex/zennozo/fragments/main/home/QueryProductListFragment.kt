/*
 * Shows a ListController's products in a ProductListFragment under the given title, with fixed
 * flags.
 */
package com.belbenex.zennozo.fragments.main.home

import com.zennozo.tb_rest_module.controllers.base.ListController
import com.belbenex.zennozo.fragments.main.ProductListFragment

class QueryProductListFragment(title: String, controller: ListController) : ProductListFragment(true, title, false, controller)
