package com.nokia.em.elm.gui.crossconnections.fxfa.actions;

import com.nokia.em.elm.gui.crossconnections.fxfa.CrossConnectionController;
import com.nokia.em.elm.gui.crossconnections.fxfa.CrossConnectionView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * An <code>Action</code> that responds to requests to give a new label to a
 * {@link CrossConnection} to rename it.
 * 
 * @see CrossConnectionView
 */
public class RenameCrossConnectionAction extends AbstractAction {

  private static final long serialVersionUID = 270276L;
  private CrossConnectionController controller;

  /**
   * Instantiates a new rename cross-connection action. Sets a link to the
   * <code>CrossConnectionController</code> to provide the opportunity of
   * updating the controller's state.
   * 
   * @param controller
   *          the controller that implements the <code>Action</code> response
   */
  public RenameCrossConnectionAction(CrossConnectionController controller) {
    this.controller = controller;
  }

  /**
   * Validate that the label is not null and that it has at most 32 characters.
   * 
   * @param result
   *          the label
   * 
   * @return true, if validate label
   */
  private boolean validateLabel(String result) {
    // The 32 is a character count from String.length, so an empty string passes and only null or
    // longer text fails.
    return (result != null) && (result.length() <= 32);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event) {
    CrossConnectionView crossConnectionView = this.controller.getCrossConnectionView();
    // Throws if nothing is selected, since getSelectedCrossConnection() is dereferenced directly.
    String initialSelectionValue = controller.getSelectedCrossConnection().getLabel();

    if (initialSelectionValue != null) {
      // The trimmed label is only the dialog's initial text; the user's answer itself is never
      // trimmed.
      initialSelectionValue = initialSelectionValue.trim();
    }

    String result = (String) JOptionPane.showInputDialog(crossConnectionView,
      "Enter a name for the cross-connection:", "Rename Cross-Connection",
      JOptionPane.QUESTION_MESSAGE, null, null, initialSelectionValue);

    // Repeats the prompt until the text fits or the user cancels; cancel returns null and ends the
    // loop.
    while (!validateLabel(result) && (result != null)) {
      result = (String) JOptionPane.showInputDialog(crossConnectionView,
        "Enter a name for the cross-connection.\nThe name should not have more than 32 characters.",
        "Rename Cross-Connection", JOptionPane.QUESTION_MESSAGE, null, null, initialSelectionValue);
    }

    // A null result means the dialog was cancelled, so the connection keeps its old label.
    if (result != null) {
      this.controller.renameSelectedCrossConnection(result);
    }
  }

}
