package com.belbenex.zennozo.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.base.TBBaseActivity

/**
 * Started by MainActivity while no account is logged in. Its layout holds the NavHostFragment with
 * the onboarding graph (intro, login, registration, library login, legal pages), which also
 * handles Back between those screens.
 */
class OnBoardingActivity : TBBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        Environment.shared().setApplicationContext(applicationContext)
        super.onCreate(savedInstanceState)

        // Native alerts and progress dialogs are shown on this activity while it is in front.
        Environment.shared().setActivity(this)

        setContentView(R.layout.activity_onboarding)
    }

    override fun getSnackBarContainer(): View {
        return findViewById(android.R.id.content)
    }

    /**
     * Called once an account is logged in. The task is replaced by a new MainActivity, whose
     * onCreate loads the account's state and makes itself the Environment activity again.
     */
    fun goToMainActivity() {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
