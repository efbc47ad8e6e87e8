/*
 * Reads failureReason and desiredAction from a response message and hands both strings, unchanged,
 * to each listener.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * Parser of response message
 */
public class Response extends CLParser {

  private String myFailureReason;

  private String myDesiredAction;

  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myFailureReason = XmlUtils.getInstance().getNodeValue(aMessageNode, "failureReason");
    this.myDesiredAction = XmlUtils.getInstance().getNodeValue(aMessageNode, "desiredAction");
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    // Argument order matters: the failure reason goes first and the desired action second.
    aListener.receiveResponseMessage(this.myFailureReason, this.myDesiredAction);
  }
}
