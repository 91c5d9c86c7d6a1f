/*
 * Logs a user in through the shared AccountController, receiving the result as a notification
 * rather than a return value. onViewCreated registers didFinishLoginCallback with
 * NotificationCenter. tryToLogin shows a full-screen loader and starts the login 200 ms later on
 * the main looper. The callback hides the loader and shows the notification's message; on success
 * it unregisters and asks OnBoardingActivity to open the main screen. onDestroyView removes the
 * observer again, pairing registration with the view's lifetime.
 */
package com.belbenex.zennozo.fragments.onBoarding.authentication

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.AccountController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.OnBoardingActivity
import com.belbenex.zennozo.databinding.FragmentLoginBinding
import com.belbenex.zennozo.extensions.hideFullScreenLoading
import com.belbenex.zennozo.extensions.hideKeyboard
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import com.belbenex.zennozo.extensions.showFullScreenLoading

class LoginFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: FragmentLoginBinding
    /**
     * Read from Environment.shared() on every access rather than cached in a field.
     */
    private val controller: AccountController
        get() = Environment.shared().accountController

    /**
     * Only an integer 1 under the "success" key counts as success; any other value is handled as a
     * failure, and the message is still shown.
     */
    private val didFinishLoginCallback = NotificationObserverCallback { notif ->
        val hasSuccess = notif.intForKey("success") == 1
        // hideProgress clears the warning text, so it must run before the message is set on the
        // next line.
        hideProgress()
        binding.warningTxtView.setText(notif.displayString(this))
        if (hasSuccess) {
            // Unregisters before leaving, so later login notifications no longer reach this
            // fragment.
            removeDelegates()
            val activity = activity
            // If the host is any other activity, nothing navigates after a successful login.
            if (activity is OnBoardingActivity) {
                activity.goToMainActivity()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.libraryForgotPassTxtView -> {
                openForgotPassword()
            }

            R.id.loginBtn -> {
                tryToLogin()
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInputFields(view)
        binding.libraryForgotPassTxtView.setOnClickListener(this)
        binding.loginBtn.setOnClickListener(this)
        prepareDelegate()
        // Starts with the loader hidden and the warning view visible but empty.
        hideProgress()
        setupToolbarNoTitleBackArrow(false)
    }

    private fun openForgotPassword() {
        val bundle = Bundle()
        // Passes whatever is in the email field under the "email" key to the forgot-password
        // screen.
        bundle.putString("email", binding.emailTextInput.text.toString())
        findNavController().navigate(R.id.action_loginFragment_to_forgotPasswordFragment, bundle)
    }

    private fun tryToLogin() {
        hideKeyboard(view)
        showProgress()

        // The 200 ms delay lets the loader appear before the login call runs.
        Handler(Looper.getMainLooper()).postDelayed({
            this@LoginFragment.controller.login(
                    binding.emailTextInput.text.toString(),
                    binding.passwordTextInput.text.toString(),
                    ""
            )
        }, 200)
    }

    /**
     * Hides the keyboard before super tears down the view, since it uses that view.
     */
    override fun onDestroyView() {
        hideKeyboard(view)
        removeDelegates()
        super.onDestroyView()
    }

    private fun setupInputFields(view: View) {
        // Floating hints are turned off on both layouts; the email prompt is set as a plain hint
        // on the field itself.
        binding.fragmentLoginInputLayoutPassword.isHintEnabled = false
        val emailInputLayout = view.findViewById<TextInputLayout>(R.id.fragment_login_input_layout_email)
        emailInputLayout.isPasswordVisibilityToggleEnabled = false
        emailInputLayout.isHintEnabled = false
        binding.emailTextInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.emailTextInput.hint = getString(R.string.login_enter_mail_or_username)
        binding.fragmentLoginTextViewEmailTitle.text = getString(R.string.email_title)

        binding.passwordTextInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                var actionIdTemp = actionId

                // A hardware Enter arrives as IME_NULL with a key event. The ACTION_DOWN event is
                // consumed with no other effect, and the ACTION_UP event is then handled as Done,
                // so one keypress triggers one login.
                if (actionIdTemp == EditorInfo.IME_NULL
                        && event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true
                    }
                    actionIdTemp = EditorInfo.IME_ACTION_DONE
                }
                if (actionIdTemp == EditorInfo.IME_ACTION_DONE) {
                    // Only the email field is checked. With an empty email, focus moves to it
                    // instead of logging in; an empty password still logs in.
                    if (binding.emailTextInput.text != null && binding.emailTextInput.text!!.length > 0) {
                        binding.passwordTextInput.clearFocus()
                        this@LoginFragment.hideKeyboard(view)
                        tryToLogin()
                        return true
                    }
                    binding.passwordTextInput.clearFocus()
                    binding.emailTextInput.requestFocus()
                    return true
                }
                // Other editor actions are left to the default handling.
                return false
            }
        })
    }

    private fun removeDelegates() {
        NotificationCenter.shared().removeObserver(didFinishLoginCallback)
    }

    private fun prepareDelegate() {
        NotificationCenter.shared().addObserver(
                didFinishLoginCallback,
                controller.didFinishLoginNotificationName(),
                controller.nativeObject,
                true
        )
    }

    /**
     * The warning is hidden while loading so an old message is not shown under the loader.
     */
    private fun showProgress() {
        binding.warningTxtView.text = ""
        binding.warningTxtView.visibility = View.GONE
        showFullScreenLoading()
    }

    private fun hideProgress() {
        binding.warningTxtView.text = ""
        binding.warningTxtView.visibility = View.VISIBLE
        hideFullScreenLoading()
    }
}
