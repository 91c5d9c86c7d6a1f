/*
 * Shows a settings list in a RecyclerView, taking every row's count, type, title and info text
 * from the attached SettingsFragment. That fragment must be set in mFragment before the adapter is
 * used. onCreateViewHolder maps each section type to a layout, and the profiles type gets a holder
 * wrapping the shared users-list adapter. onBindViewHolder sets titles and installs a click
 * listener that first lets the fragment handle the row, then dispatches on the fragment's action
 * id. While attached, the adapter rebinds every row on each network state change, and holders
 * implementing ResettableInterface are reset when recycled or detached.
 */
package com.belbenex.zennozo.fragments.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.constants.Constants
import com.belbenex.zennozo.fragments.main.home.ResettableInterface
import com.belbenex.zennozo.fragments.settings.subscriptions.SubscriptionsFragment

class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Source of all list data; getItemCount, getItemViewType and onBindViewHolder dereference it
     * with !!, so it must be assigned before the RecyclerView queries the adapter.
     */
    var mFragment: SettingsFragment? = null
    /**
     * One instance is shared by the profiles row holder and both AddUserFragment dialogs, so users
     * added or edited there land in the same adapter the profiles row shows.
     */
    var mUsersListAdapter: SettingsUsersListAdapter = SettingsUsersListAdapter()

    companion object {
        // View type values, compared against the fragment's typeForItem; an unknown value leaves
        // cell null in onCreateViewHolder and fails at its !!.
        private const val SECTION_TYPE_TITLE = 0
        private const val SECTION_TYPE_DO_ACTION = 1
        private const val SECTION_TYPE_OPEN_FRAGMENT = 2
        private const val SECTION_TYPE_CHECKBOX = 3
        private const val SECTION_TYPE_PROFILES = 4
        private const val SECTION_TYPE_APP_VERSION = 5
    }

    /**
     * Resetting before super clears per-row state, so a reused holder does not carry content from
     * its previous position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ResettableInterface) {
            holder.reset()
        }

        super.onViewRecycled(holder)
    }

    /**
     * The holder is reset even when recycling fails, for example because of transient view state;
     * the super result still decides whether the view is recycled.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (holder is ResettableInterface) {
            holder.reset()
        }

        return super.onFailedToRecycleView(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Only holders currently laid out are found; findViewHolderForAdapterPosition returns null
        // for the rest, which the type check skips.
        for (i in 0 until itemCount) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder is ResettableInterface) {
                viewHolder.reset()
            }
        }

        // Unregisters using this adapter as the key, matching the registration in
        // onAttachedToRecyclerView.
        Environment.shared().networkState().removeNetworkStateListener(this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Any network state change rebinds every row, so connectivity-dependent titles or info
        // texts refresh.
        Environment.shared().networkState().appendNetworkStateListener(this) {notifyDataSetChanged()}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The profiles row hosts the nested users list in its own holder type; every other type
        // shares SettingsViewHolder and differs only in layout.
        if (viewType == SECTION_TYPE_PROFILES) {
            val cell = inflater.inflate(R.layout.cell_setting_users_list, parent, false)
            return SettingsUsersListViewHolder(mUsersListAdapter, cell)
        } else {
            val cell = when (viewType) {
                SECTION_TYPE_TITLE -> inflater.inflate(R.layout.cell_setting_section_title, parent, false)
                SECTION_TYPE_DO_ACTION -> inflater.inflate(R.layout.cell_setting_normal, parent, false)
                SECTION_TYPE_OPEN_FRAGMENT -> inflater.inflate(R.layout.cell_setting_open_fragment, parent, false)
                SECTION_TYPE_CHECKBOX -> inflater.inflate(R.layout.cell_setting_checkbox, parent, false)
                SECTION_TYPE_APP_VERSION -> inflater.inflate(R.layout.cell_setting_app_version, parent, false)
                else -> null
            }

            return SettingsViewHolder(cell!!)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener captures the position from this bind, so it relies on the row being rebound
        // whenever the list contents change.
        holder.itemView?.setOnClickListener {

            // Items handled natively by the fragment need no further action here
            val doNativeAction = mFragment?.doNativeActionForItemAtIndex(position) ?: return@setOnClickListener
            if (doNativeAction)
                return@setOnClickListener

            // Rows without an action id, or with an id not matched below, do nothing on click.
            val actionId = mFragment?.actionIdForItem(position) ?: return@setOnClickListener
            // Requires the row's context to be an AppCompatActivity; the cast throws otherwise.
            val activity = holder.itemView.context as AppCompatActivity
            when (actionId) {
                "action_profile_add" -> {
                    // Same dialog and tag as the edit case, differing only in the false argument;
                    // the !! throws if the activity is not a MainActivity.
                    AddUserFragment(mUsersListAdapter, false).apply {
                        show((activity as? MainActivity)?.supportFragmentManager!!, "ADD_USER_FRAGMENT")
                    }
                }

                "action_profile_edit" -> {
                    AddUserFragment(mUsersListAdapter, true).apply {
                        show((activity as? MainActivity)?.supportFragmentManager!!, "ADD_USER_FRAGMENT")
                    }
                }

                "action_legal_agb" -> {
                    val title = activity.getString(R.string.settings_item_title_agb)
                    // Passes a local asset path plus a web URL; the licenses entry below passes
                    // null for the URL.
                    openWebView(
                        holder.itemView, title,
                        Constants.ASSETS_HTML_AGB_FILE_PATH, Constants.ASSETS_HTML_AGB_WEB
                    )
                }

                "action_legal_data_protection" -> {
                    val title = activity.getString(R.string.settings_item_title_data_protection)
                    openWebView(
                        holder.itemView, title,
                        Constants.ASSETS_HTML_DATA_PRIVACY_PATH, Constants.ASSETS_HTML_DATA_PRIVACY_WEB
                    )
                }

                "action_legal_impressum" -> {
                    holder.itemView.invalidate()
                    val title = activity.getString(R.string.settings_item_title_impressum)
                    openWebView(
                        holder.itemView,
                        title,
                        Constants.ASSETS_HTML_IMPRINT_FILE_PATH,
                        Constants.ASSETS_HTML_IMPRINT_WEB
                    )
                }

                "action_legal_licenses" -> {
                    val title = activity.getString(R.string.settings_item_title_licenses)
                    openWebView(holder.itemView, title,
                        Constants.ASSETS_HTML_LICENCES_FILE_PATH, null
                    )
                }

                "action_support_contact" -> {
                    // EXTRA_EMAIL takes an array of addresses, hence the one-element array.
                    val mailRecipient = arrayOf(activity.getString(R.string.settings_contact_support_mail_recipient))
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.type = "plain/text"
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, mailRecipient)
                    emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.settings_contact_support_mail_message))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.settings_contact_support_mail_subject))
                    // The chooser lets the user pick which app sends the mail; its title reuses
                    // the subject string.
                    activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.settings_contact_support_mail_subject)))
                }

                "action_support_faq" -> {
                    val title = activity.getString(R.string.settings_item_title_faq)
                    openWebView(
                        holder.itemView, title,
                        Constants.ASSETS_HTML_FAQ_FILE_PATH, Constants.ASSETS_HTML_FAQ_WEB
                    )
                }

                "action_premium_show_subscriptions" -> {
                    val frag = SubscriptionsFragment()
                    // In any other activity type, this and the restore action do nothing.
                    if (activity is MainActivity) {
                        activity.addToFullScreenBackStack(frag, "SUBSCRIPTION_FRAGMENT")
                    }
                }

                "action_premium_restore_purchases" -> {
                    if (activity is MainActivity) {
                        // After restoring, every row is rebound so purchase-dependent rows show
                        // the new state.
                        activity.restorePurchases {
                            notifyDataSetChanged()
                        }
                    }
                }

                "action_support_rate_app" -> {
                    // The market scheme targets the store page for this app's own package name.
                    val uri: Uri = Uri.parse("market://details?id=" + activity.packageName)
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)

                    // If no app handles market URIs, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    try {
                        activity.startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            activity,
                            " unable to find market app",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

        // The profiles holder is not a SettingsViewHolder, so its binding ends here once the click
        // listener is set.
        val viewHolder = holder as? SettingsViewHolder ?: return

        // The version row's title is the fixed template text followed by the installed
        // versionName; for example, a versionName of 2.3 makes the title end in .2.3.
        if (mFragment!!.typeForItem(position) == SECTION_TYPE_APP_VERSION) {
            // context!! requires the fragment to be attached when this row binds.
            val context = mFragment!!.context!!
            val title = "Version: 801140026.${context.packageManager.getPackageInfo(context.packageName, 0).versionName}"
            viewHolder.setTitle(title)
        } else {
            viewHolder.setTitle(mFragment!!.titleForItem(position))
            // Info text is set only when the fragment returns one for this position.
            mFragment!!.infoForItem(position)?.let {
                viewHolder.setInformationText(it)
            }
        }
    }

    /**
     * Does nothing when the view's context is not a MainActivity; the title, path, true flag and
     * optional URL pass unchanged to presentWebView.
     */
    fun openWebView(view: View, title: String, path: String, webUrl: String?) {
        val mainActivity = view.context as? MainActivity
        mainActivity?.presentWebView(title, path, true, webUrl)
    }

    /**
     * Delegates to the fragment, so calling this before mFragment is set throws.
     */
    override fun getItemCount() = mFragment!!.itemsCount()

    /**
     * Returns the fragment's type for the row, which onCreateViewHolder and onBindViewHolder both
     * compare with the SECTION_TYPE constants.
     */
    override fun getItemViewType(position: Int) = mFragment!!.typeForItem(position)
}
