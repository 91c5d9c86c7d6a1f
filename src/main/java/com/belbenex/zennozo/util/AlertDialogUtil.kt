/*
 * Shows the app's alert dialogs from any thread by building each one inside a Runnable posted to a
 * Handler on the main looper. initAlertUtil creates that handler and must run before any show
 * method, since each one dereferences it with !!. Most dialogs have only an OK button with no
 * listener. The subscription error dialog is kept in shared state so that a second one is skipped
 * while the first is showing. The tracking dialog is shown directly when the caller is already on
 * the main thread.
 */
package com.belbenex.zennozo.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.belbenex.zennozo.R

class AlertDialogUtil {
    companion object {
        /**
         * Shared by every show method; null until initAlertUtil runs.
         */
        private var sMainHandler: Handler? = null
        /**
         * The last dialog created by showSubscriptionsCouldNotBeRestoredDialog, read so that
         * duplicates are not stacked.
         */
        private var sSubscriptionErrorDialog: AlertDialog? = null

        fun initAlertUtil(){
            sMainHandler = Handler(Looper.getMainLooper())
        }

        /**
         * Title and message are plain strings here, unlike the other methods, which read string
         * resources from the given context.
         */
        fun showAlert(context: Context, title: String, message: String) {
            sMainHandler!!.post {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.alert_controller_OK,null)
                builder.create().show()
            }
        }

        fun showDownloadErrorNoInternetConnectionDialog(context: Context) {
            sMainHandler!!.post {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(context.getString(R.string.media_download_error_no_internet_title))
                builder.setMessage(context.getString(R.string.media_download_error_no_internet_message))
                builder.setPositiveButton(R.string.alert_controller_OK,null)
                builder.create().show()
            }
        }

        fun showNoInternetConnectionDialog(context: Context) {
            sMainHandler!!.post {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(context.getString(R.string.offline_no_connection_title))
                builder.setMessage(context.getString(R.string.offline_no_connection_message))
                builder.setPositiveButton(R.string.alert_controller_OK,null)
                builder.create().show()
            }
        }

        fun showSubscriptionsCouldNotBeRestoredDialog(context: Context) {
            // Abort if we are already presenting an error
            if (sSubscriptionErrorDialog != null && sSubscriptionErrorDialog!!.isShowing) {
                return
            }
            sMainHandler!!.post {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(context.getString(R.string.alert_controller_error))
                builder.setMessage(context.getString(R.string.alert_controller_restoration_failed))
                builder.setPositiveButton(R.string.alert_controller_OK,null)
                // Storing the dialog here is what lets the isShowing check above skip later calls
                // while it is on screen.
                sSubscriptionErrorDialog = builder.create()
                sSubscriptionErrorDialog!!.show()
            }
        }

        /**
         * The caller's listener runs when OK is pressed; this is the only dialog here whose OK
         * button does more than dismiss.
         */
        fun showInvalidTokenDialog(context: Context, listener: DialogInterface.OnClickListener) {
            sMainHandler!!.post {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(context.getString(R.string.session_invalid_alert_title))
                builder.setMessage(context.getString(R.string.session_invalid_alert_message))
                builder.setPositiveButton(R.string.alert_controller_OK,listener)
                builder.create().show()
            }
        }


        /**
         * Comparing the main looper with myLooper tells whether the caller is on the main thread.
         * On the main thread the dialog is shown at once instead of waiting in the handler queue.
         */
        fun showTrackingDialog(context: Context, positiveClickListener: DialogInterface.OnClickListener, negativeClickListener: DialogInterface.OnClickListener) {
            // Off the main thread the dialog is posted to the main handler
            if (Looper.getMainLooper() != Looper.myLooper()) {
                sMainHandler!!.post {
                    showTrackingDialogSynchron(
                        context,
                        negativeClickListener,
                        positiveClickListener
                    )
                }
            } else {
                showTrackingDialogSynchron(context, negativeClickListener, positiveClickListener)
            }
        }

        /**
         * Arguments come negative before positive, matching the order the caller passes them.
         * setCancelable(false) stops a back press or an outside touch from closing the dialog, so
         * the user must pick yes or no.
         */
        private fun showTrackingDialogSynchron(context: Context, negativeClickListener: DialogInterface.OnClickListener, positiveClickListener: DialogInterface.OnClickListener) {
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
            builder.setTitle(context.getString(R.string.alert_controller_enable_tracking_title))
            builder.setMessage(context.getString(R.string.alert_controller_enable_tracking_message))
            builder.setNegativeButton(R.string.alert_controller_no, negativeClickListener)
            builder.setPositiveButton(R.string.alert_controller_yes, positiveClickListener)
            builder.create().show()
        }
    }
}
