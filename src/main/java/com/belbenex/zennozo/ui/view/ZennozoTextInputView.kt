package com.belbenex.zennozo.ui.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.belbenex.zennozo.R

/**
 * Every constructor calls the abstract init(Context), which must inflate a layout and pass it to
 * init(view, context). The lateinit fields are set there, during construction.
 */
abstract class ZennozoTextInputView : LinearLayout {

    internal lateinit var mContext            : Context
    internal lateinit var mEditText           : TextInputEditText
    lateinit var textView           : TextView
        internal set
    internal lateinit var mShowPasswordToggle  : TextView

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    abstract fun init(context: Context)

    /**
     * Initializes all views and sets listeners.
     */
    fun init(view: View, context: Context) {
        // The inflated layout must contain all three ids, or these non-null assignments fail.
        textView = view.findViewById(R.id.view_text_input_view_text_view_label)
        mEditText = view.findViewById(R.id.view_text_input_view_edit_text)
        mShowPasswordToggle = view.findViewById(R.id.view_text_input_view_text_view_toggle_password)
        this.mContext = context

        mShowPasswordToggle.setOnClickListener { toggleShowPassword() }
    }

    /**
     * Toggles password visibility.
     */
    fun toggleShowPassword() {
        // Only the exact TEXT|PASSWORD type switches to visible. Any other type, including plain
        // text from setPasswordMode(false), becomes a hidden password.
        if (mEditText.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    /**
     * Sets the user input field state to correct (bottom border is black)
     * or incorrect (bottom border is red)
     *
     * @param correct True if correct, False if not
     */
    abstract fun setFieldCorrectness(correct: Boolean)

    /**
     * @return user input text
     */
    val input: String
        get() = mEditText.text.toString()

    /**
     * Sets the edit text input mode to password.
     *
     * @param enabled True if enabled
     */
    fun setPasswordMode(enabled: Boolean) {
        if (enabled) {
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            mShowPasswordToggle.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the toggle's space, so the layout does not shift between modes.
            mEditText.inputType = InputType.TYPE_CLASS_TEXT
            mShowPasswordToggle.visibility = View.INVISIBLE
        }
    }

    /**
     * Sets the input hint of the input text view.
     */
    fun setInputHint(inputHint: String) {
        mEditText.hint = inputHint
    }

    /**
     * Sets the label text view string.
     */
    fun setLabel(labelText: String) {
        textView.text = labelText
    }
}
