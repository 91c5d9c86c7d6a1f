package com.belbenex.zennozo.activities

import android.os.Bundle
import android.view.View
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.base.TBBaseActivity
import com.belbenex.zennozo.views.PermissionItem

/**
 * Started by TBBaseActivity while Bluetooth or (API 23 to 28) storage permission is missing. It
 * shows one item per missing permission and finishes once all are granted.
 */
class PermissionActivity : TBBaseActivity() {

    private lateinit var mBluetoothItem: PermissionItem
    private lateinit var mStorageItem: PermissionItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)

        mBluetoothItem = findViewById(R.id.permission_item_bluetooth)
        mStorageItem = findViewById(R.id.permission_item_storage)

        mBluetoothItem.setButtonClick { requestBluetoothPermission() }
        mStorageItem.setButtonClick { requestWriteExtStoragePermission() }
    }

    override fun getSnackBarContainer(): View {
        return findViewById(android.R.id.content)
    }

    /**
     * Runs from onPostCreate and every onResume. This screen is where the permissions are
     * granted, so unlike the base version it never starts itself again.
     */
    override fun checkHasPermissions() {
        updatePermissionItems()
    }

    override fun onHasPermissionsChanged() {
        updatePermissionItems()
    }

    private fun updatePermissionItems() {
        if (hasPermissions()) {
            finish()
            return
        }

        // Storage always counts as granted outside API 23 to 28, so its item stays hidden there.
        mBluetoothItem.visibility(!hasBluetoothPermission())
        mStorageItem.visibility(!hasWriteExtStoragePermission())
    }
}
