/*
 * Swing action that asks the user to confirm, then starts frequency difference data on the shared
 * ActionHandler and tells that handler's controller to finish. It reads and writes the handler's
 * fields directly, so it works only with the handler passed to its constructor.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.core.AppSession;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StartAction extends AbstractAction {
  final ActionHandler handler;

  StartAction(ActionHandler handler) {
    this.handler = handler;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // Cleared before the dialog, so stopRequested ends up false whether or not the user confirms.
    handler.stopRequested = false;
    handler.busyIndicator.setVisible(true);

    // The busy indicator is shown before the confirm dialog and hidden again only when the user
    // declines.
    if (!AppSession.confirm((Component) handler.owner.getView(), handler.translate(label))) {
      handler.busyIndicator.setVisible(false);
      return;
    }

    handler.frequencyDifferenceDataStarted();

    // The current request is reset only when it exists and its id equals handler.requestId.
    if (handler.currentRequest != null && handler.currentRequest.getId().equals(handler.requestId)) {
      handler.resetRequest();
    }
    handler.getController().finish();
  }
  
  private static final String label = decode("");

  // Decodes an encoded string constant.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 25;
          break;
        case 1:
          mask = 109;
          break;
        case 2:
          mask = 50;
          break;
        case 3:
          mask = 88;
          break;
        default:
          mask = 77;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
}
