/*
 * Turns the failed element of a progressTaskFinished message into a boolean and reports it to each
 * listener.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * Implementation of parser for progressTaskFinished message
 */
public class ProgressTaskFinished extends CLParser {

  /**
   * True only when the failed text equals "true" ignoring case; any other text, or null, yields
   * false.
   */
  private boolean myFailureReason;


  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myFailureReason = Boolean.parseBoolean(XmlUtils.getInstance()
        .getNodeValue(aMessageNode, "failed"));
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveProgressTaskFinishedMessage(this.myFailureReason);
  }
}
