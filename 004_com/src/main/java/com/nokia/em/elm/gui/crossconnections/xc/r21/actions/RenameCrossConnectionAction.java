package com.nokia.em.elm.gui.crossconnections.xc.r21.actions;

import com.nokia.em.elm.gui.crossconnections.xc.r21.CrossConnectionController;
import com.nokia.em.elm.gui.crossconnections.xc.r21.CrossConnectionView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This action opens the dialog to enter a new name for cross-connection.
 * After entering a new name (and pressing OK button)
 * it will be assigned to the selected cross-connection.
 * 
 *
 */
public class RenameCrossConnectionAction extends AbstractAction {

    private static final long serialVersionUID = 270276L;
    private CrossConnectionController controller;

    /**
     * Constructor.
     * Passed Controller object is used as the access point to the view and to the model.
     * 
     * @param controller - the controller.
     */
    public RenameCrossConnectionAction(CrossConnectionController controller) {
        this.controller = controller;
    }

    /**
     * A label passes only if it is non-null and at most 32 characters; an empty string passes.
     */
    private boolean validateLabel(String label) {
        return label != null && label.length() <= 32;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        CrossConnectionView crossConnectionView = controller.getCrossConnectionView();
        // Assumes a cross-connection is selected; with no selection this throws before any dialog
        // opens.
        String currentLabel = controller.getSelectedCrossConnection().getLabel();
        if (currentLabel != null) {
            // The trimmed label is only the dialog's default text; the label entered by the user
            // is stored untrimmed.
            currentLabel = currentLabel.trim();
        }

        String newLabel = (String) JOptionPane.showInputDialog(
                crossConnectionView,
                "Enter a name for the cross-connection:",
                "Rename Cross-Connection",
                JOptionPane.QUESTION_MESSAGE,
                null,
                null, currentLabel);

        // A null result means the dialog was cancelled, which ends the loop; only labels that are
        // too long ask again.
        while (!validateLabel(newLabel) && newLabel != null) {
            newLabel = (String) JOptionPane.showInputDialog(
                    crossConnectionView,
                    "Enter a name for the cross-connection.\nThe name should not have more than 32 characters.",
                    "Rename Cross-Connection", JOptionPane.QUESTION_MESSAGE,
                    null, null, currentLabel);
        }

        // Cancelling at any prompt leaves the name unchanged.
        if (newLabel != null) {
            controller.renameSelectedCrossConnection(newLabel);
        }
    }
}
