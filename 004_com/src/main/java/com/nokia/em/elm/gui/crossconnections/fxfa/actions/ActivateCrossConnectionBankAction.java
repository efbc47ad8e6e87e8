package com.nokia.em.elm.gui.crossconnections.fxfa.actions;

import com.nokia.em.elm.gui.crossconnections.fxfa.CrossConnectionController;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> that responds to requests to activate a
 * {@link CrossConnectionBank}.
 * 
 * @see CrossConnectionView
 */
public class ActivateCrossConnectionBankAction extends AbstractAction {
  private static final long serialVersionUID = 270276L;

  private CrossConnectionBank crossConnectionBank;

  private CrossConnectionController controller;

  /**
   * Instantiates a new activate cross-connection bank action. Sets a link to
   * the <code>CrossConnectionController</code> to provide the opportunity of
   * updating the controller's state. Also sets a link to the currently
   * selected <code>CrossConnectionBank</code>.
   * 
   * @param crossConnectionBank
   *          the cross-connection bank to be activated
   * @param controller
   *          the controller that implements the <code>Action</code> response
   */
  public ActivateCrossConnectionBankAction(CrossConnectionBank crossConnectionBank,
      CrossConnectionController controller) {
    // Both fields are stored before the null check, so a null bank still yields an action, which
    // then starts disabled.
    this.crossConnectionBank = crossConnectionBank;
    this.controller = controller;

    if (crossConnectionBank != null) {
      // An already active bank leaves the action disabled, so activating twice is not offered.
      setEnabled(!crossConnectionBank.isActive());
    } else {
      setEnabled(false);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // Disabling first makes a second trigger of this same action a no-op while the bank is being
    // activated.
    setEnabled(false);
    crossConnectionBank.setActive(true);
    // The controller is told after the model change so its has-changes state reflects the newly
    // active bank.
    controller.updateHasChangesState();
  }
}
