package com.nokia.em.poseidon.gui.raml;

import com.jalsalor.widgets.commandbar.CommandBar;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

class MarginCommandBar extends CommandBar {
    /** the enclosing panel */
    final ValidationPanel panel;

    /**
     * the constructor
     * @param _panel the enclosing panel
     */
    MarginCommandBar(ValidationPanel _panel) {
        super();
        panel = _panel;
    }

    /**
     * Creates the button for the action with a small margin.
     * @param action the action to create the button for
     * @return the created button
     */
    @Override
    protected JButton createActionComponent(Action action) {
        JButton etAct = super.createActionComponent(action);
        Insets margin = new Insets(3, 3, 3, 3);
        etAct.setMargin(margin);

        return etAct;
    }
}
