/*
 * Extracts the communicationInterfaceVersion text from an initialized message in parseMessage. It
 * hands the text unchanged to each listener when CLParser notifies them on the Swing event thread.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * A parser of initialized message
 */
public class Initialized extends CLParser {

  /**
   * Left as raw text; no parsing or checking of the version format happens here.
   */
  private String myInterfaceVersion;


  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myInterfaceVersion = XmlUtils.getInstance().getNodeValue(aMessageNode, "communicationInterfaceVersion");
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveInitializedMessage(this.myInterfaceVersion);
  }
}
