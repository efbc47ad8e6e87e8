/*
 * Collects the type attribute and every key and value child pair of a confirmation response, then
 * passes the type and the parameter map to each listener.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class parses response to ConfirmationRequest message from CL
 */
public class ConfirmationResponse extends CLParser {

  protected String myType;
  
  /**
   * Created once per parser and never cleared, so parsing a second message on the same instance
   * adds to or overwrites the earlier entries.
   */
  protected Map<String, String> myParameters = new HashMap<String, String>();

  @Override
  public void parseMessage(final Node aMessageNode) {
    NamedNodeMap attributeMap = aMessageNode.getAttributes();

    this.myType = attributeMap.getNamedItem("type").getNodeValue();

    NodeList parameters = aMessageNode.getChildNodes();


    for (int i=0;i<parameters.getLength();i++) {
      Node parameter = parameters.item(i);
      // Keys and values are taken as they are, without the Base64 decoding that
      // ConfirmationRequest applies; a repeated key keeps its last value.
      String key = CLCommunicationUtils.getNodeValue(parameter, "key");
      String value = CLCommunicationUtils.getNodeValue(parameter, "value");

      this.myParameters.put(key, value);
    }

  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveConfirmationResponseMessage(this.myType, this.myParameters);
  }

}
