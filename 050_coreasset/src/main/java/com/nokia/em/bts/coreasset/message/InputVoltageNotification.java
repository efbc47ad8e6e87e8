/*
 * Parses a BTS input-voltage notification into a list of InputVoltage entries, one for each
 * InputVoltage element, built from its _id and _voltage child values. The XML constructor does all
 * the parsing, and the getter only hands back the resulting list.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InputVoltageNotification extends BTSInboundMessage
{
    private static final String INPUT_VOLTAGE_NODENAME = "InputVoltage";
    private static final String ID_NODENAME = "_id";
    private static final String VOLTAGE_NODENAME = "_voltage";
    /**
     * Stays null when the constructor that takes only a sequence number is used, so
     * getInputVoltages then returns null.
     */
    private List<InputVoltage> myVoltages;

    public InputVoltageNotification(final int intSeqNbr)
    {
        super(intSeqNbr);
    }

    public InputVoltageNotification(int intSeqNbr, Node xmlNode) throws Exception
    {
        super(intSeqNbr);

        // Searches the whole owner document rather than just the descendants of xmlNode, so it
        // collects every InputVoltage element anywhere in the document.
        NodeList nodeList = xmlNode.getOwnerDocument().getElementsByTagName(
                INPUT_VOLTAGE_NODENAME);

        myVoltages = new ArrayList<InputVoltage>();

        for (int i = 0; i < nodeList.getLength(); i++)
        {
            NodeList tagNodes = nodeList.item(i).getChildNodes();

            // The -1 defaults remain when a matching child is absent or empty; for example, an
            // entry with only _voltage 48.5 becomes (-1, 48.5).
            int id = -1;

            float voltage = -1;

            for (int j = 0; j < tagNodes.getLength(); j++)
            {
                Node node = tagNodes.item(j);
                if (node.hasChildNodes())
                {
                    String nodeName = node.getNodeName();
                    String nodeValue = node.getFirstChild().getNodeValue().trim();

                    if (ID_NODENAME.equalsIgnoreCase(nodeName))
                    {
                        // Child names match case-insensitively, and a non-numeric value throws
                        // NumberFormatException out of the constructor.
                        id = Integer.valueOf(nodeValue);
                    }
                    else if (VOLTAGE_NODENAME.equalsIgnoreCase(nodeName))
                    {
                        voltage = Float.valueOf(nodeValue);
                    }
                }
            }
            myVoltages.add(new InputVoltage(id, voltage));
        }
    }

    /**
     * Retrieve notification data.
     * @return Input voltage data list.
     */
    public final List<InputVoltage> getInputVoltages()
    {
        return myVoltages;
    }
}
