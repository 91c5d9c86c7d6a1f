package zennozo.com.tb_android_generics.utils

import android.widget.EditText

object TextFieldUtil {

    /**
     * The field still takes focus and shows its cursor, but focusing it no longer opens the soft
     * keyboard, e.g. where an on-screen keypad fills it.
     */
    fun hideKeyboardForEditText(editText: EditText) {
        editText.showSoftInputOnFocus = false
    }
}
