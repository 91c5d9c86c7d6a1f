/*
 * A non-cancelable dialog shows a random code spelled out as words and asks the user to enter four
 * digits on an on-screen keypad before a callback runs. The code comes from
 * Environment.shared().parentalGateController() and is cached in mCurrentRandomCode until a failed
 * attempt clears it. The four EditTexts are slots filled left to right, and the length of their
 * joined text is the cursor that keypad presses, deletions and focus all read. When the fourth
 * digit is entered, the digits go to validateRandomCode. A pass dismisses the dialog and runs the
 * lambda, while a failure shows a fresh code, empties the slots and opens an alert.
 */
package com.belbenex.zennozo.fragments.main

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentParentRandomBinding
import zennozo.com.tb_android_generics.utils.TextFieldUtil

class ParentalGateRandomFragment(private val mOnValidatedLambda: () -> Unit) : DialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentParentRandomBinding

    /**
     * Cached code from the controller; null means the next getCurrentRandomCode call fetches
     * again, which is how resetRandomCode forces a new prompt.
     */
    private var mCurrentRandomCode: IntArray? = null

    private var mRandomCodeTextView: TextView? = null

    /**
     * Single-digit slots in entry order; onViewCreated must bind them before any handler runs,
     * since every use dereferences them with !!.
     */
    private var mEditTextZero: EditText? = null
    private var mEditTextOne: EditText? = null
    private var mEditTextTwo: EditText? = null
    private var mEditTextThree: EditText? = null

    companion object {
        @JvmStatic
        fun createInstance(onValidatedLambda: () -> Unit): ParentalGateRandomFragment {
            val fragment = ParentalGateRandomFragment(onValidatedLambda)
            // With isCancelable false, back press or an outside tap cannot close the gate; in this
            // class it closes through the exit view or a validated code.
            fragment.isCancelable = false
            // Theme 0 keeps the default dialog theme and only drops the title area.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentParentRandomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textViewExit.setOnClickListener(this)

        // Slots are bound first because setFocus, called inside, reads them immediately.
        initializeInputText(view)
        mRandomCodeTextView = view.findViewById(R.id.fragment_parent_random_password_text)

        // mCurrentRandomCode starts null, so this first draw fetches a code from the controller.
        setRandomCodeAsText()

        val numberField: View = view.findViewById(R.id.fragment_parent_random_edittext_password_number_field)
        initializePinField(numberField)

        initializeNewPersonalPinTextView(view)
    }

    fun onShowCreatePrivateCode() {

    }

    private fun initializeInputText(view: View) {
        mEditTextZero = view.findViewById<EditText>(R.id.fragment_parent_random_edittext_input_zero)
        mEditTextOne = view.findViewById<EditText>(R.id.fragment_parent_random_edittext_input_one)
        mEditTextTwo = view.findViewById<EditText>(R.id.fragment_parent_random_edittext_input_two)
        mEditTextThree = view.findViewById<EditText>(R.id.fragment_parent_random_edittext_input_three)

        TextFieldUtil.hideKeyboardForEditText(mEditTextZero!!)
        TextFieldUtil.hideKeyboardForEditText(mEditTextOne!!)
        TextFieldUtil.hideKeyboardForEditText(mEditTextTwo!!)
        TextFieldUtil.hideKeyboardForEditText(mEditTextThree!!)

        setFocus()
    }


    /**
     * Shared by the exit view and the digit buttons; each digit button's label is its digit, so
     * parsing label "7" passes 7. The delete button has its own listener, so its empty label is
     * never parsed here.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.textView_exit) {
            dismiss()
        }
        (view as? Button)?.let {
            keypadDidClickNumber(Integer.parseInt(it.text.toString()))
        }
    }

    /**
     * Since slots fill left to right with one digit each, the length (0 to 4) is the index of the
     * next empty slot.
     */
    private fun getInputText(): String {
        return mEditTextZero!!.text.toString() + mEditTextOne!!.text.toString() + mEditTextTwo!!.text.toString() + mEditTextThree!!.text.toString()
    }

    /**
     * Called only once the fourth digit is set, when every slot holds exactly one digit for
     * parseInt.
     */
    private fun getInputNumbers(): ArrayList<Int> {
        return ArrayList(mutableListOf(
            Integer.parseInt(mEditTextZero!!.text.toString()),
            Integer.parseInt(mEditTextOne!!.text.toString()),
            Integer.parseInt(mEditTextTwo!!.text.toString()),
            Integer.parseInt(mEditTextThree!!.text.toString())
        ))
    }

    private fun showRandomCodeValidationError() {
        // Clearing the cache before redrawing makes the next read fetch the code from the
        // controller again.
        resetRandomCode()
        setRandomCodeAsText()
        
        mEditTextZero!!.setText(null)
        mEditTextOne!!.setText(null)
        mEditTextTwo!!.setText(null)
        mEditTextThree!!.setText(null)

        // All slots are empty now, so focus returns to the first slot.
        setFocus()

        createWrongPinAlertDialog()
    }

    protected fun createWrongPinAlertDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.alert_controller_personal_pin_error_title))
        builder.setMessage(getString(R.string.alert_controller_personal_pin_error_message))
        builder.setPositiveButton(R.string.alert_controller_OK, null)

        val alertDialog = builder.create()
        alertDialog.show()
    }

    protected fun executeLambda() {
        // The dialog is dismissed before the callback runs, so the callback runs after the gate
        // has been asked to close.
        dismiss()
        this.mOnValidatedLambda()
    }

    protected fun keypadDidClickRemoveNumber() {
        // Index of the last filled slot; with two digits typed it is 1, clearing the second slot,
        // and with none it is -1 and nothing changes.
        val currentInputIndex = getInputText().length - 1
        if (currentInputIndex >= 0) {
            when(currentInputIndex) {
                0 -> mEditTextZero!!.setText(null)
                1 -> mEditTextOne!!.setText(null)
                2 -> mEditTextTwo!!.setText(null)
                3 -> mEditTextThree!!.setText(null)
            }

            setFocus()
        }
    }

    protected fun keypadDidClickNumber(number: Int) {
        // Index of the next empty slot; with three digits typed it is 3, so this press fills the
        // last slot and triggers validation, while at 4 presses are ignored.
        val currentInputIndex = getInputText().length
        if (currentInputIndex < 4) {
            when(currentInputIndex) {
                0 -> mEditTextZero!!.setText(number.toString())
                1 -> mEditTextOne!!.setText(number.toString())
                2 -> mEditTextTwo!!.setText(number.toString())
                3 -> mEditTextThree!!.setText(number.toString())
            }

            setFocus()

            // If we've typed the last digit, validate the pin code
            if (currentInputIndex == 3 && !Environment.shared().parentalGateController().validateRandomCode(getInputNumbers().toIntArray())) {
                showRandomCodeValidationError()
            } else if (currentInputIndex == 3) {
                executeLambda()
            }
        }
    }

    private fun setFocus() {
        // With all four slots filled, the length is 4, no branch matches, and focus stays where it
        // is.
        when(getInputText().length) {
            0 -> mEditTextZero!!.requestFocus()
            1 -> mEditTextOne!!.requestFocus()
            2 -> mEditTextTwo!!.requestFocus()
            3 -> mEditTextThree!!.requestFocus()
        }
    }

    private fun getCurrentRandomCode(): IntArray? {
        if (mCurrentRandomCode == null) {
            mCurrentRandomCode = Environment.shared().parentalGateController().getRandomCode()
        }

        return mCurrentRandomCode
    }

    private fun setRandomCodeAsText() {
        mRandomCodeTextView!!.text = generateRandomCodeAsString()
    }

    private fun resetRandomCode() {
        mCurrentRandomCode = null
    }

    /**
     * Each value appends its word resource plus a space, so [3, 0] yields the number_as_word_three
     * string, a space, the number_as_word_zero string and a trailing space. A value outside 0 to 9
     * adds only the space, and a null code gives an empty string.
     */
    private fun generateRandomCodeAsString(): String {
        val builder = StringBuilder()

        getCurrentRandomCode()?.let {
            for (currentValue in it) {
                when(currentValue) {
                    0 -> builder.append(getString(R.string.number_as_word_zero))
                    1 -> builder.append(getString(R.string.number_as_word_one))
                    2 -> builder.append(getString(R.string.number_as_word_two))
                    3 -> builder.append(getString(R.string.number_as_word_three))
                    4 -> builder.append(getString(R.string.number_as_word_four))
                    5 -> builder.append(getString(R.string.number_as_word_five))
                    6 -> builder.append(getString(R.string.number_as_word_six))
                    7 -> builder.append(getString(R.string.number_as_word_seven))
                    8 -> builder.append(getString(R.string.number_as_word_eight))
                    9 -> builder.append(getString(R.string.number_as_word_nine))
                }

                builder.append(" ")
            }
        }
        return builder.toString()
    }

    /**
     * Each key is a wrapper view holding an inner view_number_button_button that carries the label
     * and the click listener.
     */
    protected fun initializePinField(numberField: View) {
        setButtonTextFromId(numberField, R.id.number0, "0")
        setButtonTextFromId(numberField, R.id.number1, "1")
        setButtonTextFromId(numberField, R.id.number2, "2")
        setButtonTextFromId(numberField, R.id.number3, "3")
        setButtonTextFromId(numberField, R.id.number4, "4")
        setButtonTextFromId(numberField, R.id.number5, "5")
        setButtonTextFromId(numberField, R.id.number6, "6")
        setButtonTextFromId(numberField, R.id.number7, "7")
        setButtonTextFromId(numberField, R.id.number8, "8")
        setButtonTextFromId(numberField, R.id.number9, "9")

        // The delete key first gets an empty label and the shared listener. That listener is then
        // replaced below, so a press removes a digit instead of reaching onClick.
        setButtonTextFromId(numberField, R.id.deleteButton, "")
        val deleteButton = numberField.findViewById<View>(R.id.deleteButton)

        deleteButton.findViewById<Button>(R.id.view_number_button_button).let {
            it.setBackgroundResource(R.drawable.ic_numpad_delete)
            it.setOnClickListener(View.OnClickListener {
                keypadDidClickRemoveNumber()
            })
        }
    }

    /**
     * Looks up the inner button inside the wrapper with viewId and routes its clicks to onClick.
     */
    private fun setButtonTextFromId(view: View, viewId: Int, text: String) {
        view.findViewById<View>(viewId).findViewById<Button>(R.id.view_number_button_button).let {
            it.setOnClickListener(this)
            it.setText(text)
        }
    }

    private fun initializeNewPersonalPinTextView(view: View) {
        
    }
}
