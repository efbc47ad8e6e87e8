package com.nokia.widgets.buttons;

import com.nokia.widgets.icons.IconFactory;

import javax.swing.Action;

/**
 * The help button of a dialog's button row: it shows the help icon only, and the button row
 * layout places it apart from the other buttons.
 */
public class PHelpButton extends PButton {

    public PHelpButton() {
        super(IconFactory.helpIcon());
    }

    public PHelpButton(Action action) {
        super(action);
        // Set after super(action), which takes the text and icon from the action, so the help icon
        // wins and no text shows.
        setIcon(IconFactory.helpIcon());
        setText(null);
    }
}
