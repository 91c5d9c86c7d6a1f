/*
 * Supplies the dark variant of the text input view and colors the edit text's background to show
 * validity. Each superclass constructor calls init(context), which inflates the dark layout into
 * this view and binds its child views.
 */
package com.belbenex.zennozo.ui.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.belbenex.zennozo.R

class ZennozoTextInputViewDark : ZennozoTextInputView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init(context: Context) {
        val view = inflate(context, R.layout.view_text_input_view_dark, this)
        init(view, context)
    }

    override fun setFieldCorrectness(correct: Boolean) {
        // SRC_ATOP tints the background drawable zennozo_black for valid input and warning_red
        // otherwise.
        if (correct) {
            mEditText.background.setColorFilter(ContextCompat.getColor(mContext, R.color.zennozo_black), PorterDuff.Mode.SRC_ATOP)
        } else {
            mEditText.background.setColorFilter(ContextCompat.getColor(mContext, R.color.warning_red), PorterDuff.Mode.SRC_ATOP)
        }
    }
}
