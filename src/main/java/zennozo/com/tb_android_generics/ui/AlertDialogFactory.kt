/*
 * Builds AlertDialogs that show either a plain message or a progress layout with the message in
 * its TextView, optionally with one button that dismisses the dialog. The two resource-id
 * overloads resolve the string and delegate to the main builder: plain dialogs may get a button,
 * progress dialogs never do.
 */
package zennozo.com.tb_android_generics.ui

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import zennozo.com.tb_android_generics.R

class AlertDialogFactory {
    companion object {
        fun createDialogWithMessage(context: Context, messsage: String, isProgress: Boolean, closeButton: String?) : AlertDialog {
            val builder = AlertDialog.Builder(context)
            // Back presses and outside touches don't close the dialog, so without a closeButton
            // the caller has to dismiss it in code.
            builder.setCancelable(false)
            if (isProgress) {
                val inflater = LayoutInflater.from(context)
                // Inflated with no parent because the builder hosts the view through setView.
                val layout = inflater.inflate(R.layout.progress_alert, null)
                layout.findViewById<TextView>(R.id.message).setText(messsage)
                builder.setView(layout)
            } else {
                builder.setMessage(messsage)
            }
            if (closeButton != null) {
                builder.setPositiveButton(
                    closeButton
                ) { dialog, which -> dialog.dismiss() }
            }
            return builder.create()
        }

        /**
         * Logs the resolved text at error level on each call before delegating with isProgress
         * false.
         */
        fun createDialogWithMessage(context: Context, stringRes: Int, closeButton: String? = null): AlertDialog {
            Log.e("ALERT", "createDialogWithMessage2: ${context.getString(stringRes)}")
            return createDialogWithMessage(context, context.getString(stringRes), false, closeButton)
        }

        fun createProgressWithMessage(context: Context, stringRes: Int): AlertDialog {
            Log.e("ALERT", "createProgressWithMessage: ${context.getString(stringRes)}")
            return createDialogWithMessage(context, context.getString(stringRes), true, null)
        }
    }
}
