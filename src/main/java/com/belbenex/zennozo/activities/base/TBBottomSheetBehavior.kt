package com.belbenex.zennozo.activities.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Named as layout_behavior of the sliding panel, so BottomSheetBehavior.from() returns this type.
 * CoordinatorLayout creates it through the (Context, AttributeSet) constructor.
 */
class TBBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs)
