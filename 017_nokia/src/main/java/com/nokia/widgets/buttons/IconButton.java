package com.nokia.widgets.buttons;

import javax.swing.Icon;

/**
 * A tool button that shows an icon only.
 */
public class IconButton extends PToolButton {

    public IconButton() {
        // The cast picks the Icon constructor; a bare null would be ambiguous with the String one.
        super((Icon) null);
    }

    public IconButton(Icon icon) {
        super(icon);
    }
}
