package com.nokia.em.launcher.emcommunication.parsers;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Root interface of message parsers
 */
public interface MsgParser {
  /**
   * Parse the message and notify the listeners
   * @param aXMLNode XML Node representing message
   * @param aListeners list of listeners to be notified
   */
  void parseAndNotify(Node aXMLNode, List aListeners);
}
