/*
 * Signs a user into a library account. onViewCreated configures the user-number and password
 * fields, subscribes to the shared NotificationCenter for the account controller's login-finished
 * notification, and reads the library's external id from the arguments. The login button or the
 * keyboard's done action shows the progress indicator, and 200 ms later the typed user number,
 * password and external id go to the shared AccountController. When the notification arrives, the
 * callback hides progress and shows the notification's display text in the warning view. On
 * success it also opens the welcome dialog. The observer is removed in onDestroyView, so it lasts
 * only as long as the view.
 */
package com.belbenex.zennozo.fragments.authentication

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.AccountController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.OnBoardingActivity
import com.belbenex.zennozo.databinding.FragmentLibraryLoginBinding
import com.belbenex.zennozo.extensions.hideKeyboard
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import java.lang.ref.WeakReference

class LibraryLoginFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: FragmentLibraryLoginBinding

    var mLibExternalId = ""

    /**
     * Weak reference to this fragment that the login callback checks before touching the fragment;
     * once it is cleared, the text and welcome steps are skipped.
     */
    val weakThis = WeakReference(this)

    /**
     * Only an int value of 1 under "success" counts as success. hideProgress runs first and clears
     * the warning text, then the notification's display text is written into the warning view on
     * success and failure alike.
     */
    private val didFinishLoginCallback: NotificationObserverCallback = NotificationObserverCallback { notif ->
        val didLoginSuccessfully = notif.intForKey("success") == 1
        hideProgress()
        weakThis.get()?.let { fragment ->
            this@LibraryLoginFragment.binding.fragmentLibraryLoginTextViewWarning.text = notif.displayString(fragment)
            if (didLoginSuccessfully) {
                fragment.showWelcome()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.login_button -> {
                tryToLogin()
            }
        }
    }

    /**
     * Every login and library lookup here goes through the account controller held by the shared
     * Environment.
     */
    private fun controller(): AccountController {
        return Environment.shared().accountController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = FragmentLibraryLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // forward view to super
        super.onViewCreated(view, savedInstanceState)
        setupInputFields(view)

        binding.loginButton.setOnClickListener(this)

        // prepare notification for didFinishLogin
        prepareDelegate()

        // force hide the progress dialog
        hideProgress()

        // The external id arrives as a String argument under "externalId" and is sent with every
        // login call.
        val externalId = arguments?.get("externalId")
        mLibExternalId = externalId as String

        setupToolbarNoTitleBackArrow()

    }

    /**
     * Shared by the login button and the password field's done action.
     */
    private fun tryToLogin() {
        hideKeyboard(view)
        // show loading progress view
        showProgress()

        // Delay the login so the progress view can show first
        Handler(Looper.getMainLooper()).postDelayed({

            // The fields are read when the delayed block runs, so edits made during the 200 ms
            // delay are what gets sent.
            val email = binding.fragmentLibraryLoginEditTextEmail.text
            Log.e("LIBRARY", "user:$email extId:$mLibExternalId")
            // perform login
            controller().login(
                binding.fragmentLibraryLoginEditTextEmail.text.toString(),
                binding.fragmentLibraryLoginEditTextPassword.text.toString(),
                mLibExternalId
            )
        }, 200)
    }

    /**
     * The email input layout is reused for a library user number: hints on both layouts are off,
     * the field keeps the email-address input type, and its hint and title come from library
     * strings.
     */
    private fun setupInputFields(view: View) {
        binding.fragmentLibraryLoginInputLayoutPassword.isHintEnabled = false
        val emailInputLayout = view.findViewById<TextInputLayout>(R.id.fragment_library_login_input_layout_email)
        emailInputLayout.isPasswordVisibilityToggleEnabled = false
        emailInputLayout.isHintEnabled = false
        binding.fragmentLibraryLoginEditTextEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.fragmentLibraryLoginEditTextEmail.hint = getString(R.string.library_enter_user_number)
        binding.fragmentLibraryLoginTextViewEmailTitle.text = getString(R.string.library_choose_lib_title)

        binding.fragmentLibraryLoginEditTextPassword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var action = actionId
                // a hardware enter key acts like the "done" action once released
                if (action == EditorInfo.IME_NULL && event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The press itself is consumed and nothing else happens, so only the key
                    // release falls through to the done handling below.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        return true
                    }
                    action = EditorInfo.IME_ACTION_DONE
                }
                if (action == EditorInfo.IME_ACTION_DONE) {
                    // Done with a non-empty user-number field starts login; an empty field sends
                    // focus back to it instead. The action is consumed in both cases, and the
                    // password field is not checked for content.
                    if (binding.fragmentLibraryLoginEditTextEmail.text != null && binding.fragmentLibraryLoginEditTextEmail.text!!.isNotEmpty()) {
                        binding.fragmentLibraryLoginEditTextPassword.clearFocus()
                        hideKeyboard(view)
                        tryToLogin()
                        return true
                    }
                    binding.fragmentLibraryLoginEditTextPassword.clearFocus()
                    binding.fragmentLibraryLoginEditTextEmail.requestFocus()
                    return true
                }
                // Other editor actions are left to the default handling.
                return false
            }
        })

    }

    /**
     * Only runs when hosted by OnBoardingActivity. The icon and message come from the selections
     * stored statically by the earlier library screens.
     */
    private fun showWelcome() {
        (activity as? OnBoardingActivity)?.let { onBoardingActivity ->
            val lambda: () -> Unit = {
                onBoardingActivity.goToMainActivity()
            }

            val icon = controller().iconPathForLibraryAtIndex(
                LibraryChooseLibFragment.selectedIdx,
                LibraryFederalStateFragment.federalState
            )
            val message = controller().messageForLibraryAtIndex(
                LibraryChooseLibFragment.selectedIdx,
                LibraryFederalStateFragment.federalState
            )
            // Going on to the main activity is left to the dialog's OK button through the lambda.
            val fragment = LibraryLoginWelcomeFragment.createInstance(message, icon, lambda)
            fragment.show(onBoardingActivity.supportFragmentManager, "PARENTAL_GATE")
        }

    }

    /**
     * Called once per view creation and paired with removeObserver in onDestroyView. The observer
     * listens only for the controller's login-finished notification from its nativeObject.
     */
    private fun prepareDelegate() {
        NotificationCenter.shared().addObserver(
            didFinishLoginCallback,
            controller().didFinishLoginNotificationName(), controller().nativeObject,
            true
        )
    }

    override fun onDestroyView() {
        // remove the login observer
        NotificationCenter.shared().removeObserver(didFinishLoginCallback)
        super.onDestroyView()
    }

    /**
     * Clears and hides the warning so an earlier message does not stay on screen during a new
     * attempt.
     */
    private fun showProgress() {
        with(binding.fragmentLibraryLoginTextViewWarning) {
            text = ""
            visibility = View.GONE
        }
        binding.fragmentLibraryLoginProgress.visibility = View.VISIBLE
    }

    /**
     * Clears the text but makes the warning view visible again, so text the login callback sets
     * afterwards shows up. onViewCreated also calls this so the view starts with progress hidden.
     */
    private fun hideProgress() {
        with(binding.fragmentLibraryLoginTextViewWarning) {
            text = ""
            visibility = View.VISIBLE
        }
        binding.fragmentLibraryLoginProgress.visibility = View.GONE
    }

}
