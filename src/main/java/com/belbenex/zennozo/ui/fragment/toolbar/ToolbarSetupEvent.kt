/*
 * Holds toolbar setup values: image and back-button flags, an optional color, a bottom bar state
 * and a mutable title. Equality and hashing use the flags, color and title but not bottomBarState,
 * so events that differ only in bar state compare equal.
 */
package com.belbenex.zennozo.ui.fragment.toolbar

import com.belbenex.zennozo.constants.Enums

class ToolbarSetupEvent(@get:JvmName("isHasImage") val hasImage: Boolean = false, @get:JvmName("isHasBackButton") val hasBackButton: Boolean = false, val toolbarColorEnum: Enums.ToolbarColorEnum? = null, val bottomBarState: Enums.BottomBarState = Enums.BottomBarState.BOTTOM_BAR_INVALID) {

    /**
     * Assigned after construction; since equals and hashCode read it, changing it alters the
     * event's hash.
     */
    var title: String = ""

    override fun equals(o: Any?): Boolean {
        if (this === o)
            return true
        // Comparing javaClass means an instance of a subclass never equals a ToolbarSetupEvent.
        if (o == null || javaClass != o.javaClass)
            return false

        val that = o as ToolbarSetupEvent

        if (hasImage != that.hasImage)
            return false
        if (hasBackButton != that.hasBackButton)
            return false
        return if (toolbarColorEnum != that.toolbarColorEnum) false else title == that.title
    }

    override fun hashCode(): Int {
        var result = (if (hasImage) 1 else 0)
        result = 31 * result + if (hasBackButton) 1 else 0
        result = 31 * result + (toolbarColorEnum?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return ("ToolbarSetupEvent{"
                + "mHasImage=" + hasImage
                + ", mHasBackButton=" + hasBackButton
                + ", mToolbarColorEnum=" + toolbarColorEnum
                + ", mTitle='" + title
                + '\''.toString()
                + '}'.toString())
    }
}
