/*
 * Feeds SettingsUserCoverViewHolder cells from the shared AccountController and asks it afresh on
 * every call, so the list follows the controller's current state. It uses a single view type. Each
 * bind pushes selection, add-user flag, id, avatar, nickname and gender into the holder, and the
 * holder calls back through controller() to switch users.
 */
package com.belbenex.zennozo.fragments.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.AccountController
import com.belbenex.zennozo.R

/**
 * Lists the current account's users. Positions map directly to AccountController user indices;
 * the one position after the last user is the add-user cell.
 */
class SettingsUsersListAdapter : RecyclerView.Adapter<SettingsUserCoverViewHolder>() {

    /**
     * Looked up on each call instead of cached; the holder also uses it to set the current user.
     */
    fun controller(): AccountController {
        return Environment.shared().accountController
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_USER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsUserCoverViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SettingsUserCoverViewHolder(
            inflater.inflate(R.layout.cell_setting_user_cover, parent, false), this
        )
    }

    override fun onBindViewHolder(holder: SettingsUserCoverViewHolder, position: Int) {
        // For example, with 3 users the count is 4: positions 0 to 2 are users and position 3 gets
        // setIsAddUser(true). Only the position equal to currentUserIndex is shown as selected.
        holder.setSelected(controller().currentUserIndex() == position)
        holder.setIsAddUser(position == controller().currentAccountUsersCount())
        holder.setUserId(controller().userIdAtIndex(position))
        holder.setUserAvatar(controller().userAvatarAtIndex(position))
        holder.setTitle(controller().userNicknameAtIndex(position))
        holder.setGender(controller().userGenderAtIndex(position))
    }

    override fun getItemCount(): Int {
        // The +1 is the add-user cell, so an account with no users still shows one cell.
        return controller().currentAccountUsersCount() + 1
    }

    companion object {
        private const val VIEW_TYPE_USER = 0
    }
}
