package com.jalsalor.widgets.buttons;

import javax.swing.JButton;

import com.nokia.widgets.util.WidgetResources;

/**
 * The "Help" button of dialogs and button bars; button row layouts place it apart from the
 * other buttons.
 */
public class PHelpButton extends JButton {

    public PHelpButton() {
        // The label is the widget resource under the key "Help".
        super(WidgetResources.getString("Help"));
    }

    public PHelpButton(String text) {
        super(text);
    }
}
