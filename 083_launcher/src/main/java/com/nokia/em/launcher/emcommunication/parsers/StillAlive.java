/*
 * Handles a stillAlive message, which has no content. Parsing does nothing, and each listener just
 * receives the still-alive callback.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;

import org.w3c.dom.Node;

public class StillAlive extends CLParser {

  @Override
  public void parseMessage(final Node aMessageNode) {
    // nothing to parse
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveStillAliveMessage();
  }

}
