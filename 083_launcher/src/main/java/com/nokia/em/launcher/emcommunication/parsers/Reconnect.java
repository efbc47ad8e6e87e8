/*
 * Collects connection details from a reconnect message: the ip, user name, password, session id
 * and read-only flag. It bundles them into a UserData object for each listener.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * This acts as a parser of Reconnect message
 */
public class Reconnect extends CLParser {

  private String myIp;
  private String myUserName;
  private String myPassWord;
  private String mySessionId;
  private boolean myReadOnly;

  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myIp = XmlUtils.getInstance().getNodeValue(aMessageNode, "ip");
    this.myUserName = XmlUtils.getInstance().getNodeValue(aMessageNode, "userName");
    this.myPassWord = XmlUtils.getInstance().getNodeValue(aMessageNode, "passWord");
    this.mySessionId = XmlUtils.getInstance().getNodeValue(aMessageNode, "sessionId");
    String myReadOnlyAsString = XmlUtils.getInstance().getNodeValue(aMessageNode, "readOnly");
    // Only "true" in any letter case sets read-only; other text or null leaves it false.
    this.myReadOnly = Boolean.parseBoolean(myReadOnlyAsString);
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    // A new UserData is built per listener, each with its own char array made from the parsed
    // password string.
    aListener.receiveReconnectMessage(new UserData(this.myUserName, this.myPassWord.toCharArray(),
        this.myIp, this.myReadOnly, this.mySessionId));
  }
}
