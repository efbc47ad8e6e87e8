package com.nokia.em.elm.gui.crossconnections.fxfa.actions;

import com.nokia.em.elm.gui.crossconnections.fxfa.CrossConnectionController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> that responds to requests to copy a
 * {@link CrossConnectionBank}.
 * 
 * @see CrossConnectionView
 */
public class CopyCrossConnectionBankAction extends AbstractAction {
  private static final long serialVersionUID = 270276L;

  private CrossConnectionController controller;

  /**
   * Instantiates a new copy cross-connection bank action. Sets a link to the
   * <code>CrossConnectionController</code> to provide the opportunity of
   * updating the controller's state.
   * 
   * @param controller
   *          the controller that implements the <code>Action</code> response
   */
  public CopyCrossConnectionBankAction(CrossConnectionController controller) {
    // The controller owns the copy logic; this action only forwards the request to it.
    this.controller = controller;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // Which bank is copied is decided by the controller, since the action holds no bank of its
    // own.
    controller.copyCrossConnectionBank();
  }
}
