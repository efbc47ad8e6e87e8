package com.nokia.widgets.buttons;

/**
 * The border of the popup menus of the popup buttons: the look and feel's popup menu border,
 * which also tells whether the popup is aligned with the right edge of its button.
 */
public class PopupMenuBorder extends com.nokia.laf.borders.PopupMenuBorder {

    /**
     * True when the popup is placed so that its right edge meets the button's right edge; the
     * buttons create their border without alignment, so it never is.
     */
    public boolean isRightAligned() {
        // A constant, overriding whatever the look and feel border would answer.
        return false;
    }
}
