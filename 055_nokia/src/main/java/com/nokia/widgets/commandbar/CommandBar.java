package com.nokia.widgets.commandbar;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A bar of commands above a view: components and actions are placed on it by BorderLayout
 * constraints (WEST, EAST, ...); an action is shown as a tool button made by
 * {@link #createActionComponent(Action)}.
 */
public class CommandBar extends PPanel {

    public CommandBar() {
        super(new BorderLayout());
        setOpaque(false);
    }

    /**
     * Adds a button for the action at the place the constraints name.
     *
     * @return the button made for the action
     */
    public JButton add(Action action, Object constraints) {
        JButton button = createActionComponent(action);
        add(button, constraints);
        return button;
    }

    /** Makes the button that shows an action on the bar (its text, icon and mnemonic). */
    protected JButton createActionComponent(Action action) {
        return new PToolButton(action);
    }
}
