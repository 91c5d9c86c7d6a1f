package com.belbenex.zennozo.constants

class Enums {

    /**
     * Saved with putSerializable, so renaming a value breaks restoring an older saved state.
     */
    enum class BottomBarState {
        BOTTOM_BAR_INVALID, BOTTOM_BAR_STATE_MY_PRODUCTS
    }

    enum class ToolbarColorEnum {
        TOOLBAR_COLOR_DARK, TOOLBAR_COLOR_LIGHT, TOOLBAR_COLOR_YELLOW
    }
}
