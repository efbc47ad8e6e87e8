package com.nokia.em.elm.gui.crossconnections.fxfa.actions;

import com.nokia.em.elm.gui.crossconnections.fxfa.CrossConnectionController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> that responds to requests to remove a
 * {@link CrossConnection} from a {@link CrossConnectionBank}.
 * 
 * @see CrossConnectionView
 */
public class RemoveCrossConnectionAction extends AbstractAction {
  private static final long serialVersionUID = 270276L;

  private CrossConnectionController controller;

  /**
   * Instantiates a new remove cross-connection action. Sets a link to the
   * <code>CrossConnectionController</code> to provide the opportunity of
   * updating the controller's state.
   * 
   * @param controller
   *          the controller that implements the <code>Action</code> response
   */
  public RemoveCrossConnectionAction(CrossConnectionController controller) {
    // The controller owns the removal; the action carries no reference to the connection being
    // removed.
    this.controller = controller;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // The controller resolves what is selected when the action fires, not when it was created.
    controller.removeSelectedCrossConnection();
  }
}
