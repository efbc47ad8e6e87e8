/*
 * Collects input voltage readings from a received message as InputVoltage objects keyed by an
 * integer id. The parsing constructor searches the whole owner document, not only msgTemplate, for
 * InputVoltage elements. From each one it reads _id and _voltage, matching the names without
 * regard to case. The one-argument constructor leaves the list null, so getInputVoltages returns
 * null for such instances.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InputVoltageNotification extends BTSMessage 
{
  // PRIVATE ATTRIBUTES

  private List<InputVoltage> myVoltages;

  private static final String INPUT_VOLTAGE_NODENAME = "InputVoltage";
  private static final String ID_NODENAME = "_id";
  private static final String VOLTAGE_NODENAME = "_voltage";
  
  
  public InputVoltageNotification(final int binSeqNro)
  {
    super(binSeqNro);
  }


  public InputVoltageNotification(final int binSeqNro, Node msgTemplate) throws Exception
  {
    super(binSeqNro);
    
    // Matching elements anywhere in the document count, in document order, even outside
    // msgTemplate.
    NodeList inputVoltageNodes = msgTemplate.getOwnerDocument().getElementsByTagName(INPUT_VOLTAGE_NODENAME);// get all InputVoltage nodes
    myVoltages = new ArrayList<InputVoltage>();
    for (int i = 0; i < inputVoltageNodes.getLength(); i++)
    {
      Node inputVoltageNode = inputVoltageNodes.item(i);
      NodeList voltageList = inputVoltageNode.getChildNodes();
      // These -1 defaults stay when a sub-element is missing or empty, e.g. an element holding
      // only _voltage 12.5 yields InputVoltage(-1, 12.5).
      int key = -1;
      float value = -1;
      for (int j=0; j < voltageList.getLength(); j++) 
      {
        Node attrib = voltageList.item(j);
        if (attrib.hasChildNodes())
        {
          String nodeName = attrib.getNodeName();
          String nodeValue = attrib.getFirstChild().getNodeValue().trim();
          if (ID_NODENAME.equalsIgnoreCase(nodeName))
          {
            // A non-numeric id throws NumberFormatException out of the constructor.
            key = Integer.valueOf(nodeValue);
          }
          else if (VOLTAGE_NODENAME.equalsIgnoreCase(nodeName))
          {
            value = Float.valueOf(nodeValue);
          }
        }
      }
      // One entry is added per InputVoltage element, even if neither field was found.
      myVoltages.add(new InputVoltage(key,value));
    }
  }

  public final List<InputVoltage> getInputVoltages()
  {
    return myVoltages;
  }
  
}
