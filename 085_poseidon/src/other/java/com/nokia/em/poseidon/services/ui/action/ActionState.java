package com.nokia.em.poseidon.services.ui.action;

import java.util.Observable;

/**
 * An extension of Observable which has enabling and disabling methods to
 * use in support of disabling Actions.
 */
public abstract class ActionState extends Observable {
  /* enabled by default */
  protected boolean enabled = true;
  protected boolean visible = true;

  /**
   * Returns the current visibility flag of this state.
   *
   * @return the visibility flag of this state.
   */
  public boolean getVisible() {
    return this.visible;
  }

  /**
   * Returns the current enabling flag of this state.
   *
   * @return the enabling flag of this state
   */
  public boolean getEnabled() {
    return this.enabled;
  }

  /**
   * Binds this ActionState to the given DelegatingAction.
   *
   * Extensions may override this method to react when they are bound
   * to a DelegatingAction. Does nothing by default.
   *
   * @param action the DelegatingAction to bind this ActionState to
   */
  public void bindAction(DelegatingAction action) {
    return;
  } /* bindAction */

  /**
   * Sets the enabling state and notifies the registered observers.
   *
   * @param enabled the enabling flag of this action
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;

    this.setChanged();
    this.notifyObservers();
  }

  /**
   * Sets the visibility state and notifies the registered observers.
   *
   * @param visible the visibility flag of this state
   */
  public void setVisible(boolean visible) {
    this.visible = visible;

    this.setChanged();
    this.notifyObservers();
  }
}
