package com.nokia.widgets.buttons;

import javax.swing.JCheckBox;

/**
 * The check box of the program's screens.
 */
public class PCheckBox extends JCheckBox {

    public PCheckBox() {
        super();
    }

    public PCheckBox(String text) {
        super(text);
    }

    public PCheckBox(String text, boolean selected) {
        super(text, selected);
    }
}
