/*
 * Command bar whose buttons get a 3-pixel margin on all four sides. The base class still creates
 * each button; only the margin is changed afterwards.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.commandbar.CommandBar;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

@SuppressWarnings("serial")
class PaddedCommandBar extends CommandBar {
    final ValidationResultsPanel panel;

    PaddedCommandBar(ValidationResultsPanel p) {
        super();
        panel = p;
    }

    @Override
    protected JButton createActionComponent(Action a) {
        JButton button = super.createActionComponent(a);
        button.setMargin(new Insets(3, 3, 3, 3));
        return button;
    }
}
