/*
 * Shows the welcome dialog after a library login. It displays the given message and, when the icon
 * file exists, the decoded icon. The OK button dismisses the dialog and then runs the supplied
 * callback. The message, icon path and callback are kept only as constructor fields, not in the
 * arguments bundle.
 */
package com.belbenex.zennozo.fragments.authentication

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentLibraryWelcomeBinding
import java.io.File
import kotlin.jvm.JvmStatic

class LibraryLoginWelcomeFragment(
    private val mMessage: String,
    private val mIconPath: String,
    private val mOnValidatedLambda: (() -> Unit)
) : DialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentLibraryWelcomeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLibraryWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.okButton.setOnClickListener(this)
        binding.message.text = mMessage

        // A missing file leaves the icon view untouched, while decodeFile returns null for a file
        // it cannot decode and that null is passed straight to the view.
        val file = File(mIconPath)
        if (file.exists()) {
            val myBitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath)
            binding.libraryIcon.setImageBitmap(myBitmap)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ok_button -> {
                executeLambda()
            }
        }
    }

    /**
     * The dialog is dismissed before the callback runs, so it is already closing when the callback
     * moves on to another screen.
     */
    protected fun executeLambda() {
        this.dismiss()
        mOnValidatedLambda.invoke()
    }


    companion object {
        @JvmStatic
        fun createInstance(
            message: String,
            iconPath: String,
            onValidatedLambda: () -> Unit
        ): LibraryLoginWelcomeFragment {
            val fragment = LibraryLoginWelcomeFragment(message, iconPath, onValidatedLambda)
            // With isCancelable false, back presses and outside taps cannot close the dialog,
            // which leaves OK as the only way out.
            fragment.isCancelable = false
            return fragment
        }
    }

}
