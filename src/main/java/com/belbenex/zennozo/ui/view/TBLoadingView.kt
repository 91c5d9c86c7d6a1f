package com.belbenex.zennozo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belbenex.zennozo.databinding.TbViewLoadingBinding

/**
 * A progress bar with a title (layout tb_view_loading), placed in layouts by its class name.
 */
class TBLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        TbViewLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
