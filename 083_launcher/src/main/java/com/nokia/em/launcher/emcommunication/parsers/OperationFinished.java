/*
 * Reads failureText, troubleshootFunction and failureType from an operationFinished message and
 * forwards the three strings, unchanged and in that order, to each listener.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * Parser of operationFinished message
 */
public class OperationFinished extends CLParser {

  private String myFailureText;

  private String myTroubleshootFunction;

  private String myFailureType;

  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myFailureText = XmlUtils.getInstance().getNodeValue(aMessageNode, "failureText");
    this.myTroubleshootFunction = XmlUtils.getInstance().getNodeValue(aMessageNode, "troubleshootFunction");
    this.myFailureType = XmlUtils.getInstance().getNodeValue(aMessageNode, "failureType");
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    // Reads the fields set by parseMessage, which CLParser.parseAndNotify runs before scheduling
    // this call on the Swing event thread.
    aListener.receiveOperationFinishedMessage(this.myFailureText, this.myTroubleshootFunction, this.myFailureType);
  }

}
