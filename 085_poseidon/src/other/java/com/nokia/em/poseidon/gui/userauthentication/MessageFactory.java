/*
 * Default balloon-message policy: enabled and opaque for every component, no delay, no balloon
 * created, and update and reset do nothing.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.jalsalor.widgets.balloon.Balloon;

import javax.swing.JComponent;

public class MessageFactory {

  public boolean isEnabledFor(JComponent component) {
    return true;
  }

  public int getDelay() {
    return 0;
  }

  public Balloon createBalloon(JComponent component, AuthenticationRequest request) {
    // Returns null, so no balloon is shown for any request unless a subclass overrides this
    // method.
    return null;
  }

  public void updateBalloon(JComponent component, Object value) {
  }

  public void reset() {
  }

  public boolean isOpaqueFor(JComponent component) {
    return true;
  }
}
