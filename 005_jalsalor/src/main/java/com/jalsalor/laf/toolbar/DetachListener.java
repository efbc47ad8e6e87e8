/*
 * Privileged action, run by PopupDismisser.detach, that removes the dismisser from the global AWT
 * event listeners.
 */
package com.jalsalor.laf.toolbar;

import java.awt.Toolkit;
import java.security.PrivilegedAction;

class DetachListener implements PrivilegedAction {
   final PopupDismisser dismisser;

   DetachListener(PopupDismisser dismisser) {
      this.dismisser = dismisser;
   }

   @Override
   public Object run() {
      Toolkit.getDefaultToolkit().removeAWTEventListener(this.dismisser);
      return null;
   }
}
