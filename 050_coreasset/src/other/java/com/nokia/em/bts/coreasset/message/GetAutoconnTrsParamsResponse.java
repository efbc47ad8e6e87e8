/*
 * Builds an AutoconnectionParametersBean from the BTS response carrying auto-connection transport
 * settings. The constructor walks the direct children of the message node and copies each
 * recognised element's trimmed text into the matching bean setter, and getParams returns the
 * filled bean. Unknown elements are ignored silently, and elements without content leave the
 * bean's field untouched.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
  * Message GetAutoconnTrsParamsResponse sent by BTS.
  */
public class GetAutoconnTrsParamsResponse extends BTSInboundMessage
{
    /**
      * Auto-connection parameters contained in this message.
      */
    private AutoconnectionParametersBean myParams = new AutoconnectionParametersBean();

    /**
      * constructor
      * @param intSeqNbr Sequence number.
      * @param xmlNode Message content.
      * @throws Exception
      */
    public GetAutoconnTrsParamsResponse(int intSeqNbr, Node xmlNode) throws Exception
    {
        super(intSeqNbr);
        // The bean is marked initialized before any field is read, so even a response with no
        // recognised elements yields a bean flagged as initialized.
        myParams.setIsInitialized(true);

        NodeList nodeList = xmlNode.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) 
        {
            // Whitespace text nodes between elements have no children, so they give null here and
            // are skipped along with empty elements.
            Node targetNode = nodeList.item(i).getFirstChild();

            if(targetNode != null)
            {
                // Names are compared exactly and case-sensitively, and a duplicate element
                // overwrites the earlier value, so the last one wins.
                if (nodeList.item(i).getNodeName().equals("_eNBIpAddress"))
                {
                    myParams.setIpAddress(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_netmask"))
                {
                    myParams.setNetMask(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_defaultGateway"))
                {
                    myParams.setDefaultGateway(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_vlanId"))
                {
                    // Like every field here, the VLAN id is passed on as a trimmed string. No
                    // numeric parsing happens in this class, and the port below is treated the
                    // same way.
                    myParams.setVlanId(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_identificationServerIpAddress"))
                {
                    myParams.setIdentiServerIpAddress(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_vnpGatewayIpAddress"))
                {
                    myParams.setVnpGatewayIpAddress(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_cmpServerIpAddress"))
                {
                    myParams.setCmpServerIpAddress(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_cmpServerPort"))
                {
                    myParams.setCmpServerPort(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_cmpSubjectName"))
                {
                    myParams.setCmpSubjectName(targetNode.getNodeValue().trim());
                }
                else if (nodeList.item(i).getNodeName().equals("_cmpDirectory"))
                {
                    myParams.setCmpDirectory(targetNode.getNodeValue().trim());
                }
            }
        }
    }

    /**
      * Return the contained parameters.
      * @return the auto-connection parameters
      */
    public AutoconnectionParametersBean getParams()
    {
        // Returns the bean instance held by this message itself, so changes a caller makes to it
        // are visible through this message.
        return myParams;
    }
}
