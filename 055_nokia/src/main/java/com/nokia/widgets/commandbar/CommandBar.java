package com.nokia.widgets.commandbar;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A bar of commands above a view: components and actions are placed on it by BorderLayout
 * constraints (WEST, EAST, ...); an action is shown as a tool button made by
 * {@link #createActionComponent(Action)}.
 */
public class CommandBar extends PPanel {

    /** The row of commands added by {@link #add(Action)}; null until the first one. */
    private PPanel myCommandRow;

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

    /**
     * Adds a button for the action after the commands added before it, in a row at the WEST side
     * of the bar.
     *
     * @return the button made for the action
     */
    public JButton add(Action action) {
        JButton button = createActionComponent(action);
        getCommandRow().add(button);
        return button;
    }

    /** Adds a vertical separator after the commands added so far to the row of commands. */
    public void addSeparator() {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(2, 16));
        getCommandRow().add(separator);
    }

    /** The row of commands at the WEST side, made when the first command is added. */
    private PPanel getCommandRow() {
        if (myCommandRow == null) {
            myCommandRow = new PPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
            myCommandRow.setOpaque(false);
            add(myCommandRow, BorderLayout.WEST);
        }
        return myCommandRow;
    }

    /** Makes the button that shows an action on the bar (its text, icon and mnemonic). */
    protected JButton createActionComponent(Action action) {
        return new PToolButton(action);
    }
}
