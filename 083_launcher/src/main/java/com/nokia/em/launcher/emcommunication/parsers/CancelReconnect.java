/*
 * Handles a cancelReconnect message, which carries no data. Parsing does nothing, and each
 * listener passed to CLParser.parseAndNotify simply gets the cancel-reconnect callback.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;

import org.w3c.dom.Node;

/**
 * Parser of cancelReconnect message
 */
public class CancelReconnect extends CLParser {

  @Override
  public void parseMessage(final Node aMessageNode) {
    // nothing to parse
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveCancelReconnectMessage();

  }
}
