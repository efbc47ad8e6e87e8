/*
 * Reads a start operation message into an operation name, the network element nodes and an
 * optional parameter map. notifyListeners hands all three to each listener unchanged.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The purpose of this class is notify third party on operation request from CLP server.
 */
public class StartOperation extends CLParser {

    private String myOpName;
    private NodeList myElements ;
    private Map<String, String> myOpParams;

    @Override
    public void parseMessage(Node messageNode) {
        myOpName = CLCommunicationUtils.getNodeValue(messageNode, "opName");
        // This NodeList covers every networkElement in the owning document, not only those under
        // messageNode. It is a live DOM list, passed to listeners without being copied.
        myElements = messageNode.getOwnerDocument().getElementsByTagName("networkElement");

        // Extract operation parameters, if exist.
        Node opParamsNode = messageNode.getOwnerDocument().getElementsByTagName("operationParameters").item(0);

        // Without an operationParameters element, myOpParams is not assigned. Listeners then get
        // null on a new instance rather than an empty map.
        if (opParamsNode != null) {
            myOpParams = new HashMap<String,String>();
            NodeList paramNodeList = opParamsNode.getChildNodes();
            int paramNodeCount = paramNodeList.getLength();
            for (int neNodeCounter = 0; neNodeCounter < paramNodeCount; neNodeCounter++) {
                Node paramNode = paramNodeList.item(neNodeCounter);
                // Only direct children named parameter are read, so text nodes and other elements
                // are skipped. A repeated key keeps the last value.
                if(paramNode.getNodeName().equals("parameter")) {
                    String key = XmlUtils.getInstance().getNodeValue(paramNode, "key");
                    String value = XmlUtils.getInstance().getNodeValue(paramNode, "value");
                    myOpParams.put(key, value);
                }
            }
        }
    }

    @Override
    public void notifyListeners(CLCommunicationListener listener) {
        listener.receiveStartOperationMessage(myOpName, myElements, myOpParams);
    }
}
