/*
 * Bottom sheet that either creates a user or, when mEdit is set, edits the current one through the
 * controller of the shared SettingsUsersListAdapter. On view creation it registers
 * didFinishChangeUserCallback for the controller's finish notification, then fills the fields from
 * the current user in edit mode and attaches the avatar list. AvatarsAdapter reads and writes the
 * chosen avatar through didSelectAvatar and selectedAvatar. AgeRangePickerFragment reports a new
 * range through a callback that updates ageRangeMin and ageRangeMax. Pressing create sends one
 * request, and the notification callback either shows an error or refreshes the list and closes,
 * which also removes the observer.
 */
package com.belbenex.zennozo.fragments.settings

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentAddUserBinding
import com.belbenex.zennozo.extensions.hideKeyboard
import com.belbenex.zennozo.fragments.settings.age.AgeRangePickerFragment
import com.belbenex.zennozo.util.BottomSheetDialogPresenter

class AddUserFragment(private val mUsersListAdapter: SettingsUsersListAdapter, var mEdit: Boolean) :
    BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentAddUserBinding

    private var warningMessage: TextView? = null
    private var progress: ProgressBar? = null
    private var nickname: TextInputEditText? = null
    /**
     * Empty means no avatar has been chosen, and it is sent as is to createUser or
     * updateCurrentUser.
     */
    private var _selectedAvatar: String = ""
    private var mainLayout: RelativeLayout? = null
    private var avatarsAdapter: AvatarsAdapter? = null

    /**
     * Defaults to the picker's full range and is replaced by the current user's range in edit mode
     * or by the picker's save callback.
     */
    var ageRangeMin: Int = AgeRangePickerFragment.MIN_AGE
    var ageRangeMax: Int = AgeRangePickerFragment.MAX_AGE


    /**
     * Runs when the controller posts its finish notification, and any success value other than 1
     * counts as failure. The create button is restored and progress hidden in either case, so the
     * form can be sent again after an error.
     */
    private val didFinishChangeUserCallback = NotificationObserverCallback { notif ->
        val success = notif.intForKey("success") == 1
        val error: String = notif.stringForKey("error_code")
        val errorMessage: String = notif.stringForKey("error_message")
        binding.create.visibility = View.VISIBLE
        progress?.visibility = View.GONE
        warningMessage?.visibility = View.GONE
        if (!success) {
            val context: Context = activity!!.baseContext
            val packageName: String = context.packageName
            // error codes may map to localized string resources
            val resId: Int = resources.getIdentifier(error, "string", packageName)
            if (resId != 0) {
                Log.e("add user", "has res id")
                warningMessage?.visibility = View.VISIBLE
                warningMessage?.text = getString(resId)
            } else {
                warningMessage?.visibility = View.VISIBLE
                warningMessage?.text = "Error:$error Message: $errorMessage"
            }
        } else {
            // Rebinds the users list so the created or changed user shows, then close removes this
            // observer and dismisses the sheet.
            mUsersListAdapter.notifyDataSetChanged()
            close()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddUserBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainLayout = view.findViewById(R.id.fragment_add_user_main_layout)
        // This lookup must come before setUserInfoIfEdit, since setText on a null field does
        // nothing and the nickname would stay empty.
        nickname = view.findViewById(R.id.fragment_add_user_nickname_input)

        binding.dismiss.setOnClickListener(this)

        // Keeps the soft keyboard from opening on this field, which is filled only through the
        // picker. The picker opens both on focus and on click, since a tap on a field that already
        // has focus fires no focus change.
        binding.fragmentAgeRangeInput.setShowSoftInputOnFocus(false)
        binding.fragmentAgeRangeInput.setOnFocusChangeListener { v, hasFocus ->
            if (v.hasFocus()) {
                showAgeRangePicker()
            }
        }
        binding.fragmentAgeRangeInput.setOnClickListener {
            showAgeRangePicker()
        }

        progress = view.findViewById(R.id.fragment_progress)
        if (progress != null) {
            progress!!.visibility = View.GONE
        }

        warningMessage = view.findViewById(R.id.fragment_add_user_warning)
        if (warningMessage != null) {
            warningMessage!!.visibility = View.GONE
        }

        // Registered before any request can be sent, filtered by the controller's notification
        // name and native object, and kept until close.
        NotificationCenter.shared().addObserver(
            didFinishChangeUserCallback,
            mUsersListAdapter.controller().didFinishUserEditCreateNotificationName(),
            mUsersListAdapter.controller().nativeObject,
            true
        )

        binding.create.setOnClickListener(this)

        // used when you are editing your user
        setUserInfoIfEdit()
        setupAvatarRecyclerView()

    }

    private fun setupAvatarRecyclerView() {
        binding.avatarRecyclerView.isNestedScrollingEnabled = false
        avatarsAdapter = AvatarsAdapter(this)
        binding.avatarRecyclerView.adapter = avatarsAdapter
    }

    /**
     * indexOf gives -1 for a name missing from availableAvatars, so an unknown stored avatar
     * leaves the list where it is.
     */
    private fun scrollToSelectedAvatar() {
        if (_selectedAvatar.isNotEmpty()) {
            val scrollToPosition =
                AvatarsAdapter.availableAvatars.indexOf(_selectedAvatar)
            if (scrollToPosition >= 0) {
                binding.avatarRecyclerView.scrollToPosition(scrollToPosition)
            }
        }
    }

    /**
     * Called from an avatar cell's click. Notifying the whole adapter rebinds every cell, so the
     * old selection mark clears and the new one shows.
     */
    fun didSelectAvatar(avatar: String) {
        _selectedAvatar = avatar
        avatarsAdapter?.notifyDataSetChanged()
    }

    fun selectedAvatar(): String = _selectedAvatar

    override fun onClick(v: View) {
        when (v.id) {

            R.id.create -> didClickCreate()

            R.id.dismiss -> close()
        }
    }

    /**
     * Shows progress and an info line, and hides create until the callback shows it again, so it
     * can't be pressed while a request is pending. Both branches send the same field values and
     * differ only in the controller method.
     */
    fun didClickCreate() {
        if (progress != null) {
            progress!!.visibility = View.VISIBLE
        }
        if (warningMessage != null) {
            warningMessage!!.visibility = View.VISIBLE
        }
        binding.create.visibility = View.GONE
        if (mEdit) {
            if (warningMessage != null) {
                warningMessage!!.text = getString(R.string.fragment_add_user_edit_info)
            }
            mUsersListAdapter.controller()
                .updateCurrentUser(
                    nickname!!.text.toString(),
                    _selectedAvatar,
                    "",
                    2,
                    true,
                    ageRangeMin,
                    ageRangeMax
                )

        } else {
            if (warningMessage != null) {
                warningMessage!!.text = getString(R.string.fragment_add_user_create_info)
            }
            mUsersListAdapter.controller()
                .createUser(
                    nickname!!.text.toString(),
                    _selectedAvatar,
                    "",
                    2,
                    true,
                    ageRangeMin,
                    ageRangeMax
                )
        }
    }

    private fun setUserInfoIfEdit() {
        // In create mode the fields keep their defaults.
        if (!mEdit) return
        ageRangeMin = mUsersListAdapter.controller().currentUserAgeRangeMin()
        ageRangeMax = mUsersListAdapter.controller().currentUserAgeRangeMax()
        _selectedAvatar = mUsersListAdapter.controller().currentUserAvatar()
        binding.create.text = getString(R.string.settings_new_user_save_changes_title)
        nickname?.setText(mUsersListAdapter.controller().currentUserNickname())
        updateAgeRangeField()

        scrollToSelectedAvatar()
    }


    private fun updateAgeRangeField() {
        // With a range of 3 to 10 the field reads "3-10 " followed by the localized years suffix.
        binding.fragmentAgeRangeInput.setText("$ageRangeMin-$ageRangeMax " + getString(R.string.age_range_years))
    }

    private fun showAgeRangePicker() {
        hideKeyboard()
        // Passed to the picker, which calls it to write the chosen bounds back into this fragment
        // and refresh the field text.
        val onSave = { min: Int, max: Int ->
            ageRangeMin = min
            ageRangeMax = max
            updateAgeRangeField()
        }
        val fragment = AgeRangePickerFragment(onSave, ageRangeMin, ageRangeMax)
        // When the fragment is not attached to an activity, the picker is not shown.
        activity?.let {
            BottomSheetDialogPresenter().showNonDismissableBottomSheetDialog(
                fragment,
                it,
                AgeRangePickerFragment.TAG
            )
        }
    }


    private fun hideKeyboard() {
        // Requires the fragment's view to exist. It is called only from the age field's listeners.
        this.hideKeyboard(view!!)
    }

    private fun close() {
        // Reached both from the dismiss button and after a successful request, so the observer is
        // removed on either path.
        NotificationCenter.shared().removeObserver(didFinishChangeUserCallback)
        dismiss()
    }

}
