/*
 * Holds shared separator strings and resolves string resources by name at runtime.
 */
package com.belbenex.zennozo.util

import android.content.Context

object StringUtil {
    //region Public Fields
	var kEmptyString: String = ""
    var kSpaceString: String = " "
    var kSlashString: String = "/"
    var kColonString: String = ":"
    var kLineBreak: String = "\n"
    //endregion

    private fun appendStringWithLineBreak(propertyName: String, propertyValue: String): String {
        // For example ("id", "7") yields "\nid: 7".
        return kLineBreak + propertyName + kColonString + kSpaceString + propertyValue
    }

    fun getString(context: Context, key: String): String {
        val resources = context.resources
        // getIdentifier returns 0 for an unknown key, and getString then throws
        // Resources.NotFoundException.
        return context.getString(resources.getIdentifier(key, "string", context.packageName))
    }
}
