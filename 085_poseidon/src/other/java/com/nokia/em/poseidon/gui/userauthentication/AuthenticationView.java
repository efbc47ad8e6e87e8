package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationEventListener;

/**
 * What the controller needs from a login view: it receives events, gates closing through isReady
 * and timeout submission through canSubmit, and shows tick progress.
 */
public interface AuthenticationView extends AuthenticationEventListener {

  public abstract void setMessageFactory(MessageFactory messageFactory);
  
  public abstract boolean isReady();
  
  public abstract boolean canSubmit();
  
  /**
   * Receives the controller's current tick count; reset passes 0.
   */
  public abstract void showProgress(int ticks);
}
