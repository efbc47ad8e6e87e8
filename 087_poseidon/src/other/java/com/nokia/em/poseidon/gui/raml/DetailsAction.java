/*
 * Toolbar action for the panel's details button; when fired it casts the panel's controller to
 * AbstractLogicalNode and has it run one fixed command string, built once by decode when the class
 * loads.
 */
package com.nokia.em.poseidon.gui.raml;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action added to the validation results' toolbar.
 */
class DetailsAction extends AbstractAction
{
    final ValidationResultsPanel panel;
    private static final String command = ValidationResultsPanel.decode("", 37, 46, 37, 66, 23);

    DetailsAction(ValidationResultsPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        ((AbstractLogicalNode) panel.getController()).runCommand(command);
    }
}
