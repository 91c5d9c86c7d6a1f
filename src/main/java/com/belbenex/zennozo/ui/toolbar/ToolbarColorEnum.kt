/*
 * Lists the three toolbar colors a ToolbarSetupEvent can carry.
 */
package com.belbenex.zennozo.ui.toolbar

enum class ToolbarColorEnum {
    TOOLBAR_COLOR_DARK, TOOLBAR_COLOR_LIGHT, TOOLBAR_COLOR_YELLOW
}
