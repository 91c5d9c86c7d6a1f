/*
 * Builds an offline placeholder from the view_offline layout, with a description line and two
 * action buttons. Each constructor calls init, which inflates the layout into this LinearLayout
 * and keeps references to the three child views. The setters then write string resources into
 * those views. The setters use !!, so they rely on init having found each view with the expected
 * type, and they throw otherwise.
 */
package com.belbenex.zennozo.ui.view.offline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import com.belbenex.zennozo.R

class OfflineView : LinearLayout {

    /**
     * Null until init runs, and also null if the found view is not a TextView, because of the safe
     * cast.
     */
    private var mDescriptionTextView: TextView? = null
    private var mPrimaryActionButton: AppCompatButton? = null
    private var mSecondaryActionButton: AppCompatButton? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    private fun init() {
        val view = inflate(context, R.layout.view_offline, this)
        mDescriptionTextView = view.findViewById<View>(R.id.offline_view_description) as? TextView
        mPrimaryActionButton = view.findViewById<View>(R.id.offline_view_primary_action_button) as? AppCompatButton
        mSecondaryActionButton = view.findViewById<View>(R.id.offline_view_secondary_action_button) as? AppCompatButton

        // Empty listeners keep both buttons clickable
        mPrimaryActionButton!!.setOnClickListener { }
        mSecondaryActionButton!!.setOnClickListener { }
    }

    fun setDescriptionText(@StringRes descriptionText: Int) {
        mDescriptionTextView!!.setText(descriptionText)
    }

    fun setPrimaryActionText(@StringRes primaryActionText: Int) {
        mPrimaryActionButton!!.setText(primaryActionText)
    }

    fun setSecondaryActionText(@StringRes secondaryActionText: Int) {
        mSecondaryActionButton!!.setText(secondaryActionText)
    }

    /**
     * GONE also frees the button's space in the layout, unlike INVISIBLE.
     */
    fun hideSecondaryButton() {
        mSecondaryActionButton!!.visibility = View.GONE
    }
}
