/*
 * Reads a key and value pair from a setProperty message and passes both to each listener, which
 * receives the key first and the value second.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * This acts as a parser of SetProperty message
 */
public class SetProperty extends CLParser {

  /**
   * Both fields keep the raw element text; nothing here checks that the key is known or the value
   * well formed.
   */
  private String myKey;

  private String myValue;

  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myKey = XmlUtils.getInstance().getNodeValue(aMessageNode, "key");
    this.myValue = XmlUtils.getInstance().getNodeValue(aMessageNode, "value");
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveSetPropertyMessage(this.myKey, this.myValue);
  }
}
