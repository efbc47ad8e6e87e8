/*
 * Privileged action, run through AccessController by PopupDismisser.attach, that adds the
 * dismisser as a global AWT event listener.
 */
package com.jalsalor.laf.toolbar;

import java.awt.Toolkit;
import java.security.PrivilegedAction;

class AttachListener implements PrivilegedAction {
   final PopupDismisser dismisser;

   AttachListener(PopupDismisser dismisser) {
      this.dismisser = dismisser;
   }

   @Override
   public Object run() {
      // key, mouse, mouse motion and mouse wheel events
      Toolkit.getDefaultToolkit().addAWTEventListener(this.dismisser, 131128L);
      return null;
   }
}
