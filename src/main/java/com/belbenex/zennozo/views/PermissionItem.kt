/*
 * A FrameLayout that inflates a title, summary and button layout into itself and fills their texts
 * from the android:title, android:summary and android:text XML attributes. Callers attach the
 * button's action with setButtonClick and show or collapse the whole item with visibility.
 */
package com.belbenex.zennozo.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.ItemPermissionBinding

class PermissionItem: FrameLayout {
    private lateinit var binding: ItemPermissionBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PermissionItem, 0,0)

        val inflator = LayoutInflater.from(context)
        // Passing this with attachToRoot true makes the inflated views children of this
        // FrameLayout, so the binding must exist before the texts are set.
        binding = ItemPermissionBinding.inflate(inflator, this, true)

        // Styleable indices: 0 = button text, 1 = title, 3 = summary
        binding.title.text = ta.getText(R.styleable.PermissionItem_android_title)
        binding.summary.text = ta.getText(R.styleable.PermissionItem_android_summary)
        binding.button.text = ta.getText(R.styleable.PermissionItem_android_text)

        // The styled attributes are recycled only after all three texts have been read from them.
        ta.recycle()
    }

    fun setButtonClick(callBack: ()-> Unit) {
        binding.button.setOnClickListener{ callBack() }
    }
    fun visibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden item also gives up its layout space.
        setVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
