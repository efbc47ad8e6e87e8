package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * GetProperty parses the get property request and converts it to method call on listener
 */
public class GetProperty extends CLParser {

  private String myKey;

  private String myValue;

  @Override
  public void parseMessage(final Node aMessageNode) {
    // The key and value are read as plain text, with no decoding.
    this.myKey = XmlUtils.getInstance().getNodeValue(aMessageNode, "key");
    this.myValue = XmlUtils.getInstance().getNodeValue(aMessageNode, "value");
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    // The listener receives both the key and the value found in the request.
    aListener.receiveGetPropertyMessage(this.myKey, this.myValue);
  }
}
