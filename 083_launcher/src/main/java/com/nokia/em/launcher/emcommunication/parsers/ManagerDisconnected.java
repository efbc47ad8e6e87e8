/*
 * Copies four text elements of a managerDisconnected message into fields: the view flag, failure
 * text, troubleshoot function and failure type. It then passes them as strings, in that order, to
 * each listener.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * Parser of ManagerDisconnceted message
 */
public class ManagerDisconnected extends CLParser {

  private String myViewInCL;

  private String myFailureText;

  private String myTroubleshootFunction;

  private String myFailureType;

  /**
   * Element name for the view flag, exposed as a public constant.
   */
  public static final String VIEW_IN_CL_TEXT = "viewInCL";

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    // No conversion is done here, so the view flag reaches listeners as raw text rather than a
    // boolean.
    aListener.receiveManagerDisconnectedMessage(this.myViewInCL, this.myFailureText,
        this.myTroubleshootFunction, this.myFailureType);
  }

  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myViewInCL = XmlUtils.getInstance().getNodeValue(aMessageNode, VIEW_IN_CL_TEXT);
    this.myFailureText = XmlUtils.getInstance().getNodeValue(aMessageNode, "failureText");
    this.myTroubleshootFunction = XmlUtils.getInstance().getNodeValue(aMessageNode, "troubleshootFunction");
    this.myFailureType = XmlUtils.getInstance().getNodeValue(aMessageNode, "failureType");
  }
}
