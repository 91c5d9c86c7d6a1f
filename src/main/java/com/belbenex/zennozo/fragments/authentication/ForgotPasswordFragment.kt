/*
 * Lets the user request a password reset for the email or username passed in as the "email"
 * argument. The button and the keyboard Done or Enter both call recoverPassword, which hands the
 * input text to the shared account controller. The result comes back later as a notification. The
 * callback registered in onViewCreated receives it and sets the input, label and info text to a
 * success or warning style. That observer is removed in onDestroyView, so each view creation pairs
 * with one registration.
 */
package com.belbenex.zennozo.fragments.authentication

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.AccountController
import com.zennozo.tb_rest_module.foundation.Notification
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentForgotPasswordBinding
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow

class ForgotPasswordFragment : Fragment(), View.OnClickListener {
    private lateinit var binding: FragmentForgotPasswordBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onClick(view: View) {
        if(view.id == R.id.resetPasswordButton){
            recoverPassword()
        }
    }

    private fun controller(): AccountController = Environment.shared().accountController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var email = arguments?.get("email") as String
        binding.emailInput.hint = getString(R.string.login_enter_mail_or_username)
        // The field is prefilled only when a non-empty value was passed; otherwise it keeps the
        // hint.
        if ( email.count() > 0){
            binding.emailInput.setText(email)
        }

        // The Enter key press is consumed; its release is treated like the Done action
        binding.emailInput.setOnEditorActionListener { v, actionId, event ->
            var id = actionId
            if (id == EditorInfo.IME_NULL && event != null) {
                if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        return@setOnEditorActionListener true
                    }
                    id = EditorInfo.IME_ACTION_DONE
                }
            }
            // Done triggers a request only when the field has text; otherwise false is returned so
            // the keyboard's default handling runs. For example, Enter down is consumed, and Enter
            // up with "a" typed becomes Done and calls recoverPassword.
            if (id == EditorInfo.IME_ACTION_DONE && binding.emailInput.text != null && binding.emailInput.text!!.count() > 0) {
                recoverPassword()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.emailLabel.text = getString(R.string.email_title);
        binding.emailLayout.setHintEnabled(false);
        binding.emailLayout.setPasswordVisibilityToggleEnabled(false);

        binding.resetPasswordButton.setOnClickListener(this)

        prepareObservers()

        setupToolbarNoTitleBackArrow()
    }

    /**
     * Only a "success" value of exactly 1 counts as success; any other value is a failure. In both
     * branches the helper first sets a string resource, and then the notification's display string
     * overwrites the info text.
     */
    private val didResetPasswordCallback = NotificationObserverCallback { notif: Notification ->
        val success = notif.intForKey("success") == 1
        if (success) {
            passwordResetSuccessful()
            this.binding.infoLabel.text = notif.displayString(this)
        } else {
            passwordResetFailed()
            this.binding.infoLabel.text = notif.displayString(this)
        }
    }

    /**
     * Listens for the controller's password-recovery-finished notification posted by the
     * controller's native object; removeObservers must undo this before the binding's view goes
     * away.
     */
    private fun prepareObservers() {
        NotificationCenter.shared().addObserver(
            didResetPasswordCallback,
            controller().didFinishPasswordRecoveryNotificatioName(),
            controller ().nativeObject,
            true
        )
    }

    private fun recoverPassword() {
        val controller = controller()
        // The raw input text is sent without trimming, and the button path sends it even when
        // empty.
        controller.recoverPassword(this.binding.emailInput.text.toString())
    }

    private fun removeObservers() {
        NotificationCenter.shared().removeObserver(didResetPasswordCallback)
    }

    override fun onDestroyView() {
        removeObservers()
        super.onDestroyView()
    }

    private fun passwordResetFailed() {
      this.binding.infoLabel.setText(R.string.forgot_password_failed)
        showFail()
    }

    private fun showFail() {
        // mutate() gives this drawable its own state, so the red tint does not spread to other
        // views that share the same background.
        binding.emailInput.background.mutate().setColorFilter(ContextCompat.getColor(context!!, R.color.warning_red), PorterDuff.Mode.SRC_ATOP)
        this.binding.emailLabel.setTextColor(ContextCompat.getColor(context!!, R.color.warning_red))
        this.binding.infoLabel.setTextColor(ContextCompat.getColor(context!!, R.color.warning_red))
        this.binding.infoLabel.visibility = View.VISIBLE
    }

    private fun passwordResetSuccessful() {
        this.binding.infoLabel.setText(R.string.forgot_password_success)
        // Clears any red tint left by an earlier failed attempt.
        binding.emailInput.background.clearColorFilter()
        this.binding.emailLabel.setTextColor(ContextCompat.getColor(context!!, R.color.zennozo_black))
        this.binding.infoLabel.setTextColor(ContextCompat.getColor(context!!, R.color.zennozo_green))
        this.binding.infoLabel.visibility = View.VISIBLE
    }
}
