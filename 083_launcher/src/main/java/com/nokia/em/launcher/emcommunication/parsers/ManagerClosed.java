/*
 * Turns a managerClosed message into a close flag, a desired action and a map of changed
 * properties, then reports all three to each listener. parseMessage reads the closeCL and
 * desiredAction elements and walks the property children of changedProperties. notifyListeners
 * runs later on the Swing event thread, as scheduled by CLParser, and reads the fields that
 * parseMessage filled.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser for ManagerClosed message
 */

/*
 * <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
 * <Message messageType="managerClosed">
 * <closeCL>true</closeCL>
 * <desiredAction></desiredAction>
 * <changedProperties>
 * <property>
 *    <key>showAsFullscreen</key>
 *    <value>&apos;</value>
 *  </property>
 *  <!--...more property pairs...-->
 * </changedProperties>
 * </Message>
 */
public class ManagerClosed extends CLParser {

  private String myCloseCL;

  private String myDesiredAction;

  /**
   * On a fresh parser this stays null when the message has no changedProperties element, and the
   * listener then receives null rather than an empty map.
   */
  private Map <String, String>myChangedProperties;

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    // Only text equal to "true", ignoring case, becomes true; anything else or null means false.
    aListener.receiveManagerClosedMessage(Boolean.valueOf(this.myCloseCL),
        this.myChangedProperties, this.myDesiredAction);
  }

  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myCloseCL = XmlUtils.getInstance().getNodeValue(aMessageNode, "closeCL");
    this.myDesiredAction = XmlUtils.getInstance().getNodeValue(aMessageNode, "desiredAction");

    Node changedPropertiesNode = XmlUtils.getInstance().getNode(aMessageNode,"changedProperties");
    if(changedPropertiesNode != null) {
      this.myChangedProperties = new HashMap<String, String>();
      NodeList propertyNodeList = changedPropertiesNode.getChildNodes();
      int propertyNodeCount = propertyNodeList.getLength();
      for(int propertyNodeCounter = 0; propertyNodeCounter < propertyNodeCount; propertyNodeCounter++) {
        Node propertyNode = propertyNodeList.item(propertyNodeCounter);
        // Skips child nodes that are not property elements, such as whitespace text or the comment
        // shown in the sample message.
        if(propertyNode.getNodeName().equals("property")) {
          String key = XmlUtils.getInstance().getNodeValue(propertyNode, "key");
          String value = XmlUtils.getInstance().getNodeValue(propertyNode, "value");
          // A key seen twice keeps the value from its last property element.
          this.myChangedProperties.put(key, value);
        }
      }
    }
  }
}
