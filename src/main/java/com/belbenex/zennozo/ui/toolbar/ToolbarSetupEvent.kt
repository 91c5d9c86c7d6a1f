/*
 * Holds one toolbar configuration as a value. The constructor copies its four arguments into
 * mutable properties, and title is set afterwards. Equality and hashing use isHasImage,
 * isHasBackButton, toolbarColorEnum and title, so events that differ only in bottomBarState
 * compare equal.
 */
package com.belbenex.zennozo.ui.toolbar

import com.belbenex.zennozo.constants.Enums

class ToolbarSetupEvent(isHasImage: Boolean, isHasBackButton: Boolean, toolbarColorEnum: ToolbarColorEnum?, bottomBarState: Enums.BottomBarState) {
    var isHasImage : Boolean = false
    var isHasBackButton : Boolean = false
    var toolbarColorEnum : ToolbarColorEnum? = null
    var bottomBarState = Enums.BottomBarState.BOTTOM_BAR_INVALID

    /**
     * Not a constructor argument, so it stays null until a caller assigns it.
     */
    var title : String? = null

    init {
        this.isHasImage         = isHasImage
        this.isHasBackButton    = isHasBackButton
        this.toolbarColorEnum   = toolbarColorEnum
        this.bottomBarState     = bottomBarState
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val that = other as ToolbarSetupEvent

        if (isHasImage != that.isHasImage) {
            return false
        }
        if (isHasBackButton != that.isHasBackButton) {
            return false
        }
        if (toolbarColorEnum != that.toolbarColorEnum) {
            return false
        }
        // A null title matches only another null title; otherwise String.equals decides.
        return title?.equals(that.title) ?: (that.title == null)
    }

    override fun hashCode(): Int {
        // Folds the same four fields that equals checks, using factor 31. For image true, no back
        // button, null color and null title, the steps give 1, 31, 961, 29791.
        var result = if (isHasImage) 1 else 0
        result = 31 * result + if (isHasBackButton) 1 else 0
        result = 31 * result + (toolbarColorEnum?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ToolbarSetupEvent{" +
                "mHasImage=" + isHasImage +
                ", mHasBackButton=" + isHasBackButton +
                ", mToolbarColorEnum=" + toolbarColorEnum +
                ", mTitle='" + title + '\''.toString() +
                '}'.toString()
    }
}
