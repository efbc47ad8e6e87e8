/*
 * Reads the cancelValue element from a cancelable message and later passes it to each listener as
 * a boolean.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class Cancelable extends CLParser {

  /**
   * Raw text kept between parse and notify. Boolean.valueOf turns only "true", in any letter case,
   * into true, so any other text or null gives false.
   */
  private String myCancelValue;

  @Override
  public void parseMessage(final Node aMessageNode) {
    this.myCancelValue = XmlUtils.getInstance().getNodeValue(aMessageNode, "cancelValue");
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveCancelableMessage(Boolean.valueOf(this.myCancelValue));
  }
}
