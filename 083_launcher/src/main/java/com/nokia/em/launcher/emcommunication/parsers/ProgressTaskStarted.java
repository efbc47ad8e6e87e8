/*
 * Reads the progressTaskName element of a progressTaskStarted message and passes the name, as
 * text, to each listener.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * Implementation of parser for progressTaskStarted message
 */
public class ProgressTaskStarted extends CLParser {

  private String myProgressTaskName;


  @Override
  public void parseMessage(final Node aMessageNode) {
    // The value is stored before notification because CLParser notifies listeners later, on the
    // Swing event thread, from this field.
    this.myProgressTaskName = XmlUtils.getInstance().getNodeValue(aMessageNode, "progressTaskName");
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveProgressTaskStartedMessage(this.myProgressTaskName);
  }
}
