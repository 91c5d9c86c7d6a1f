/*
 * Runs the sign-up screen. It sets up the email and password fields and builds a legal-consent
 * line with two tappable phrases that open a web view screen. On a button tap it passes the typed
 * email, the password and two switch states to the shared account controller. Results arrive later
 * through NotificationCenter observers, which are added in onViewCreated and removed in
 * onDestroyView and onDetach. Each observer writes the notification's display text into the
 * warning view on the main thread, and a finished login also asks the hosting OnBoardingActivity
 * to go on to the main activity.
 */
package com.belbenex.zennozo.fragments.authentication

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.AccountController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.OnBoardingActivity
import com.belbenex.zennozo.constants.Constants
import com.belbenex.zennozo.databinding.FragmentRegisterBinding
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegistrationFragment : Fragment() {
    /**
     * Assigned in onCreateView, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRegisterBinding

    /**
     * The observer callbacks reach the fragment through this reference. When it is cleared, login
     * handling returns early and register handling shows an empty text.
     */
    val weakThis: WeakReference<RegistrationFragment> = WeakReference(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each layout gets its hint text, but the hint and its animation are then switched off.
        binding.fragmentRegisterTextInputEmailLayout.setHint(R.string.email_input_hint_text);
        binding.fragmentRegisterTextInputEmailLayout.isHintEnabled = false
        binding.fragmentRegisterTextInputEmailLayout.isHintAnimationEnabled = false

        binding.fragmentRegisterTextInputLayoutPassword.setHint(R.string.register_choose_password);
        binding.fragmentRegisterTextInputLayoutPassword.isHintEnabled = false
        binding.fragmentRegisterTextInputLayoutPassword.isHintAnimationEnabled = false
        // Observers are registered before the button listener exists, so no registration result
        // can arrive unobserved.
        prepareDelegate()
        setUpAgb(view)
        binding.fragmentRegisterButtonRegister.setOnClickListener {
            tryToRegister()
        }
        setupToolbarNoTitleBackArrow()
    }

    fun controller(): AccountController {
        return Environment.shared().accountController
    }

    private fun tryToRegister() {
        Log.e("RegistrationFragment", "tryToRegister")
        // A status text appears at once and stays until one of the observer callbacks overwrites
        // it.
        binding.fragmentRegisterTextViewWarning.text = this.getString(R.string.register_registering)
        val email = binding.fragmentRegisterTextInputEmail.text.toString()
        val pass = binding.fragmentRegisterEditTextPassword.text.toString()
        val agb =  binding.agbSwitch.isChecked
        val news =  binding.newsletterSwitch.isChecked
        // Each tap launches registerAndLogin in a fresh main-dispatcher scope. Nothing is returned
        // here; the outcome comes back only through the notifications observed in prepareDelegate.
        CoroutineScope(Dispatchers.Main).launch {
            //  This will be called on the main (UI) thread
            Log.e("RegistrationFragment", "registerAndLogi $email, $agb $news")
            this@RegistrationFragment.controller().registerAndLogin(email, pass, agb, news)
        }
    }

    private fun setUpAgb(view: View) {

        val agb = getString(R.string.register_agb)
        val rules = getString(R.string.register_rules)
        val agb_and_rules = getString(R.string.register_agb_and_rules)
        // The format string's two placeholders are filled with the two link phrases, and their
        // positions are found below with indexOf.
        val formattedString = String.format(agb_and_rules, agb, rules)
        val spannableString = SpannableString(formattedString)

        val agbClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Redraws the text view after the tap before navigating to the document.
                view.invalidate()
                val title = getString(R.string.settings_item_title_agb)
                openWebView(title, Constants.ASSETS_HTML_AGB_FILE_PATH, Constants.ASSETS_HTML_AGB_WEB)
            }
        }

        val rulesClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                view.invalidate()
                val title = getString(R.string.settings_item_title_data_protection)
                openWebView(title, Constants.ASSETS_HTML_DATA_PRIVACY_PATH, Constants.ASSETS_HTML_DATA_PRIVACY_WEB)
            }
        }

        // The span covers the first occurrence of agb. For example, in "Accept Terms and Privacy"
        // with agb "Terms", indexOf gives 7 and the span runs from 7 to 12. If the phrase is
        // absent, indexOf is -1 and setSpan throws.
        spannableString.setSpan(
            agbClickableSpan,
            formattedString.indexOf(agb),
            formattedString.indexOf(agb) + agb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            rulesClickableSpan,
            formattedString.indexOf(rules),
            formattedString.indexOf(rules) + rules.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.fragmentRegisterTextViewAgb.text = spannableString
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        binding.fragmentRegisterTextViewAgb.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * The destination receives the arguments title, path and, only when webUrl is non-null, web;
     * otherwise that key is absent rather than null.
     */
    fun openWebView(title: String, path: String, webUrl: String?) {
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("path", path)
        if(null != webUrl) {
            bundle.putString("web", webUrl)
        }
        findNavController().navigate(R.id.action_registerFragment_to_WebViewAgb, bundle)

    }

    override fun onDestroyView() {
        // Observers are dropped when the view is destroyed and again on detach; both paths go
        // through removeDelegate.
        removeDelegate()
        super.onDestroyView()
    }

    override fun onDetach() {
        removeDelegate()
        super.onDetach()

    }

    private fun removeDelegate() {
        Log.e("REGISTER FRAGMENT", "REMOVE DELEGATE")
        NotificationCenter.shared().removeObserver(didFinishLoginCallback)
        NotificationCenter.shared().removeObserver(didFinishRegisterCallback)
    }

    private fun prepareDelegate() {
        // Both observers listen for the controller's login and register notification names,
        // filtered to its nativeObject.
        NotificationCenter.shared().addObserver(didFinishLoginCallback, this.controller().didFinishLoginNotificationName(),
            this.controller().nativeObject, true);
        NotificationCenter.shared().addObserver(didFinishRegisterCallback, this.controller().didFinishRegisterNotificatioName(),
            this.controller().nativeObject, true);}

    /**
     * Returns without touching the UI if the fragment has been collected; otherwise it shows the
     * message and hands control to the activity.
     */
    private val didFinishLoginCallback = NotificationObserverCallback notificationObserverCallback@{ notification ->
        val fragment = weakThis.get() ?: return@notificationObserverCallback;
        val str = notification.displayString(fragment)
        CoroutineScope(Dispatchers.Main).launch {
            binding.fragmentRegisterTextViewWarning.text = str

            (fragment.activity as? OnBoardingActivity)?.goToMainActivity()
        }
    }

    private val didFinishRegisterCallback = NotificationObserverCallback { notification ->
        val success = notification.intForKey("success")
        val error_code = notification.stringForKey("error_code")
        val error_msg = notification.stringForKey("error_message")

        // Stays empty when the fragment is gone, so the warning text is cleared instead of showing
        // a message.
        var str: String? = ""

        val fragment = weakThis.get();
        if (fragment != null) {
            str = notification.displayString(fragment)
        }
        CoroutineScope(Dispatchers.Main).launch {
            binding.fragmentRegisterTextViewWarning.text = str
        }
    }
}
